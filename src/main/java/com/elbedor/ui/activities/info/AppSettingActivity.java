package com.elbedor.ui.activities.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import com.elbedor.R;
import com.elbedor.utilities.AppActivity;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

/**
 * Lets the user pick the app language. The choice is stored and reported back with
 * update = "true", so the main screen restarts in the new language and direction.
 */
@BindLayout(R.layout.activity_app_setting)
public class AppSettingActivity extends AppActivity {

    @BindView(R.id.language_en)
    RadioButton language_en;
    @BindView(R.id.language_ar)
    RadioButton language_ar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        // Shows the stored language as the checked one.
        if (settings.getLanguage().equals("en")) {
            language_en.setChecked(true);
        } else {
            // Any stored value other than "en" shows Arabic as checked.
            language_ar.setChecked(true);
        }
    }

    @BindClick(R.id.language_en)
    private void english() {
        changeLanguage("en");
    }

    @BindClick(R.id.language_ar)
    private void arabic() {
        changeLanguage("ar");
    }

    /**
     * The language is stored before finishing. The result is always "true", even when the already
     * chosen language is tapped again, so the main screen restarts regardless.
     */
    private void changeLanguage(String lang) {
        settings.setLanguage(lang);
        Intent intent = new Intent();
        intent.putExtra("update", "true");
        setResult(RESULT_OK, intent);
        finish();
    }
}
