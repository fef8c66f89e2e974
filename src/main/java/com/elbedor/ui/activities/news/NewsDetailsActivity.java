/*
 * Shows one news item fetched by the id passed as the "news_id" string extra, and pull-to-refresh
 * repeats the same request. getNewsDetails hides the content and fetches the item for the current
 * gym and language. On success it stores the item in gallery and calls setUp, which fills the
 * name, date, description and image and shows the content again. The image is loaded through
 * Picasso with a cache-only attempt followed by a network attempt, and tapping it opens the full
 * image screen. The pending request is unsubscribed in onDestroy.
 */
package com.elbedor.ui.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Gallery;
import com.elbedor.data.response.GalleryDetailsResponse;
import com.elbedor.tools.TextTransformer;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.info.ImageActivity;
import com.elbedor.utilities.AppActivity;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@BindLayout(R.layout.activity_news_details)
public class NewsDetailsActivity extends AppActivity {

    Subscription subscription;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.parentLay)
    ScrollView parentLay;

    @BindView(R.id.progress)
    ImageView progress;

    @BindView(R.id.image_lay)
    View image_lay;
    @BindView(R.id.image)
    AppCompatImageView image;

    @BindView(R.id.description_lay)
    CardView description_lay;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.date_tv)
    TextView date_tv;

    @BindView(R.id.description)
    TextView description;

    /**
     * Parsed from the string extra. It stays 0 when the extra is absent; then no fetch runs at
     * start, but a pull-to-refresh still requests id 0.
     */
    int news_id = 0;
    /**
     * Latest fetched item. It is null until a non-empty response arrives, which displayImage
     * checks before opening the viewer.
     */
    Gallery gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        initialization();
    }

    private void initialization() {

        // Drops the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.newsDetails));
        }
        title.setText(getResources().getString(R.string.newsDetails));

        // Glide loads the raw loader resource into the progress view, which setUp shows while the
        // news image downloads.
        Glide.with(this).load(R.raw.loader2).into(progress);

        // The id arrives as a string, so it is parsed here before the first fetch.
        if (getIntent().getStringExtra("news_id") != null) {
            news_id = Integer.parseInt(getIntent().getStringExtra("news_id"));
            getNewsDetails();
        }

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        // A refresh reruns the whole fetch, so the content is hidden until the new response is
        // shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNewsDetails();

            }
        });
    }

    private void getNewsDetails() {

        Tools.log("news ", settings.getGymSetting().getId() + " - " + news_id);

        // The content stays hidden until setUp finishes. If the call fails or the item comes back
        // null, it stays hidden and only a message is shown.
        parentLay.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        // Sends Tools.md5 of the gym id, the raw gym id, the news id and the activity's language
        // field. Results are delivered on the main thread so the callbacks can update views.
        subscription = WebService.getInstance()
                .getRouter()
                .getNewsDetails(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), news_id, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GalleryDetailsResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        handleError(e);
                    }

                    @Override
                    public void onNext(GalleryDetailsResponse response) {
                        // The spinner is also stopped here, because onCompleted only follows a
                        // stream that ends without error.
                        swipeRefreshLayout.setRefreshing(false);

                        gallery = response.getResponse();
                        // News removed since it was listed or pushed comes back empty: say so.
                        if (gallery != null)
                            setUp();
                        else
                            snack("" + response.getError().getDesc());
                    }
                });
    }

    /**
     * Each text field is overwritten only when the new value is non-empty, so an empty name or
     * date leaves whatever the view already showed. The description card is the one text part that
     * is hidden when its value is empty.
     */
    private void setUp() {

        if (gallery.getName() != null && !gallery.getName().isEmpty()) {
            name.setText("" + gallery.getName());
        }

        if (gallery.getCreated_at() != null && !gallery.getCreated_at().isEmpty()) {
            // The raw created_at string is reformatted by Tools.convertToDateTime before display.
            date_tv.setText(Tools.convertToDateTime(gallery.getCreated_at()));
        }

        if (gallery.getDesc() != null && !gallery.getDesc().isEmpty()) {
            description.setText(TextTransformer.fromHtml(gallery.getDesc()));
            description_lay.setVisibility(View.VISIBLE);
        } else {
            description_lay.setVisibility(View.GONE);
        }

        if (gallery.getImage() != null && !gallery.getImage().isEmpty()) {

            progress.setVisibility(View.VISIBLE);
            // Try the cached copy first, fall back to the network on failure.
            Picasso.with(NewsDetailsActivity.this)
                    .load(Constants.APP_BASE_IMAGE_URL + gallery.getImage())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.logo)
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // Repeats the image check, then retries the same URL with the default
                            // network policy. The image block is hidden only if that second load
                            // also fails.
                            if (gallery.getImage() != null && !gallery.getImage().isEmpty()) {

                                Picasso.with(NewsDetailsActivity.this)
                                        .load(Constants.APP_BASE_IMAGE_URL + gallery.getImage())
                                        .placeholder(R.drawable.logo)
                                        .into(image, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                image_lay.setVisibility(View.GONE);
                                                progress.setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }
                    });

        } else {
            image_lay.setVisibility(View.GONE);
        }

        // The content is shown right away. The image callbacks finish on their own and only change
        // the progress view and the image block.
        parentLay.setVisibility(View.VISIBLE);
    }

    @BindClick(R.id.image)
    private void displayImage() {

        if (gallery != null && gallery.getImage() != null && !gallery.getImage().isEmpty()) {
            Intent intent = new Intent(NewsDetailsActivity.this, ImageActivity.class);
            // Passes the relative image path as stored, not joined with the base URL.
            intent.putExtra("image", gallery.getImage());
            startActivity(intent);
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
     * Finishes without setting a result of its own.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
