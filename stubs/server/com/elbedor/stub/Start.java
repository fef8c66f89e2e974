package com.elbedor.stub;

import android.app.Activity;
import android.content.Intent;

import com.elbedor.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the stand-in server on a free port of this machine, then the app from its launcher,
 * SplashActivity, in Robolectric (with the RealTabShadows that src/test/resources/robolectric.properties lists);
 * it says which screen the app reached and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        GymServer server = GymServer.start(0);
        System.setProperty("elbedor.server", server.url());
        System.out.println("Stand-in server: " + server.url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Host.nextStarted();
        if (next != null) {
            screen = Host.launch(next);
        }
        File shot = new File("target/start.png");
        Host.screenshot(screen, shot);
        System.out.println("The app reached " + screen.getClass().getName() + " (screenshot: " + shot + ")");
        server.stop();
    }
}
