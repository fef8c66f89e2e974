/*
 * Runs the app's main screen: a TabHost whose tabs start embedded activities, a navigation drawer
 * built in its header view, and toolbar buttons. onCreate applies the locale and layout direction,
 * then builds the tabs and drawer from cached gym settings, or first fetches settings
 * (getSettings) and builds them when the reply arrives. Tabs and drawer rows are shown according
 * to the gym's feature list and the customer's login state and role. For a logged-in customer,
 * initializeDrawer also loads the profile (getProfile) and registers the FCM token (setUserToken).
 * Every network call runs on a new thread, delivers on the main thread and is stored in the one
 * subscription field, which onDestroy unsubscribes.
 */
package com.elbedor.ui.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.app.Constants;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.response.CustomerResponse;
import com.elbedor.data.response.SetTokenResponse;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.BusProvider;
import com.elbedor.tools.LocaleHelper;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.body.ProgressListActivity;
import com.elbedor.ui.activities.branch.BranchesListActivity;
import com.elbedor.ui.activities.chat.ChatListActivity;
import com.elbedor.ui.activities.classes.ClassesListActivity;
import com.elbedor.ui.activities.customer.ProfileActivity;
import com.elbedor.ui.activities.gallery.GalleryListActivity;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.elbedor.ui.activities.gym.GymRateActivity;
import com.elbedor.ui.activities.gym.GymReservationListActivity;
import com.elbedor.ui.activities.gym.GymSlotsListActivity;
import com.elbedor.ui.activities.info.AboutUsActivity;
import com.elbedor.ui.activities.info.AppSettingActivity;
import com.elbedor.ui.activities.info.BMICalculationActivity;
import com.elbedor.ui.activities.info.ContactUsActivity;
import com.elbedor.ui.activities.news.NewsListActivity;
import com.elbedor.ui.activities.notification.NotificationsActivity;
import com.elbedor.ui.activities.offer.OffersListActivity;
import com.elbedor.ui.activities.plans.PlansActivity;
import com.elbedor.ui.activities.product.ProductsListActivity;
import com.elbedor.ui.activities.recharge.RechargeListActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.elbedor.ui.activities.services.ServicesHistoryActivity;
import com.elbedor.ui.activities.services.ServicesListActivity;
import com.elbedor.ui.activities.subscription.SubscriptionActivity;
import com.elbedor.ui.activities.team.TeamListActivity;
import com.elbedor.ui.activities.team.TeamUsersListActivity;
import com.elbedor.ui.activities.users.UsersChatActivity;
import com.elbedor.ui.activities.users.UsersListActivity;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.elbedor.ui.activities.videos.VideosListActivity;
import com.elbedor.ui.activities.wallet.WalletScannerActivity;
import com.elbedor.ui.activities.workout.WorkoutActivity;
import com.elbedor.utilities.ImageUtils;
import com.elbedor.utilities.PermissionUtils;
import com.elbedor.utilities.dialog.AlertDialog;
import com.elbedor.utilities.dialog.Animation;
import com.elbedor.utilities.dialog.BarcodeAlertDialog;
import com.elbedor.utilities.dialog.OnClickListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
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

