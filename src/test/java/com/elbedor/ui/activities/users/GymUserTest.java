/*
 * Shared helpers for the member, service and wallet list tests. login writes gym 1 and a user into
 * Settings, and post sends a form straight to the stub server, outside the app. row, text and
 * snack read what a screen currently shows.
 */
package com.elbedor.ui.activities.users;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.AppTest;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Base of the members, services and wallet tests: a user of gym 1 logged in, a call to the server, rows and snacks shown. */
public abstract class GymUserTest extends AppTest {

    /**
     * Every id gets the login flag and its JSON as customer info, but only id 1 gets the admin
     * flag.
     */
    protected void login(int id) {
        Settings s = new Settings(app);
        s.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        s.setCustomerLogin(true);
        s.setAdmin(id == 1);
        s.setCustomerInfo(app, new Gson().fromJson(server.user(id), Customer.class));
    }

    /**
     * fields are name and value pairs read two at a time, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last name. gym_id 1 is added first, the header carries
     * Tools.md5(1), and the response is closed without being read.
     */
    protected void post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("gym_id", "1");
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .header("secret_token", Tools.md5(1)).post(form.build()).build()).execute().close();
    }

    protected static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(com.elbedor.R.id.recyclerview);
        // Polls until the layout manager holds a view at position, since rows appear only after a
        // server reply; a position that never lays out fails the test.
        assertTrue(Host.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null));
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String snack(Activity a) {
        // Searches the whole decor view and returns null while no snackbar is showing, so callers
        // wrap it in Host.waitFor.
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }
}
