/*
 * Shows the selected gym's profile, fetched from the web service, as the Home screen inside
 * MainActivity. onCreate binds the views and calls initialization, which sets the title, shows the
 * edit button only to a logged-in admin and starts getSettings. Pull-to-refresh and a successful
 * return from GymUpdateActivity call getSettings again. Each response replaces the gymSetting
 * field, which setUp turns into shown or hidden sections and which the email, social and WhatsApp
 * click handlers read. Error codes 503 and 401 end the session instead of showing a message.
 */
package com.elbedor.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.app.Constants;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.model.Phone;
import com.elbedor.data.model.Setting;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.elbedor.ui.activities.gym.GymUpdateActivity;
import com.elbedor.ui.adapters.gym.PhoneAdapter;
import com.elbedor.ui.interfaces.OnPhoneClickListener;
import com.elbedor.utilities.AppActivity;
import com.elbedor.utilities.dialog.AlertDialog;
import com.elbedor.utilities.dialog.Animation;
import com.elbedor.utilities.dialog.OnClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

@BindLayout(R.layout.activity_home)
public class HomeActivity extends AppActivity {

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.login_form)
    View login_form;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.gym_name)
    TextView gym_name;
    @BindView(R.id.email_lay)
    CardView email_lay;
    @BindView(R.id.mobile_lay)
    CardView mobile_lay;
    @BindView(R.id.address_lay)
    CardView address_lay;
    @BindView(R.id.desc_lay)
    CardView desc_lay;
    @BindView(R.id.story_lay)
    CardView story_lay;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.story)
    TextView story;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.rate)
    AppCompatRatingBar rate;
    @BindView(R.id.facebook_btn)
    ImageView facebook_btn;
    @BindView(R.id.instagram_btn)
    ImageView instagram_btn;
    @BindView(R.id.youtube_btn)
    ImageView youtube_btn;
    @BindView(R.id.whatsapp_btn)
    ImageView whatsapp_btn;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.updateGym)
    FloatingActionButton updateGym;


    /**
     * Holds only the most recent settings request; each getSettings call overwrites it, and
     * onDestroy unsubscribes it.
     */
    Subscription subscription;

    /**
     * Last gym settings received from the server; null until the first response with a body
     * arrives.
     */
    Setting gymSetting;

    /**
     * Rebuilt by setUp each time the settings contain a non-empty mobiles list.
     */
    PhoneAdapter phoneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Spork.bind must run before initialization, because it fills the @BindView fields used
        // there and wires the @BindClick methods.
        Spork.bind(this);
        initialization();
    }

    private void initialization() {
        ((MainActivity) getParent()).changeTitle(getResources().getString(R.string.Home));
        // The update button needs both a customer login and the admin flag; settings is inherited
        // from AppActivity.
        if (settings.isCustomerLogin() && settings.isAdmin())
            updateGym.setVisibility(View.VISIBLE);
        else
            updateGym.setVisibility(View.GONE);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the content while reloading; onNext shows it again, and after an error it
                // stays hidden until a later successful load.
                login_form.setVisibility(View.GONE);
                getSettings();
            }
        });
        getSettings();
    }

    public void getSettings() {
        // The spinner stays on for the whole request; onCompleted, onError and onNext each turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        // The stored gym id is sent three ways: as its md5 hash and twice as is, along with the
        // inherited language. Work runs on a new thread and results arrive on the main thread, so
        // the callbacks can touch views.
        subscription = WebService.getInstance().getRouter().
                getSettings(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), settings.getGymSetting().getId(), language)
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
                        ErrorMessage errorModel = Tools.errorMessage(e);
                        // 503 drops the whole session: logout, gym selection and customer login
                        // are cleared, then the user goes back to the gym list and this screen
                        // finishes.
                        if (errorModel.getCode() == 503) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(HomeActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (errorModel.getCode() == 401) {
                            // 401 is handed to Tools.logout; any other code shows the server
                            // message in a snackbar.
                            Tools.logout(HomeActivity.this);
                        } else {
                            // Concatenating with an empty string turns a null message into the
                            // text null instead of passing null.
                            snack("" + errorModel.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SettingsResponse response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The stored copy in settings is replaced only when the status flag is
                        // true, but the screen below uses the response body either way.
                        if (response.getError().isStatus()) {
                            settings.setGymSetting(response.getResponse());
                        }
                        login_form.setVisibility(View.VISIBLE);
                        // A null body leaves gymSetting null, so setUp is skipped and the click
                        // handlers do nothing.
                        gymSetting = response.getResponse();
                        if (gymSetting != null) {
                            setUp();
                        }
                    }
                });
    }

    /**
     * Fills every section from gymSetting; the caller guarantees it is non-null. Each
     * optional section is hidden when its value is null or empty. Sections that can reappear are
     * set back to VISIBLE, so a refresh can re-show them. The gym name and the cover are only ever
     * hidden here.
     */
    private void setUp() {
        if (gymSetting.getName() != null && !gymSetting.getName().isEmpty()) {
            gym_name.setText(gymSetting.getName());
        } else {
            gym_name.setVisibility(View.GONE);

        }
        if (gymSetting != null && gymSetting.getCover() != null && !gymSetting.getCover().isEmpty()) {
            // Try the cached image first, then fall back to the network
            Picasso.with(this)
                    .load(Constants.APP_BASE_IMAGE_URL + gymSetting.getCover())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.logo)
                    .into(cover, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Re-checks the field because this callback runs later, and
                            // gymSetting may have been replaced by a refresh by then.
                            if (gymSetting != null && gymSetting.getCover() != null && !gymSetting.getCover().isEmpty())
                                Picasso.with(HomeActivity.this)
                                        .load(Constants.APP_BASE_IMAGE_URL + gymSetting.getCover())
                                        .placeholder(R.drawable.logo)
                                        .into(cover, new Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError() {
                                                // Both the cached and the network load failed, so
                                                // the cover is hidden.
                                                cover.setVisibility(View.GONE);
                                            }
                                        });
                        }
                    });
        } else
            cover.setVisibility(View.GONE);

        if (gymSetting.getAbout() != null && !gymSetting.getAbout().isEmpty()) {
            desc.setText(gymSetting.getAbout());
            desc_lay.setVisibility(View.VISIBLE);
        } else
            desc_lay.setVisibility(View.GONE);

        if (gymSetting.getStory() != null && !gymSetting.getStory().isEmpty()) {
            story.setText(gymSetting.getStory());
            story_lay.setVisibility(View.VISIBLE);
        } else
            story_lay.setVisibility(View.GONE);

        if (gymSetting.getAddress() != null && !gymSetting.getAddress().isEmpty()) {
            address.setText(gymSetting.getAddress());
            address_lay.setVisibility(View.VISIBLE);
        } else
            address_lay.setVisibility(View.GONE);
        if (gymSetting.getEmail() != null && !gymSetting.getEmail().isEmpty()) {
            email.setText(gymSetting.getEmail());
            email_lay.setVisibility(View.VISIBLE);
        } else
            email_lay.setVisibility(View.GONE);

        rate.setRating(gymSetting.getRate());

        // A non-empty mobiles list takes priority over the single mobile field; with a list, the
        // mobile text view is not filled.
        if (gymSetting.getMobiles() != null && gymSetting.getMobiles().size() > 0) {
            // The layout manager and adapter are recreated on every setUp, so a refresh swaps in
            // the new list.
            recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            phoneAdapter = new PhoneAdapter(gymSetting.getMobiles(), this, new OnPhoneClickListener() {
                @Override
                public void onItemClick(Phone phone, int position) {

                    // Dials the tapped number only when it is non-empty.
                    if (phone.getPhone() != null && !phone.getPhone().isEmpty())
                        Tools.call(HomeActivity.this, phone.getPhone());
                }

                // Edit and delete are left empty, so those adapter actions have no effect on this
                // screen.
                @Override
                public void onEditClick(Phone phone, int position) {

                }

                @Override
                public void onDeleteClick(Phone phone, int position) {

                }
            });

            recyclerview.setAdapter(phoneAdapter);
            mobile_lay.setVisibility(View.VISIBLE);
        } else if (gymSetting.getMobile() != null && !gymSetting.getMobile().isEmpty()) {
            mobile.setText(gymSetting.getMobile());
            mobile_lay.setVisibility(View.VISIBLE);
        } else
            mobile_lay.setVisibility(View.GONE);

        // Each social button is shown only when its link or number is non-empty.
        if (gymSetting.getFacebook() != null && !gymSetting.getFacebook().isEmpty())
            facebook_btn.setVisibility(View.VISIBLE);
        else
            facebook_btn.setVisibility(View.GONE);


        if (gymSetting.getInstagram() != null && !gymSetting.getInstagram().isEmpty())
            instagram_btn.setVisibility(View.VISIBLE);
        else
            instagram_btn.setVisibility(View.GONE);

        if (gymSetting.getYoutube() != null && !gymSetting.getYoutube().isEmpty())
            youtube_btn.setVisibility(View.VISIBLE);
        else
            youtube_btn.setVisibility(View.GONE);

        if (gymSetting.getWhats() != null && !gymSetting.getWhats().isEmpty())
            whatsapp_btn.setVisibility(View.VISIBLE);
        else
            whatsapp_btn.setVisibility(View.GONE);

    }

    @BindClick(R.id.emailSend)
    private void emailSend() {
        // Like the other contact handlers, does nothing until gymSetting has loaded; it checks for
        // null but not for an empty value.
        if (gymSetting != null && gymSetting.getEmail() != null)
            Tools.sendEmail(this, gymSetting.getEmail());
    }

    @BindClick(R.id.facebook)
    private void facebook() {
        if (gymSetting != null && gymSetting.getFacebook() != null)
            Tools.openSocial(this, gymSetting.getFacebook());
    }

    @BindClick(R.id.instagram)
    private void instagram() {
        if (gymSetting != null && gymSetting.getInstagram() != null)
            Tools.openSocial(this, gymSetting.getInstagram());
    }

    @BindClick(R.id.youtube)
    private void youtube() {
        if (gymSetting != null && gymSetting.getYoutube() != null)
            Tools.openSocial(this, gymSetting.getYoutube());
    }

    @BindClick(R.id.whatsApp)
    private void whatsApp() {
        if (gymSetting != null && gymSetting.getWhats() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The stored WhatsApp number is appended as the phone query parameter of a web address
            // opened with ACTION_VIEW.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + gymSetting.getWhats()));
            startActivity(intent);
        }
    }

    @BindClick(R.id.updateGym)
    private void updateGym() {
        Intent intent = new Intent(HomeActivity.this, GymUpdateActivity.class);
        // Request code 9 is matched in onActivityResult to reload after an edit.
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen returns RESULT_OK and an update extra equal to the
        // string true; any other outcome keeps the current data.
        if (9 == requestCode && RESULT_OK == resultCode && data.getStringExtra("update") != null && data.getStringExtra("update").equals("true")) {
            getSettings();
        }
    }

    @Override
    public void onBackPressed() {
        // Back doesn't close the screen directly: the confirmation dialog finishes it only on yes,
        // and the cancel button has no listener.
        new AlertDialog.Builder(this)
                .setType(AlertDialog.CONFIRMATION)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit))
                .setImage(R.drawable.ic_menu_sign_out)
                .setAnimation(Animation.POP)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.yes), new OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .build();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending response from updating views after the activity is gone.
        if (subscription != null)
            subscription.unsubscribe();
    }
}
