/*
 * Exercises the news screens as an admin of gym 1 against the stub server. The list loads two
 * items, a row opens NewsDetailsActivity, and its image opens ImageActivity. In the add flow a
 * photo is picked through Pix and the news is posted, and the result is handed back so the list
 * reloads. Details for an unknown id, or with revoked secrets, end in a snackbar or a sign-out.
 * The add form refuses empty input without storing anything.
 */
package com.elbedor.ui.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.info.ImageActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.fxn.pix.Pix;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The news list, its details, and an admin adding news. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest extends AppTest {

    /**
     * Runs before every test, so each screen starts with gym 1 stored and the admin flag set; no
     * customer is logged in.
     */
    @Before
    public void admin() {
        Settings s = new Settings(app);
        s.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        s.setAdmin(true);
    }

    /**
     * Launches the list and polls until newsArrayList reaches the expected size; assertTrue fails
     * the test if it never does.
     */
    private NewsListActivity list(int size) {
        NewsListActivity list = Host.launch(new Intent(app, NewsListActivity.class));
        assertTrue(Host.waitFor(() -> list.newsArrayList.size() == size));
        return list;
    }

    @Test
    public void opensDetailsAndTheirImage() {
        NewsListActivity list = list(2);
        // Position 1 is the second of the two items; the details asserted below belong to it, not
        // to row 0.
        list.recyclerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetailsActivity details = Host.launch(Host.nextStarted());
        assertTrue(Host.waitFor(() -> details.name.getText().toString().equals("New cardio zone")));
        // The date is compared as formatted display text, so a change to the shown pattern breaks
        // this assertion.
        assertEquals("02 May 2024, 09:30 AM", details.date_tv.getText().toString());
        assertEquals("Ten new treadmills are open now.", details.description.getText().toString());
        details.image.performClick();
        Intent image = Host.nextStarted();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("news1.png", image.getStringExtra("image"));
        ImageView shown = Host.launch(image).findViewById(R.id.image);
        // The image arrives asynchronously, so each poll advances the main looper by 200 ms, then
        // checks for a bitmap 16 pixels wide decoded from the stub's upload.
        assertTrue(Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 16;
        }));
    }

    @Test
    public void removedNewsSaysSo() {
        NewsDetailsActivity details = Host.launch(new Intent(app, NewsDetailsActivity.class).putExtra("news_id", "9"));
        // News id 9 does not exist on the stub server, so the screen reports it in a snackbar
        // instead of filling the fields.
        assertTrue(Host.waitFor(() -> details.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals("News not found",
                ((TextView) details.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void detailsRefusedByTheServerSignOut() {
        // After the stub revokes its secrets, the details request is refused and the screen starts
        // LoginActivity at once.
        server.revokeSecrets();
        Host.launch(new Intent(app, NewsDetailsActivity.class).putExtra("news_id", "1"));
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void adminAddsNewsWithAPickedPhotoAndTheListReloads() throws Exception {
        // Writes the stub's news1.png bytes into the public Pictures folder, so Pix has a file to
        // show at position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "open-day.png").toPath(), server.upload("news1.png"));
        NewsListActivity list = list(2);
        list.add.performClick();
        Intent intent = Host.nextStarted();
        NewsAddActivity add = Host.launch(intent);
        add.findViewById(R.id.edit).performClick();
        Intent pick = Host.nextStarted();
        Pix pix = Host.launch(pick);
        // The first child of Pix's content root is the file list; clicking item 0 selects the
        // picture written above.
        ListView files = (ListView) ((ViewGroup) pix.findViewById(android.R.id.content)).getChildAt(0);
        files.performItemClick(null, 0, 0);
        // Pix's result is delivered to the add screen by hand, keyed to the pick intent the add
        // screen started.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(pix).getResultIntent());
        add.news_title.setText("Open day");
        // The newline typed here must reach the server as a <br> tag, as checked on the stored
        // copy below.
        add.details.setText("Free entry\nall day");
        add.findViewById(R.id.add).performClick();
        assertTrue(Host.waitFor(add::isFinishing));
        // Index 2 is the new item after the two existing ones, and its image name must resolve to
        // a stored upload.
        JsonObject news = server.news().get(2).getAsJsonObject();
        assertEquals("Free entry<br>all day", news.get("desc").getAsString());
        assertNotNull(server.upload(news.get("image").getAsString()));
        // Returning the add screen's result to the list triggers a reload; the new item is
        // expected first in the list.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(Host.waitFor(() -> list.newsArrayList.size() == 3));
        assertEquals("Open day", list.newsArrayList.get(0).getName());
    }

    @Test
    public void missingTitleDetailsAndPhotoAreRefused() {
        // With title, details and photo all empty, both text fields get errors and the missing
        // photo shows invalidImage in a snackbar. The server still holds two news items.
        NewsAddActivity add = Host.launch(new Intent(app, NewsAddActivity.class));
        add.findViewById(R.id.add).performClick();
        assertNotNull(add.news_title.getError());
        assertNotNull(add.details.getError());
        assertTrue(Host.waitFor(() -> add.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals(add.getString(R.string.invalidImage),
                ((TextView) add.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(2, server.news().size());
    }
}
