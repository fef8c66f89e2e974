/*
 * Collects a news title, a body text and one picked photo, then posts them as a multipart request
 * and tells the caller whether anything was added. The photo picker opens from the image or the
 * edit button. Its result, matched by request code 1, is scaled, rewritten to storage and kept in
 * imagePath, which add() later uploads. add() checks all three inputs, builds the form parts and
 * runs the upload on a new thread, with results delivered on the main thread. A successful upload
 * sets status to "true", and onBackPressed hands that string back as the "update" extra whenever
 * the screen closes.
 */
package com.elbedor.ui.activities.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.utilities.AppActivity;
import com.elbedor.utilities.PermissionUtils;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.fxn.utility.ImageQuality;
import com.fxn.utility.Utility;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@BindLayout(R.layout.activity_news_add)
public class NewsAddActivity extends AppActivity {

    /**
     * Held so onDestroy can unsubscribe the pending upload and stop its callbacks from touching
     * views after the activity is gone.
     */
    Subscription subscription;

    @BindView(R.id.login_progress)
    View mProgressView;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * String flag returned under the "update" extra. It only becomes "true" after the server
     * confirms the news was added, so leaving early reports "false".
     */
    String status = "false";

    @BindView(R.id.news_title)
    EditText news_title;
    @BindView(R.id.details)
    EditText details;

    @BindView(R.id.customer_photo)
    ImageView mPhoto;

    /**
     * Paths returned by the picker. The list is cleared before each launch so no earlier photo
     * shows as preselected, and it is replaced wholesale by the result list.
     */
    ArrayList<String> myImage = new ArrayList<>();
    /**
     * Stays null until a photo is picked, and add() refuses to submit while it is null. After a
     * pick it points at the rewritten, scaled copy rather than the picked original.
     */
    File imagePath = null;
    Options optionsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        initialization();
    }

    private void initialization() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        title.setText(getString(R.string.addNews));

        // The request code set here must match the case handled in onActivityResult, and the count
        // of 1 is why only the first result path is read there.
        optionsImage = Options.init()
                .setRequestCode(1)                                             //Request code for activity results
                .setCount(1)                                                         //Number of images to restrict selection count
                .setFrontfacing(false)                                                //Front Facing camera on start
                .setImageQuality(ImageQuality.REGULAR)                          //Image Quality
                .setPreSelectedUrls(myImage)                               //Pre selected Image Urls
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)       //Orientation
                .setPath("/elbedor");                                //Custom Path For media Storage

    }


    @BindClick(R.id.customer_photo)
    private void customerPhoto() {
        updatePhoto();
    }

    /**
     * Shared by the photo view and the edit button. It reuses the same Options object, so path and
     * quality settings stay identical between launches.
     */
    @BindClick(R.id.edit)
    private void updatePhoto() {
        myImage.clear();
        optionsImage.setPreSelectedUrls(myImage);
        Pix.start(this, optionsImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Relaunches the picker whenever image permissions are now granted, whatever the request
        // code, so a pick blocked by missing permissions continues once the user allows access.
        if (PermissionUtils.areImagePermissionsGranted(this)) {
            updatePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case (1): {
                // A cancelled pick leaves imagePath and the preview untouched.
                if (resultCode == RESULT_OK) {
                    myImage = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                    imagePath = new File(myImage.get(0));

                    // Decodes the picked file, scales it with Utility.getResizedBitmap using a
                    // bound of 1000, and shows the scaled bitmap before saving it.
                    Bitmap imageBitmap = new BitmapDrawable(getResources(), imagePath.getAbsolutePath()).getBitmap();
                    Bitmap scaledBitmap = Utility.getResizedBitmap(imageBitmap, 1000);
                    mPhoto.setImageBitmap(scaledBitmap);
                    // Writing with the picker's own path, quality, width and height makes
                    // imagePath refer to the saved scaled copy, which is the file add() uploads.
                    imagePath = Utility.writeImage(scaledBitmap, optionsImage.getPath(), optionsImage.getImageQuality(), optionsImage.getWidth(), optionsImage.getHeight());
                }
            }
            break;
        }
    }

    @BindClick(R.id.add)
    private void add() {

        hideKeyboard(this, findViewById(R.id.login_form));

        // Without a network only a snackbar is shown. No validation runs and the form is left as
        // it is.
        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            snackInternet();
            return;
        }

        // Reset errors.
        news_title.setError(null);
        details.setError(null);

        // Store values at the time of the submit attempt.
        String newsTitle = news_title.getText().toString();
        String detailsText = details.getText().toString();
        // Line breaks become <br> tags before sending. Because this runs before the empty check, a
        // body made of a single newline becomes "<br>" and passes.
        detailsText = detailsText.replaceAll("\\n", "<br>");

        // All three checks run before deciding, so every empty field gets its error. focusView
        // ends on the last failing one, and a missing photo overrides the text fields.
        boolean cancel = false;
        View focusView = null;

        // Check if the user entered one.
        if (newsTitle.isEmpty()) {
            news_title.setError(getString(R.string.error_field_required));
            focusView = news_title;
            cancel = true;
        }

        // Check if the user entered one.
        if (detailsText.isEmpty()) {
            details.setError(getString(R.string.error_field_required));
            focusView = details;
            cancel = true;
        }

        if (imagePath == null) {
            snack(getString(R.string.invalidImage));
            focusView = mPhoto;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't submit and focus the last
            // field with an error.
            focusView.requestFocus();

        } else {
            // Show a progress spinner and upload the news item.
            mProgressView.setVisibility(View.VISIBLE);

            // The photo goes in the "photo" form field under its own file name; the remaining
            // fields are plain text parts.
            RequestBody uploadFile = RequestBody.create(MediaType.parse("image/*"), imagePath);
            MultipartBody.Part image = MultipartBody.Part.createFormData("photo", imagePath.getName(), uploadFile);

            // Appending "" turns the gym id into a string. is_active is always sent as "1".
            RequestBody gym_id = RequestBody.create(MediaType.parse("text/plain"), settings.getGymSetting().getId() + "");
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "" + newsTitle);
            RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), "" + detailsText);
            RequestBody is_active = RequestBody.create(MediaType.parse("text/plain"), "" + 1);

            // The first argument is Tools.md5 of the gym id. Work runs on a new thread and results
            // come back on the main thread, so the callbacks may update views.
            subscription = WebService.getInstance()
                    .getRouter()
                    .addNews(Tools.md5(settings.getGymSetting().getId()), gym_id, is_active, name, desc, image)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TokenResponse>() {
                        @Override
                        public void onCompleted() {
                            mProgressView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mProgressView.setVisibility(View.GONE);
                            snack(getResources().getString(R.string.tryAgain));
                        }

                        @Override
                        public void onNext(TokenResponse tokenResponse) {
                            mProgressView.setVisibility(View.GONE);
                            // The success flag sits in the response's error object. True means the
                            // news was added; otherwise its description is shown and the form
                            // stays open for another try.
                            if (tokenResponse.getError().isStatus()) {
                                status = "true";
                                snack(getResources().getString(R.string.newsAdded));
                                // Closing through onBackPressed returns RESULT_OK with status now
                                // "true".
                                onBackPressed();
                            } else {
                                snack(tokenResponse.getError().getDesc());
                            }
                        }
                    });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every exit, including the toolbar up button, returns RESULT_OK, so callers must read the
     * "update" extra to tell whether a news item was added.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
