/*
 * Edits the gym's stored settings and its map location. onCreate binds the views and fills each
 * field from the stored gym setting. The save button checks both names, then sends all fields with
 * updateGym. The location button opens MapActivity, and its result comes back through
 * onActivityResult to updateLocation. Both requests run on a new thread and deliver on the main
 * thread. On success they store the returned gym setting and set status to "true", which
 * onBackPressed hands back as the "update" extra. Once a call has succeeded, status stays "true"
 * even if a later call fails.
 */
package com.elbedor.ui.activities.gym;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Setting;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.MapActivity;
import com.elbedor.utilities.AppActivity;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The admin's editor of the gym profile: the fields updateGym sends, prefilled from the stored
 * gym, and the gym's point on the map (picked in MapActivity, sent with updateGymLocation).
 * Returns "update" = "true" once something was saved, so the home screen reloads.
 */
@BindLayout(R.layout.activity_gym_update)
public class GymUpdateActivity extends AppActivity {

    /**
     * Holds the subscription of the latest request; updateLocation and save each overwrite it.
     */
    Subscription subscription;

    /**
     * Shown while a request runs and hidden again in every callback, whether the request succeeds
     * or fails.
     */
    @BindView(R.id.login_progress)
    View mProgressView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.en_name)
    EditText en_name;
    @BindView(R.id.ar_name)
    EditText ar_name;
    @BindView(R.id.en_about)
    EditText en_about;
    @BindView(R.id.ar_about)
    EditText ar_about;
    @BindView(R.id.en_address)
    EditText en_address;
    @BindView(R.id.ar_address)
    EditText ar_address;
    @BindView(R.id.en_story)
    EditText en_story;
    @BindView(R.id.ar_story)
    EditText ar_story;
    @BindView(R.id.capacity)
    EditText capacity;
    @BindView(R.id.facebook)
    EditText facebook;
    @BindView(R.id.twitter)
    EditText twitter;
    @BindView(R.id.youtube)
    EditText youtube;
    @BindView(R.id.instagram)
    EditText instagram;
    @BindView(R.id.whats)
    EditText whats;

    /**
     * Becomes "true" after any successful save or location update and is never set back to
     * "false", so the caller learns that something changed.
     */
    String status = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialization, which reads the @BindView fields that Spork fills;
        // without it those fields stay null.
        Spork.bind(this);

        initialization();
    }

    private void initialization() {
        // The toolbar is installed first, so getSupportActionBar below returns the bar built from
        // it.
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        title.setText(getString(R.string.gymUpdateTitle));

        // Each field is prefilled from the stored setting, so saving an untouched form resends the
        // current values instead of blanks.
        Setting gym = settings.getGymSetting();
        email.setText(gym.getEmail());
        en_name.setText(gym.getEn_name());
        ar_name.setText(gym.getAr_name());
        en_about.setText(gym.getEn_about());
        ar_about.setText(gym.getAr_about());
        en_address.setText(gym.getEn_address());
        ar_address.setText(gym.getAr_address());
        en_story.setText(gym.getEn_story());
        ar_story.setText(gym.getAr_story());
        capacity.setText(gym.getCapacity());
        facebook.setText(gym.getFacebook());
        twitter.setText(gym.getTwitter());
        youtube.setText(gym.getYoutube());
        instagram.setText(gym.getInstagram());
        whats.setText(gym.getWhats());
    }

    /**
     * Request code 1 here must match the check in onActivityResult.
     */
    @BindClick(R.id.location_btn)
    private void pickLocation() {
        // MapActivity answers with the picked point as the String extras "LAT" and "LNG".
        startActivityForResult(new Intent(this, MapActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick that carries data is sent; leaving the map with cancel or back
        // keeps the old location. LAT and LNG are passed on as they are read.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            updateLocation(data.getStringExtra("LAT"), data.getStringExtra("LNG"));
        }
    }

    private void updateLocation(String lat, String lng) {
        // The connection is checked before the progress view is shown, so being offline never
        // leaves it visible.
        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            snackInternet();
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);
        // The gym id is read from settings on each call, so it follows any setting stored by an
        // earlier success.
        int gymId = settings.getGymSetting().getId();
        subscription = WebService.getInstance().getRouter()
                .updateGymLocation(Tools.md5(gymId), gymId, gymId, lat, lng, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingsResponse>() {
                    @Override
                    public void onCompleted() {
                        mProgressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressView.setVisibility(View.GONE);
                        handleError(e);
                    }

                    @Override
                    public void onNext(SettingsResponse response) {
                        mProgressView.setVisibility(View.GONE);
                        // The code treats isStatus() true as success. A null body still counts as
                        // success and keeps the stored setting unchanged.
                        if (response.getError().isStatus()) {
                            if (response.getResponse() != null) {
                                settings.setGymSetting(response.getResponse());
                            }
                            // Set even though the screen stays open, so a later back press reports
                            // the change.
                            status = "true";
                            snack(getString(R.string.gymLocationUpdated));
                        } else {
                            // Concatenating with "" turns a null description into the text "null"
                            // instead of throwing.
                            snack("" + response.getError().getDesc());
                        }
                    }
                });
    }

    @BindClick(R.id.save)
    private void save() {

        // Runs before the network check, so the keyboard closes even when the save stops for being
        // offline.
        hideKeyboard(this, findViewById(R.id.login_form));

        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            snackInternet();
            return;
        }

        // Reset errors.
        en_name.setError(null);
        // Clears errors left by an earlier attempt before the fields are checked again.
        ar_name.setError(null);

        String enName = en_name.getText().toString();
        String arName = ar_name.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The name is required in both languages (the pair is sent together).
        if (enName.isEmpty()) {
            en_name.setError(getString(R.string.error_field_required));
            focusView = en_name;
            cancel = true;
        }

        if (arName.isEmpty()) {
            ar_name.setError(getString(R.string.error_field_required));
            focusView = ar_name;
            cancel = true;
        }

        if (cancel) {
            // focusView cannot be null here, because cancel is only set together with it.
            focusView.requestFocus();
            return;
        }

        // Only the two names are checked; every other field is sent exactly as typed, empty ones
        // included.
        mProgressView.setVisibility(View.VISIBLE);
        int gymId = settings.getGymSetting().getId();
        // Arguments are positional and must stay in the order of updateGym's parameters, or values
        // land in the wrong fields.
        subscription = WebService.getInstance().getRouter()
                .updateGym(Tools.md5(gymId), gymId, gymId,
                        email.getText().toString(),
                        enName, arName,
                        en_about.getText().toString(), ar_about.getText().toString(),
                        en_address.getText().toString(), ar_address.getText().toString(),
                        en_story.getText().toString(), ar_story.getText().toString(),
                        capacity.getText().toString(),
                        facebook.getText().toString(),
                        twitter.getText().toString(),
                        youtube.getText().toString(),
                        instagram.getText().toString(),
                        whats.getText().toString(),
                        language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingsResponse>() {
                    @Override
                    public void onCompleted() {
                        mProgressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressView.setVisibility(View.GONE);
                        handleError(e);
                    }

                    @Override
                    public void onNext(SettingsResponse response) {
                        mProgressView.setVisibility(View.GONE);
                        if (response.getError().isStatus()) {
                            if (response.getResponse() != null) {
                                settings.setGymSetting(response.getResponse());
                            }
                            // Unlike a location update, a successful save also closes the screen
                            // through onBackPressed, which returns "true".
                            status = "true";
                            snack(getString(R.string.gymUpdated));
                            onBackPressed();
                        } else {
                            snack("" + response.getError().getDesc());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it returns the result too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, even when nothing was saved, so callers must look at the
        // "update" value.
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
