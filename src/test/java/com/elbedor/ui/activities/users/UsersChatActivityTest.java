/*
 * Tests the push message screen. Before each test gym 1 is stored, and the screen is launched and
 * waits for two members. Tapping a row toggles that member's pick, and send posts the title, the
 * message and the picked ids to the stub server. The tests check the stored push, or that nothing
 * is stored when a check fails.
 */
package com.elbedor.ui.activities.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message to picked members. */
@RunWith(RobolectricTestRunner.class)
public class UsersChatActivityTest extends AppTest {
    /**
     * Launched fresh by open before every test, so picks never carry over between tests.
     */
    private UsersChatActivity chat;

    @Before
    public void open() {
        new Settings(app).setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        chat = Host.launch(new Intent(app, UsersChatActivity.class));
        assertTrue(Host.waitFor(() -> chat.customerArrayList.size() == 2));
    }

    private void pick(int position) {
        chat.recyclerview.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void sendsTitleAndMessageToThePickedMembers() {
        // Row 0 is picked once and row 1 twice, so row 1 ends unpicked. The push then lists only
        // id 2, the member in row 0.
        pick(0);
        pick(1);
        pick(1);
        chat.message_title.setText("Closed Friday");
        chat.message.setText("The gym is closed this Friday.");
        chat.findViewById(R.id.send).performClick();
        // A cleared message box marks a completed send, after which the stored push is read.
        assertTrue(Host.waitFor(() -> chat.message.getText().length() == 0));
        JsonObject push = server.pushes().get(0).getAsJsonObject();
        assertEquals("[2]", push.get("member_ids").toString());
        assertEquals("Closed Friday", push.get("title").getAsString());
        assertEquals("The gym is closed this Friday.", push.get("message").getAsString());
    }

    @Test
    public void nothingPickedOrAnEmptyFieldSendsNothing() {
        chat.message_title.setText("Closed Friday");
        chat.message.setText("The gym is closed this Friday.");
        // With no member picked, send shows pushPickMembers in a snackbar. With one member picked
        // but an empty message, the field gets an error instead. Neither attempt stores a push.
        chat.findViewById(R.id.send).performClick();
        assertTrue(Host.waitFor(() -> chat.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals(chat.getString(R.string.pushPickMembers),
                ((TextView) chat.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        pick(0);
        chat.message.setText("");
        chat.findViewById(R.id.send).performClick();
        assertNotNull(chat.message.getError());
        assertEquals(0, server.pushes().size());
    }
}
