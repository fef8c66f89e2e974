package com.elbedor;

import android.app.Application;

import com.elbedor.stub.GymServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: one stand-in server for the whole run of a sandbox (the app reads its address once),
 * reset to its seed before each test.
 */
public abstract class AppTest {
    protected static GymServer server;
    protected Application app;

    @Before
    public void startServer() {
        // Only the first test of a sandbox starts the server and sets the address property.
        if (server == null) {
            // Tests that stop the server restart it on this same port.
            server = GymServer.start(0);
            System.setProperty("elbedor.server", server.url());
        }
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }
}