@BindLayout(R.layout.activity_main)
public class MainActivity extends TabActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView toolbarTitle;
    /**
     * Obtained from getTabHost in onCreate; setTabs, addTab and switchTab all use it, so none of
     * them may run before that assignment.
     */
    TabHost tabHost;
    /**
     * First assigned in changeDirection and assigned again in onCreate after the refresh check, so
     * the REFRESH branch can already read it.
     */
    Settings settings;
    /**
     * Notification badge; onResume fills it from the stored badge count and hides it when the
     * count is not positive.
     */
    @BindView(R.id.notifications_count)
    TextView notifications_count;
    /**
     * Chat badge; onResume fills it from the stored chat count and hides it when the count is not
     * positive.
     */
    @BindView(R.id.chat_count)
    TextView chat_count;
    /**
     * Intent extra key. When it is true, onCreate stores the language again and relaunches this
     * activity with the flag cleared. onActivityResult sets it after the settings screen reports
     * an update.
     */
    public static final String REFRESH = "refresh";
    @BindView(R.id.toolbarNotification)
    View toolbarNotification;
    @BindView(R.id.toolbarChat)
    View toolbarChat;
    /**
     * Visible only when settings report an admin; initializeDrawer decides this.
     */
    @BindView(R.id.toolbarPush)
    View toolbarPush;
    /**
     * Shown by initializeDrawer only for a logged-in customer with stored info, which
     * toolbarBarcode relies on when it reads the customer's role.
     */
    @BindView(R.id.toolbarBarcode)
    View toolbarBarcode;

    /**
     * Set once getProfile has stored a profile. onResume refreshes the drawer header only after
     * this, because the header views are found in initializeDrawer and would still be null before
     * it runs.
     */
    boolean isProfile = false;

    /**
     * Full-screen loader that Glide animates from the raw loader2 resource; showProgress toggles
     * it.
     */
    @BindView(R.id.progress_loader)
    ImageView progress_loader;

    /**
     * Order matters here: binding, then locale, then the optional refresh, then the drawer toggle,
     * and last the tabs and drawer, which need tabHost and gym settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before anything that touches drawer, toolbar, progress_loader or the toolbar
        // buttons, since those fields are filled here.
        Spork.bind(this);
        // Applies the stored locale and layout direction and also creates settings, which the
        // refresh check below reads.
        changeDirection();

        // On a refresh request the language is stored again, this instance finishes and the same
        // intent is relaunched with REFRESH false, so the new instance does not restart again.
        if (getIntent().getBooleanExtra(REFRESH, false)) {
            settings.setLanguage(settings.getLanguage());
            finish();
            Intent intent = getIntent();
            intent.putExtra(REFRESH, false);
            startActivity(intent);
        }

        Glide.with(this).load(R.raw.loader2).into(progress_loader);

        // Replaces the Settings instance made in changeDirection with a new one.
        settings = new Settings(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // The toggle's own indicator is disabled; the drawer is opened by the btnMenu and
        // toolbarHome click handlers instead.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        // Must be assigned before setTabs runs, here or in the getSettings reply.
        tabHost = getTabHost();

        // With cached gym settings that include a feature list, tabs and drawer are built at once.
        // Otherwise getSettings builds them when its reply arrives. getSettings still reads the
        // cached gym id, so a gym setting must already be stored even when its features are
        // missing.
        if (settings.getGymSetting() != null && settings.getGymSetting().getFeatures() != null) {
            setTabs();
            initializeDrawer();

        } else {
            getSettings();
        }
    }

    /**
     * Shared by every network call in this activity. Each new call overwrites it, and onDestroy
     * unsubscribes whichever call was stored last.
     */
    Subscription subscription;

    /**
     * Requests gym settings with an MD5 of the gym id, the gym id twice and the language. onNext
     * builds tabs and drawer even when the reply's status flag is false; in that case it uses the
     * gym setting already stored.
     */
    public void getSettings() {
        subscription = WebService.getInstance().getRouter().getSettings(
                Tools.md5(settings.getGymSetting().getId()),
                settings.getGymSetting().getId(),
                settings.getGymSetting().getId(),
                settings.getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 503 code clears login and gym selection and sends the user back to the
                        // gym list, and a 401 goes through Tools.logout. Any other error is
                        // dropped, and the tabs and drawer are then not built.
                        ErrorMessage error = Tools.errorMessage(e);
                        if (error.getCode() == 503) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(MainActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (error.getCode() == 401) {
                            Tools.logout(MainActivity.this);
                        }
                    }

                    @Override
                    public void onNext(SettingsResponse settingsResponse) {
                        // The new gym setting is saved only when the status flag is set, and this
                        // happens before setTabs and initializeDrawer run.
                        if (settingsResponse.getError().isStatus()) {
                            settings.setGymSetting(settingsResponse.getResponse());
                        }
                        setTabs();
                        initializeDrawer();
                    }
                });
    }

    /**
     * Tab order is fixed: first tab, offers, reservations, classes, profile. Offers, reservations,
     * classes and profile are each optional, so a tab's index moves when an earlier optional tab
     * is absent, so the reservation tab's index is kept in reserveTab for the drawer's row.
     * setCurrentTab(0) depends on this order.
     */
    int reserveTab;

    /**
     * The first tab is the team users list for team accounts and the home screen otherwise. Each
     * later tab is added only if its feature is listed, or, for the profile tab, if the customer
     * is logged in. Example: with offers and reserve listed and no login, the tabs are first,
     * offers and reservations at indexes 0, 1 and 2.
     */
    private void setTabs() {
        if (settings.isTeam()) {
            addTab(R.drawable.ic_users, getResources().getString(R.string.users), TeamUsersListActivity.class);

        } else {
            addTab(R.drawable.ic_home_unselected, getResources().getString(R.string.Home), HomeActivity.class);
        }
        if (Tools.checkFeature(MainActivity.this, "offers")) {
            addTab(R.drawable.offers_menu, getResources().getString(R.string.Offers), OffersListActivity.class);

        }

        // Read before the reservation tab is added, so it holds that tab's index: 1 when the
        // offers tab is absent and 2 when it is present.
        reserveTab = tabHost.getTabWidget().getTabCount();
        // Either of the two feature names adds the same reservation tab. The else-if keeps a gym
        // that lists both names from getting two reservation tabs.
        if (Tools.checkFeature(MainActivity.this, "reserve")) {
            addTab(R.drawable.ic_reserve, getResources().getString(R.string.reserve), GymReservationListActivity.class);
        } else if (Tools.checkFeature(MainActivity.this, "reservation")) {
            addTab(R.drawable.ic_reserve, getResources().getString(R.string.reserve), GymReservationListActivity.class);
        }

        if (Tools.checkFeature(MainActivity.this, "classes")) {
            addTab(R.drawable.ic_date, getResources().getString(R.string.Classes), ClassesListActivity.class);

        }

        // The profile tab is only for a logged-in customer and is always the last tab when
        // present.
        if (settings.isCustomerLogin()) {
            addTab(R.drawable.ic_account_white, getResources().getString(R.string.Me), ProfileActivity.class);
        }
    }

    /**
     * Builds the indicator from tab_indicator and sets only its icon. It sets an intent as the
     * content, so TabHost starts cls as the tab's embedded activity. Every tab uses the same tag
     * "tab", so tabs are told apart only by position, which is how switchTab and reserveTab
     * address them.
     */
    private void addTab(int icon, String text, Class<?> cls) {

        Intent intent;
        TabHost.TabSpec tabSpec;
        intent = new Intent(this, cls);
        tabSpec = tabHost.newTabSpec("tab");

        // Inflated with attachToRoot false because TabHost attaches the indicator itself when the
        // tab is added.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.tab_indicator, getTabWidget(), false);
        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(icon);
        tabSpec.setIndicator(view);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    /**
     * Fetches the logged-in customer's profile by Tools.getID. On success it stores the info, the
     * token and the admin flag, marks isProfile, refreshes the drawer header, and then calls
     * allowNotification(1).
     */
    private void getProfile() {
        subscription = WebService.getInstance().getRouter().getUserProfile(
                Tools.md5(settings.getGymSetting().getId()),
                settings.getGymSetting().getId(),
                Tools.getID(MainActivity.this),
                settings.getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorMessage error = Tools.errorMessage(e);
                        // Same handling as in getSettings for 503 and 401. Other errors are shown
                        // in a snackbar, and concatenating with "" turns a null message into the
                        // text "null".
                        if (error.getCode() == 503) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(MainActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (error.getCode() == 401) {
                            Tools.logout(MainActivity.this);
                        } else {
                            Tools.snack("" + error.getMessage(), MainActivity.this);
                        }
                    }

                    @Override
                    public void onNext(CustomerResponse customerResponse) {
                        settings.setCustomerInfo(MainActivity.this, customerResponse.getResponse());
                        // The token is replaced only when the reply carries one; otherwise the
                        // stored token is kept.
                        if (customerResponse.getError().getToken() != null) {
                            settings.setCustomerToken(customerResponse.getError().getToken());
                        }
                        // A role_id of 2 sets the admin flag and any other value clears it.
                        // initializeDrawer has already read the flag by the time this reply
                        // arrives, so the new value affects the toolbar push button and
                        // reservation rows the next time the drawer is built.
                        settings.setAdmin(customerResponse.getResponse().getRole_id() == 2);
                        isProfile = true;
                        updateProfile();
                        // Type 1 is neither of the types allowNotification acts on, so this only
                        // runs its server call and closes the drawer.
                        allowNotification(1);
                    }
                });
    }

    /**
     * Closes the drawer, shows the loader and sends the router's logout request with the stored
     * push-notification token. Success and failure are handled the same way. Type 0 clears the
     * admin, team and login flags and opens LoginActivity. Type 2 clears login and gym selection
     * and opens the gym list. Any other type only hides the loader again.
     */
    private void allowNotification(int type) {
        drawer.closeDrawer(Gravity.START);

        showProgress(true);

        subscription = WebService.getInstance().getRouter().logout(
                Tools.md5(settings.getGymSetting().getId()),
                settings.getGymSetting().getId(),
                Tools.getID(MainActivity.this),
                settings.getCustomerPushNotificationToken())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loader is hidden before any navigation, so a failed call still
                        // leaves the screen usable.
                        showProgress(false);
                        if(type == 0){
                            settings.setAdmin(false);
                            settings.setTeam(false);
                            settings.setCustomerLogin(false);
                            settings.logout();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }else if (type == 2) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(MainActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }


                    @Override
                    public void onNext(TokenResponse tokenResponse) {
                        showProgress(false);
                        // Repeats the onError branches, so the next screen does not depend on
                        // whether the server call succeeded.
                        if(type == 0){
                            settings.setAdmin(false);
                            settings.setTeam(false);
                            settings.setCustomerLogin(false);
                            settings.logout();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }else if (type == 2) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(MainActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                });

    }


    /**
     * Drawer header views, found in initializeDrawer; updateProfile needs them to be assigned
     * first.
     */
    ImageView customer_img, progress;
    TextView customer_name, customer_member;


    /**
     * Fills the drawer header from the stored customer info. It shows the member id prefixed with
     * "#" (member id 57 gives "#57"), or the mobile number when there is no member id; if both are
     * missing, the previous text stays. The image is loaded in up to two steps, and the default
     * picture is shown when there is no image path or both steps fail.
     */
    private void updateProfile() {
        customer_name.setText(settings.getCustomerInfo(MainActivity.this).getName());
        if (settings.getCustomerInfo(MainActivity.this).getMember_id() != null) {
            customer_member.setText("#" + settings.getCustomerInfo(MainActivity.this).getMember_id());
        } else if (settings.getCustomerInfo(MainActivity.this).getMobile() != null) {
            customer_member.setText("" + settings.getCustomerInfo(MainActivity.this).getMobile());
        }

        if (settings.getCustomerInfo(MainActivity.this) != null &&
                settings.getCustomerInfo(MainActivity.this).getImage()
                        != null && !settings.getCustomerInfo(MainActivity.this).getImage().isEmpty()) {
            progress.setVisibility(View.VISIBLE);
            // The first attempt uses NetworkPolicy.OFFLINE, so Picasso serves the image only from
            // its cache. The URL is the base image URL followed by the stored relative image path.
            Picasso.with(MainActivity.this).
                    load(Constants.APP_BASE_IMAGE_URL + settings.getCustomerInfo(MainActivity.this).getImage())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.logo)
                    .into(customer_img, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // On a cache miss the image path is checked again and then loaded with
                            // network access allowed, with the logo as placeholder.
                            if (settings.getCustomerInfo(MainActivity.this) != null &&
                                    settings.getCustomerInfo(MainActivity.this).getImage() != null
                                    && !settings.getCustomerInfo(MainActivity.this).getImage().isEmpty()

                            ) {
                                Picasso.with(MainActivity.this).
                                        load(Constants.APP_BASE_IMAGE_URL + settings.getCustomerInfo(MainActivity.this).getImage())
                                        .placeholder(R.drawable.logo)
                                        .into(customer_img, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                // Both loads failed: the spinner is hidden and the
                                                // default personal picture is shown.
                                                progress.setVisibility(View.GONE);
                                                customer_img.setImageResource(R.drawable.personalpic);
                                            }
                                        });
                            }
                        }
                    });
        } else {
            // No image path is stored, so the spinner is hidden at once and the default picture is
            // used.
            progress.setVisibility(View.GONE);
            customer_img.setImageResource(R.drawable.personalpic);
        }
    }

    /**
     * Everything here lives in the navigation view's first header view, not in menu items. The
     * method sets the rows that depend on login, hides every feature row, shows the rows whose
     * features are listed, wires each row's click handler, and for a logged-in customer fetches
     * the FCM token.
     */
    private void initializeDrawer() {

        View headerLay = navigationView.getHeaderView(0);

        RelativeLayout user_profile_imgLay = headerLay.findViewById(R.id.user_profile_imgLay);
        customer_img = headerLay.findViewById(R.id.customer_img);
        progress = headerLay.findViewById(R.id.progress);
        customer_name = headerLay.findViewById(R.id.customer_name);
        customer_member = headerLay.findViewById(R.id.customer_member);

        // The header's image spinner plays the same raw loader animation as the full-screen
        // loader.
        Glide.with(this).load(R.raw.loader2).into(progress);

        RelativeLayout LoginLay = headerLay.findViewById(R.id.loginLay);
        RelativeLayout user_profile_Lay = headerLay.findViewById(R.id.user_profile_Lay);
        TextView signIn_SignUp = headerLay.findViewById(R.id.signIn_SignUp);
        RelativeLayout GalleryLay = headerLay.findViewById(R.id.galleryLay);
        RelativeLayout VideosLay = headerLay.findViewById(R.id.videosLay);
        RelativeLayout NewsLay = headerLay.findViewById(R.id.newsLay);
        RelativeLayout OurTeamLay = headerLay.findViewById(R.id.ourTeamLay);
        RelativeLayout BodyProgressLay = headerLay.findViewById(R.id.bodyProgressLay);
        RelativeLayout BMILay = headerLay.findViewById(R.id.BMILay);
        RelativeLayout StoreLay = headerLay.findViewById(R.id.StoreLay);
        RelativeLayout SettingLay = headerLay.findViewById(R.id.SettingLay);
        RelativeLayout ShareLay = headerLay.findViewById(R.id.ShareLay);
        RelativeLayout RateLay = headerLay.findViewById(R.id.RateLay);
        RelativeLayout RateGymLay = headerLay.findViewById(R.id.RateGymLay);
        RelativeLayout SignOutLay = headerLay.findViewById(R.id.SignOutLay);
        RelativeLayout ContactUsLay = headerLay.findViewById(R.id.ContactUsLay);
        RelativeLayout AboutUsLay = headerLay.findViewById(R.id.AboutUsLay);
        RelativeLayout GymTimeLay = headerLay.findViewById(R.id.GymTimeLay);
        TextView timeSlotsLay = headerLay.findViewById(R.id.timeSlotsLay);
        RelativeLayout WorkoutLay = headerLay.findViewById(R.id.WorkoutLay);
        RelativeLayout services_history_Lay = headerLay.findViewById(R.id.services_history_Lay);
        RelativeLayout services_Lay = headerLay.findViewById(R.id.services_Lay);
        RelativeLayout recharge_Lay = headerLay.findViewById(R.id.recharge_Lay);
        RelativeLayout plansLay = headerLay.findViewById(R.id.plansLay);
        RelativeLayout users_lay = headerLay.findViewById(R.id.users_lay);
        RelativeLayout branches_lay = headerLay.findViewById(R.id.branches_lay);
        RelativeLayout changeGymLay = headerLay.findViewById(R.id.changeGymLay);
        RelativeLayout subscriptionsLay = headerLay.findViewById(R.id.subscriptionsLay);

        // A customer counts as logged out when the login flag is off or no customer info is
        // stored. Otherwise getProfile starts in the background and the profile section, barcode,
        // notification and sign-out controls are shown.
        if (!settings.isCustomerLogin() || settings.getCustomerInfo(MainActivity.this) == null) {
            LoginLay.setVisibility(View.VISIBLE);
            user_profile_Lay.setVisibility(View.GONE);
            toolbarBarcode.setVisibility(View.GONE);
            toolbarNotification.setVisibility(View.GONE);
            toolbarChat.setVisibility(View.GONE);
            SignOutLay.setVisibility(View.GONE);
            BodyProgressLay.setVisibility(View.GONE);
            customer_img.setImageResource(R.drawable.personalpic);
        } else {
            getProfile();
            LoginLay.setVisibility(View.GONE);
            user_profile_Lay.setVisibility(View.VISIBLE);
            toolbarBarcode.setVisibility(View.VISIBLE);
            toolbarNotification.setVisibility(View.VISIBLE);
            SignOutLay.setVisibility(View.VISIBLE);
            BodyProgressLay.setVisibility(View.VISIBLE);

        }

        // Every feature row starts hidden, and the loop below shows only rows whose feature is
        // listed. BodyProgressLay, made visible above, is hidden here again and reappears only
        // through the bmi feature. toolbarChat likewise needs the chats feature.
        StoreLay.setVisibility(View.GONE);
        branches_lay.setVisibility(View.GONE);
        plansLay.setVisibility(View.GONE);
        WorkoutLay.setVisibility(View.GONE);
        services_history_Lay.setVisibility(View.GONE);
        services_Lay.setVisibility(View.GONE);
        recharge_Lay.setVisibility(View.GONE);
        GalleryLay.setVisibility(View.GONE);
        VideosLay.setVisibility(View.GONE);
        NewsLay.setVisibility(View.GONE);
        BodyProgressLay.setVisibility(View.GONE);
        OurTeamLay.setVisibility(View.GONE);
        users_lay.setVisibility(View.GONE);
        GymTimeLay.setVisibility(View.GONE);
        timeSlotsLay.setVisibility(View.GONE);
        subscriptionsLay.setVisibility(View.GONE);
        toolbarChat.setVisibility(View.GONE);

        // The push button follows the admin flag stored at this moment.
        if (settings.isAdmin()) {
            toolbarPush.setVisibility(View.VISIBLE);
        } else {
            toolbarPush.setVisibility(View.GONE);
        }

        // Any role id other than 1 shows the users row, even when the teams feature is absent.
        if (Tools.getRoleID(MainActivity.this) != 1) {
            users_lay.setVisibility(View.VISIBLE);
        }

        // A new local Settings instance hides the field for the rest of this method, and the
        // feature checks below read from it.
        Settings settings = new Settings(this);
        if (settings.getGymSetting() != null && settings.getGymSetting().getFeatures() != null) {
            // Each listed feature string is compared against every row's feature name. Features
            // not in the list leave their rows hidden, and a duplicate entry only sets the same
            // visibility again.
            for (int i = 0; i < settings.getGymSetting().getFeatures().size(); i++) {
                if (settings.getGymSetting().getFeatures().get(i).equals("products")) {
                    StoreLay.setVisibility(View.VISIBLE);
                }
                if (settings.isCustomerLogin() && settings.getGymSetting().getFeatures().get(i).equals("chats")) {
                    toolbarChat.setVisibility(View.VISIBLE);
                }

                if (settings.getGymSetting().getFeatures().get(i).equals("plans")) {
                    subscriptionsLay.setVisibility(View.VISIBLE);
                }

                if (settings.getGymSetting().getFeatures().get(i).equals("branches")) {
                    branches_lay.setVisibility(View.VISIBLE);
                }

                // Meals, exercises and the wallet history need a logged-in customer with role id
                // 1.
                if (settings.isCustomerLogin() && settings.getGymSetting().getFeatures().get(i).equals("meals")
                        && Tools.getRoleID(MainActivity.this) == 1) {
                    plansLay.setVisibility(View.VISIBLE);
                }

                if (settings.isCustomerLogin() && settings.getGymSetting().getFeatures().get(i).equals("exercises")
                        && Tools.getRoleID(MainActivity.this) == 1) {
                    WorkoutLay.setVisibility(View.VISIBLE);
                }
                if (settings.isCustomerLogin() && settings.getGymSetting().getFeatures().get(i).equals("wallets")
                        && Tools.getRoleID(MainActivity.this) == 1) {
                    services_history_Lay.setVisibility(View.VISIBLE);
                }
                // With the wallets feature, any logged-in customer gets the services and recharge
                // rows, whatever the role.
                if (settings.isCustomerLogin() && settings.getGymSetting().getFeatures().get(i).equals("wallets")) {
                    services_Lay.setVisibility(View.VISIBLE);
                    recharge_Lay.setVisibility(View.VISIBLE);
                }
                if (settings.getGymSetting().getFeatures().get(i).equals("galleries")) {
                    GalleryLay.setVisibility(View.VISIBLE);
                }
                if (settings.getGymSetting().getFeatures().get(i).equals("videos")) {
                    VideosLay.setVisibility(View.VISIBLE);
                }
                if (settings.getGymSetting().getFeatures().get(i).equals("news")) {
                    NewsLay.setVisibility(View.VISIBLE);
                }
                if (settings.isCustomerLogin()
                        && settings.getGymSetting().getFeatures().get(i).equals("bmi")) {
                    BodyProgressLay.setVisibility(View.VISIBLE);
                }
                // Team accounts never get the team row, because their first tab is already the
                // team users list (see setTabs).
                if (settings.getGymSetting().getFeatures().get(i).equals("teams")
                        && !settings.isTeam()) {
                    OurTeamLay.setVisibility(View.VISIBLE);

                    if (Tools.getRoleID(MainActivity.this) != 1) {
                        users_lay.setVisibility(View.VISIBLE);
                    }
                }

                // For either reservation feature name, a logged-in admin gets the time-slot row
                // and the reservation row labelled gymReservations. For everyone else both rows
                // are hidden, and the label is set to reserveAppointment.
                if (settings.getGymSetting().getFeatures().get(i).equals("reserve") ||
                        settings.getGymSetting().getFeatures().get(i).equals("reservation")) {

                    if (settings.isCustomerLogin() && settings.isAdmin()) {
                        GymTimeLay.setVisibility(View.VISIBLE);
                        timeSlotsLay.setVisibility(View.VISIBLE);
                        timeSlotsLay.setText(getResources().getString(R.string.gymReservations));
                    } else {
                        GymTimeLay.setVisibility(View.GONE);
                        timeSlotsLay.setVisibility(View.GONE);
                        timeSlotsLay.setText(getResources().getString(R.string.reserveAppointment));
                    }
                }
            }
        }

        // Jumps to the reservation tab at the index setTabs kept.
        timeSlotsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);

                switchTab(reserveTab);
            }
        });

        subscriptionsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, SubscriptionActivity.class);
                startActivity(intent);
            }
        });
        GymTimeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, GymSlotsListActivity.class);
                startActivity(intent);
            }
        });

        WorkoutLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, WorkoutActivity.class);
                startActivity(intent);
            }
        });

        plansLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, PlansActivity.class);
                startActivity(intent);
            }
        });
        services_history_Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, ServicesHistoryActivity.class);
                startActivity(intent);
            }
        });
        services_Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, ServicesListActivity.class);
                startActivity(intent);
            }
        });
        recharge_Lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, RechargeListActivity.class);
                startActivity(intent);
            }
        });

        // This activity finishes when the login screen opens, so going back from login does not
        // return to this instance.
        signIn_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        StoreLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, ProductsListActivity.class);
                startActivity(intent);
            }
        });

        GalleryLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, GalleryListActivity.class);
                startActivity(intent);
            }
        });

        VideosLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, VideosListActivity.class);
                startActivity(intent);
            }
        });

        NewsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, NewsListActivity.class);
                startActivity(intent);
            }
        });

        OurTeamLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, TeamListActivity.class);
                startActivity(intent);
            }
        });
        users_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, UsersListActivity.class);
                startActivity(intent);
            }
        });
        branches_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, BranchesListActivity.class);
                startActivity(intent);
            }
        });

        BodyProgressLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, ProgressListActivity.class);
                startActivity(intent);
            }
        });
        BMILay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, BMICalculationActivity.class);
                startActivity(intent);
            }
        });
        ContactUsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, ContactUsActivity.class);
                startActivity(intent);
            }
        });
        AboutUsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                // Passes the extra flag with the value "about" to the opened screen.
                intent.putExtra("flag", "about");
                startActivity(intent);
            }
        });
        SettingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AppSettingActivity.class);
                // Request code 7: when it returns RESULT_OK with update "true", onActivityResult
                // restarts this activity with REFRESH set.
                startActivityForResult(intent, 7);
            }
        });
        RateGymLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, GymRateActivity.class);
                // Request code 5: when it returns RESULT_OK with update "true", onActivityResult
                // selects the first tab.
                startActivityForResult(intent, 5);
            }
        });
        ShareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.shareApp(MainActivity.this);
            }
        });

        RateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Tools.rateApp(MainActivity.this);
            }
        });

        // Asks for confirmation first; only the positive button signs out, through
        // allowNotification(0). The negative button has no listener.
        SignOutLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this)
                        .setType(AlertDialog.CONFIRMATION)
                        .setTitle(getResources().getString(R.string.SignOut))
                        .setMessage(getResources().getString(R.string.logoutMessage))
                        .setImage(R.drawable.ic_menu_sign_out)
                        .setAnimation(Animation.POP)
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .setPositiveButton(getResources().getString(R.string.yes), new OnClickListener() {
                            @Override
                            public void onClick() {
                                allowNotification(0);
                            }

                        }).build();

            }
        });

        // Changing the gym asks for no confirmation and goes straight through
        // allowNotification(2).
        changeGymLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allowNotification(2);

            }
        });
        // Only for logged-in customers. The FCM token is fetched asynchronously, stored in
        // Settings and then sent to the server. If the task fails, the method returns before
        // anything is stored or sent.
        if (settings.isCustomerLogin()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    new Settings(MainActivity.this.getApplicationContext()).setCustomerPushNotificationToken(token);
                    setUserToken(token);
                }
            });
        }

    }


    /**
     * Sends the push token to the server for the current customer id, with an MD5 of the gym id
     * and the gym id itself. All callbacks are empty, so a failed or successful reply changes
     * nothing on screen.
     */
    private void setUserToken(String token) {
        subscription = WebService.getInstance().getRouter().setToken(
                Tools.md5(this.settings.getGymSetting().getId()),
                this.settings.getGymSetting().getId(),
                Tools.getID(this),
                token
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SetTokenResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SetTokenResponse setTokenResponse) {
                    }
                });
    }

    /**
     * For a role id other than 1, it opens the wallet scanner when camera permission is granted,
     * with result code 13. Without permission, on Android 6 and later it only requests the
     * permission, and the user has to tap again to scan. For role id 1 it shows the customer's
     * barcode dialog instead, whose button handler is empty.
     */
    @BindClick(R.id.toolbarBarcode)
    private void toolbarBarcode() {

        if (settings.getCustomerInfo(MainActivity.this).getRole_id() != 1) {
            if (!ImageUtils.hasPermissions(MainActivity.this, PermissionUtils.CAMERA_PERMISSIONS)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This 5 is a permission request code. It comes back through a different
                    // callback than the activity-result code 5 used for RateGymLay.
                    requestPermissions(PermissionUtils.CAMERA_PERMISSIONS, 5);
                }
            } else {
                Intent intent = new Intent(MainActivity.this, WalletScannerActivity.class);
                startActivityForResult(intent, 13);
            }
        } else {
            new BarcodeAlertDialog.Builder(MainActivity.this)
                    .setCustomer(settings.getCustomerInfo(MainActivity.this))
                    .setPositiveButton(new OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    }).build();
        }

    }

    @BindClick(R.id.toolbarNotification)
    private void toolbarNotification() {
        Intent intent = new Intent(MainActivity.this, NotificationsActivity.class);
        startActivity(intent);
    }

    @BindClick(R.id.toolbarChat)
    private void toolbarChat() {
        Intent intent = new Intent(MainActivity.this, ChatListActivity.class);
        startActivity(intent);
    }

    @BindClick(R.id.toolbarPush)
    private void toolbarPush() {
        Intent intent = new Intent(MainActivity.this, UsersChatActivity.class);
        startActivity(intent);
    }

    /**
     * The home button and btnMenu share the same toggle behaviour.
     */
    @BindClick(R.id.toolbarHome)
    private void toolbarHome() {
        openDrawer();
    }

    /**
     * Toggles the start-side drawer: it closes the drawer when open and opens it otherwise.
     */
    @BindClick(R.id.btnMenu)
    private void openDrawer() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);

        }
    }

    /**
     * Applies the stored language through LocaleHelper and sets the window's layout direction.
     * "en" gives left-to-right, and any other stored value gives right-to-left.
     */
    protected void changeDirection() {

        settings = new Settings(this);
        LocaleHelper.setLocale(this, settings.getLanguage());

        if (settings.getLanguage().equals("en")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    /**
     * Selects a tab by position. Since every tab shares one tag, positions are the only way to
     * address them, for example the reserveTab index from the drawer's reservation row.
     */
    public void switchTab(int tab) {
        tabHost.setCurrentTab(tab); // THIS IS THE LINE THAT SWITCHES TABS PROGRAMATICALLY
    }

    /**
     * Sets the text of the custom toolbar title view.
     */
    public void changeTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Re-reads the header and both badge counts each time the activity resumes. For example, a
     * stored badge count of 3 shows "3", and a count of 0 or less hides the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isProfile) {
            updateProfile();
        }

        if (Settings.getBadgeCount(this) > 0) {
            notifications_count.setVisibility(View.VISIBLE);
            notifications_count.setText("" + Settings.getBadgeCount(this));
        } else {
            notifications_count.setVisibility(View.GONE);
        }

        if (Settings.getChatCount(this) > 0) {
            chat_count.setVisibility(View.VISIBLE);
            chat_count.setText("" + Settings.getChatCount(this));
        } else {
            chat_count.setVisibility(View.GONE);
        }

    }

    /**
     * Each branch needs RESULT_OK and an "update" extra equal to "true"; other results are
     * ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Relaunches with REFRESH true. The new instance then, in onCreate, stores the language
        // and relaunches once more with the flag cleared.
        if (7 == requestCode && resultCode == RESULT_OK) {
            if (data.getStringExtra("update") != null && data.getStringExtra("update").equals("true")) {
                finish();
                Intent intent = getIntent();
                intent.putExtra(REFRESH, true);
                startActivity(intent);
            }
        } else if (5 == requestCode && resultCode == RESULT_OK) {
            if (data.getStringExtra("update") != null && data.getStringExtra("update").equals("true")) {
                getTabHost().setCurrentTab(0);
            }
        } else if (13 == requestCode && resultCode == RESULT_OK) {
            // A scan result is used only when it also carries a "code" extra.
            if (data.getStringExtra("update") != null && data.getStringExtra("update").equals("true") && data.getStringExtra("code") != null) {
                getMemberData(data.getStringExtra("code"));
            }
        }
    }

    /**
     * Tools.getMemberValue extracts the member value from the scanned code, and the profile is
     * looked up by that member value. A found profile opens UsersProfileActivity with its id as a
     * string extra. An error only hides the loader.
     */
    private void getMemberData(String code) {

        String member = Tools.getMemberValue(code);
        showProgress(true);
        subscription = WebService.getInstance().getRouter().getUserProfileByMember(
                Tools.md5(settings.getGymSetting().getId()),
                settings.getGymSetting().getId(),
                member,
                settings.getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerResponse>() {
                    @Override
                    public void onCompleted() {
                        showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showProgress(false);
                    }

                    @Override
                    public void onNext(CustomerResponse customerResponse) {
                        showProgress(false);
                        // A code that is no member's comes back without a profile: say so.
                        if (customerResponse.getResponse() == null) {
                            Tools.snack("" + customerResponse.getError().getDesc(), MainActivity.this);
                            return;
                        }
                        Intent intent = new Intent(MainActivity.this, UsersProfileActivity.class);
                        // The id is passed as a String through the "customer_id" extra, so the
                        // receiving screen has to read it as a string.
                        intent.putExtra("customer_id", "" + customerResponse.getResponse().getId());
                        startActivity(intent);

                    }
                });

    }

    /**
     * Shows or hides the full-screen loader; allowNotification and getMemberData turn it on, and
     * their callbacks turn it off.
     */
    private void showProgress(final boolean show) {
        progress_loader.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters this activity from the shared bus each time it pauses.
        BusProvider.getInstance().unregister(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only the call stored last in the shared field, so its callbacks no longer
        // reach this activity's views once it is destroyed.
        if (subscription != null)
            subscription.unsubscribe();
    }
}
