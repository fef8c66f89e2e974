package com.elbedor.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.elbedor.R;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.tools.LocaleHelper;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's screens. After super.onCreate the stored settings and language are ready,
 * and the language and its direction ("en" left-to-right, any other right-to-left) are applied
 * before the subclass inflates its layout.
 */
public class AppActivity extends AppCompatActivity {

    public Settings settings;
    public String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // settings and language stay null until this has run, so subclasses read them only after
        // calling super.onCreate.
        super.onCreate(savedInstanceState);
        settings = new Settings(this);
        language = settings.getLanguage();
        LocaleHelper.setLocale(this, language);
        // Only exactly "en" is left-to-right. "EN" or "en-US" would lay the screen out
        // right-to-left.
        if (language.equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * The screens' error handling: 503 drops the session and the gym choice and opens the gym
     * list, 401 signs out, anything else is shown in a snack.
     */
    protected void handleError(Throwable e) {
        ErrorMessage errorMessage = Tools.errorMessage(e);
        // A 503 clears both the session and the gym choice, so the user must pick a gym again
        // before signing in.
        if (errorMessage.getCode() == 503) {
            settings.logout();
            settings.setGymSelected(false);
            settings.setCustomerLogin(false);
            startActivity(new Intent(this, GymListActivity.class));
            // Finishing keeps Back from returning to a screen whose session is gone.
            finish();
        } else if (errorMessage.getCode() == 401) {
            Tools.logout(this);
        } else {
            // Concatenating with "" gives a String even for a null message, which then shows as
            // "null".
            snack("" + errorMessage.getMessage());
        }
    }

    public void snack(String message) {
        Tools.snack(message, this);
    }

    public void snackInternet() {
        snack(getString(R.string.noInternetConnection));
    }

    /**
     * Hides the soft keyboard; view is any view of the screen (the decor view when it is null).
     */
    public void hideKeyboard(Activity activity, View view) {
        // A view not yet attached has a null window token, and then no keyboard is hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        // Flag 0 hides the keyboard however it was opened.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Tells the user, in a snackbar on the screen's coordinator layout, whether the device is
     * online.
     */
    public void showConnectionStatus(boolean isConnected, CoordinatorLayout coordinatorLayout, Activity activity) {
        String message = activity.getString(isConnected ? R.string.internetConnected : R.string.noInternetConnection);
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }
}
