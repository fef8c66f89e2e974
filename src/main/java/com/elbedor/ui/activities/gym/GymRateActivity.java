/*
 * Shows reviews of the gym stored in settings and lets a logged-in customer rate it and post a
 * comment. getCommentsGym loads that gym's settings from the server, refills the review list, and
 * seeds the rating bar from the member's own comment; pull-to-refresh and a successful comment
 * both call it again. Moving the bar by hand sends rate(), and the submit button posts the comment
 * with the current rating; both send the user to login when no customer is logged in.
 * currentRating is shared by the bar listener, rate(), sendComment and the seeding loop, and
 * status reports back through the result whether a comment was added.
 */
package com.elbedor.ui.activities.gym;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Comment;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.elbedor.ui.adapters.gym.GymRateAdapter;
import com.elbedor.ui.interfaces.OnCommentClickListener;
import com.elbedor.utilities.AppActivity;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * on this class we've used the rating bar, so user will be able to rate their gym and we send their rate
 * to the server, rate's comes as float to provide the half rate.
 * also they can be able to place their reviews about the gym as a message, the reviews of the gym
 * are shown in the list.
 */

@BindLayout(R.layout.activity_gym_rate)
public class GymRateActivity extends AppActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    @BindView(R.id.rate) AppCompatRatingBar customer_rate;
    @BindView(R.id.comment_et) EditText comment_et;
    /**
     * Last value of the rating bar, whether set by the user or in code; 0 means nothing rated yet
     * and allows seeding from the member's own comment.
     */
    float currentRating = 0;
    /**
     * Becomes "true" once a comment is posted and is returned to the caller as the "update" extra
     * in onBackPressed.
     */
    String status = "false";
    /**
     * Holds only the latest request; rate, sendComment and reloads each overwrite it.
     */
    Subscription subscription;
    GymRateAdapter gymRateAdapter;
    ArrayList<Comment> commentsList = new ArrayList<>();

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

        title.setText(getResources().getString(R.string.RateGym));

        // The adapter must exist before loading, since onNext calls
        // gymRateAdapter.notifyDataSetChanged.
        setUpList();
        getCommentsGym();

        customer_rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stored before the fromUser check, so setRating calls made in code, from onResume
                // and from comment seeding, also update it; only a change made by the user sends a
                // rate or login prompt.
                currentRating = rating;
                if (!fromUser) {
                    return;
                }
                if (!settings.isCustomerLogin()){
                    Tools.goLogin(GymRateActivity.this);
                }else {
                    rate();
                }
            }
        });

        /**
         * Setup refresh listener which triggers new data loading
         */
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));

        // No clearing is needed here because onNext clears commentsList itself before refilling.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCommentsGym();
            }
        });
    }

    private void getCommentsGym() {
        swipeRefreshLayout.setRefreshing(true);

        // The stored gym's id fills all three id arguments along with Tools.md5 of it, so a gym
        // setting must already be stored in settings.
        subscription = WebService.getInstance().getRouter()
                .getSettings(Tools.md5(settings.getGymSetting().getId()),  settings.getGymSetting().getId(), settings.getGymSetting().getId(), language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingsResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);

                        ErrorMessage errorMessage = Tools.errorMessage(e);
                        // A 503 resets the session and returns to the gym list; a 401 goes through
                        // Tools.logout, and any other code shows its message.
                        if (errorMessage.getCode() == 503){
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent i = new Intent(GymRateActivity.this, GymListActivity.class);
                            startActivity(i);
                            finish();

                        }else if (errorMessage.getCode() == 401){
                            Tools.logout(GymRateActivity.this);
                        }else {
                            snack("" + errorMessage.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SettingsResponse settingsResponse) {
                        swipeRefreshLayout.setRefreshing(false);

                        // Cleared before addAll so each load replaces the list instead of adding
                        // to it.
                        commentsList.clear();
                        commentsList.addAll(settingsResponse.getResponse().getComments());
                        gymRateAdapter.notifyDataSetChanged();

                        // comments come newest first: unless rated here, the member's newest one holds the current rate
                        int memberId = Tools.getID(GymRateActivity.this);
                        // Once a match seeds the bar, the listener sets currentRating, so later
                        // matches are skipped; for example, member comments rated 4.0 then 2.5
                        // leave 4.0. A matching rate of 0 leaves currentRating at 0, so the next
                        // match still applies.
                        for (Comment comment : commentsList) {
                            if (currentRating == 0 && comment.getUser().getId() == memberId) {
                                customer_rate.setRating(comment.getRate());
                            }
                        }
                    }
                });
    }

    private void setUpList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        gymRateAdapter = new GymRateAdapter(commentsList, this, new OnCommentClickListener() {
            @Override
            public void onItemClick(Comment comment, int position) {
                Intent i = new Intent(GymRateActivity.this, UsersProfileActivity.class);
                // The customer id is sent as a String, built by joining it to an empty string.
                i.putExtra("customer_id", "" + comment.getUser().getId());
                startActivity(i);
            }
        });
        recyclerview.setAdapter(gymRateAdapter);
    }

    /**
     * Runs on taps of submit_bt; it needs a logged-in customer, and an empty comment only marks
     * the field with an error without sending anything.
     */
    @BindClick(R.id.submit_bt)
    private void sendComment(){
        if (!settings.isCustomerLogin()){
            Tools.goLogin(this);
        }else {
            String comment = comment_et.getText().toString();
            if (!comment.isEmpty()){
                swipeRefreshLayout.setRefreshing(true);

                // The comment carries currentRating, which is 0 when the user has neither rated
                // nor had a rating seeded.
                subscription = WebService.getInstance().getRouter()
                        .commentGym(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), Tools.getID(this), comment, currentRating, settings.getLanguage())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TokenResponse>() {
                            @Override
                            public void onCompleted() {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                swipeRefreshLayout.setRefreshing(false);
                                // Failures go to handleError rather than the code-by-code handling
                                // used in getCommentsGym.
                                handleError(e);
                            }

                            @Override
                            public void onNext(TokenResponse tokenResponse) {
                                swipeRefreshLayout.setRefreshing(false);

                                snack(getResources().getString(R.string.commentAdded));
                                // Marks that the caller should refresh; the text is cleared and
                                // the list reloaded so the new comment shows.
                                status = "true";
                                comment_et.setText(null);

                                getCommentsGym();
                            }
                        });

            }else
                comment_et.setError(getResources().getString(R.string.error_field_required));
        }

    }

    /**
     * Sends currentRating, already updated by the bar listener, for the stored gym and the current
     * member; success only shows a message and does not reload the list.
     */
    private void rate(){
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .rateGym(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), Tools.getID(this), currentRating, settings.getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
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
                    public void onNext(TokenResponse tokenResponse) {
                        swipeRefreshLayout.setRefreshing(false);

                        snack(getResources().getString(R.string.rateAdded));
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so the "update" result is still set.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the bar from currentRating; the listener then sees fromUser as false, so no
        // rate is sent.
        customer_rate.setRating(currentRating);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // Always finishes with RESULT_OK; the caller reads "update", either "true" or "false", to
        // decide whether to reload.
        Intent i = new Intent();
        i.putExtra("update", status);
        setResult(RESULT_OK, i);
        finish();
    }
}
