/*
 * Shows a full-screen animated loader while deciding where the app starts. A launch carrying
 * notification extras is handed to Tools.handleNotification. Any other launch loads settings for
 * the fixed id 1, stores them, and opens MainActivity for a logged-in customer or LoginActivity
 * otherwise. Failed loads show a no-internet layout and are retried twice.
 */
package com.elbedor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.bumptech.glide.Glide;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@BindLayout(R.layout.activity_splash)
public class SplashActivity extends Activity {

    @BindView(R.id.progress)
    ImageView progress;
    @BindView(R.id.internet_lay)
    View internet_lay;

    Subscription subscription;
    Settings settings;

    /**
     * Counts retries after failures; it stops at 2, so at most three requests are made.
     */
    int retries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so these calls come before
        // Spork.bind applies the @BindLayout layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Spork.bind(this);

        // Glide plays the raw loader resource into the progress view.
        Glide.with(this).load(R.raw.loader2).into(progress);

        // Non-null "action" and "title" extras mark a launch from a notification. In that case
        // settings is never created, so getSettings must not run on this path.
        if (getIntent().hasExtra("action") && getIntent().getExtras().get("action") != null
                && getIntent().getExtras().get("title") != null) {
            handleNotification();
        } else {
            settings = new Settings(this);
            getSettings();
        }
    }

    private void handleNotification() {

        // Each extra defaults to an empty string when missing, so Tools.handleNotification never
        // receives null for them.
        String message = "";
        String action = "";
        String object_id = "";
        String object_type = "";
        String object_name = "";
        String url = "";
        if (getIntent().getExtras().get("message") != null)
            message = getIntent().getExtras().get("message").toString();
        // The value of the object extra, not the action extra, is what gets passed as action.
        if (getIntent().getExtras().get("object") != null)
            action = getIntent().getExtras().get("object").toString();
        if (getIntent().getExtras().get("object_id") != null)
            object_id = getIntent().getExtras().get("object_id").toString();
        if (getIntent().getExtras().get("order_type") != null)
            object_type = getIntent().getExtras().get("order_type").toString();
        if (getIntent().getExtras().get("object_name") != null)
            object_name = getIntent().getExtras().get("object_name").toString();
        if (getIntent().getExtras().get("url") != null)
            url = getIntent().getExtras().get("url").toString();

        // title is non-null here because onCreate checked it; object_id is passed in two argument
        // positions.
        Tools.handleNotification(SplashActivity.this, getIntent().getExtras().get("title").toString(),
                message, action, object_id, object_type, object_id, object_name, url);
    }

    private void getSettings() {
        // The fixed id 1 is sent as its md5 hash and twice as is, with the stored language.
        subscription = WebService.getInstance().getRouter().
                getSettings(Tools.md5(1), 1, 1, settings.getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The no-internet layout is not hidden again; a later successful retry
                        // simply navigates away.
                        internet_lay.setVisibility(View.VISIBLE);
                        // Retry up to two more times
                        if (retries < 2) {
                            // Trace: first failure takes retries from 0 to 1 and retries, the
                            // second from 1 to 2 and retries, and the third sees 2 and stops.
                            retries++;
                            getSettings();
                        }
                    }

                    @Override
                    public void onNext(SettingsResponse response) {
                        // The body is stored only when the status flag is true; navigation happens
                        // either way, based on the saved login state.
                        if (response.getError().isStatus()) {
                            settings.setGymSetting(response.getResponse());
                        }
                        if (settings.isCustomerLogin()) {
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task
                            // instead of stacking a new one.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        }
                        // Finishing keeps the splash out of the back stack.
                        finish();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending request or retry from reaching the finished activity.
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
