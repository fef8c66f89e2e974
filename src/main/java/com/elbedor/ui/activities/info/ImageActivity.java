package com.elbedor.ui.activities.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.utilities.AppActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

/**
 * Shows one image full screen: the String extra "image", an uploaded file's path (under
 * APP_BASE_IMAGE_URL) or a full address. A push about a video hands its address as "video"
 * instead; that one is passed on to whatever app views it.
 */
@BindLayout(R.layout.activity_image)
public class ImageActivity extends AppActivity {

    @BindView(R.id.image)
    AppCompatImageView image;
    @BindView(R.id.progress)
    View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        // A push without an address passes the text "null".
        String video = getIntent().getStringExtra("video");
        // A video is checked first. When one is given, "image" is ignored and this screen closes
        // at once, without showing anything.
        if (video != null && !video.isEmpty() && !video.equals("null")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl(video))));
            finish();
            return;
        }

        String path = getIntent().getStringExtra("image");
        // The same three checks as for the video: null, empty and the text "null" all count as no
        // image.
        if (path != null && !path.isEmpty() && !path.equals("null")) {
            progress.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(fullUrl(path))
                    .placeholder(R.drawable.logo)
                    .into(image, new Callback() {
                        // The spinner hides on either outcome. On failure, the placeholder logo
                        // stays in place.
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        } else {
            // With no path, the logo is shown directly and no load starts.
            progress.setVisibility(View.GONE);
            image.setImageResource(R.drawable.logo);
        }
    }

    private String fullUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Constants.APP_BASE_IMAGE_URL + path;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
