/*
 * Shows a single member's profile on behalf of staff, loading it by the id passed in the launching
 * intent and letting the user open that member's plans, workouts, progress, services, recharge and
 * chat screens. getProfile fetches the customer with RxJava on a background thread and delivers it
 * on the main thread, where it is stored in the customer field and drawn by updateProfile. The
 * same customer field is read by every click handler and is replaced after each points update or
 * wallet removal. Each request is kept in the subscription field so onDestroy can cancel it. Every
 * request maps error code 503 to clearing the stored session and returning to the gym list, and
 * code 401 to Tools.logout.
 */
package com.elbedor.ui.activities.users;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.response.CustomerResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.body.ProgressListActivity;
import com.elbedor.ui.activities.chat.ChatDetailsActivity;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.elbedor.ui.activities.plans.PlansViewAsActivity;
import com.elbedor.ui.activities.recharge.RechargeListActivity;
import com.elbedor.ui.activities.services.ServicesListActivity;
import com.elbedor.ui.activities.workout.WorkoutViewAsActivity;
import com.elbedor.utilities.AppActivity;
import com.elbedor.utilities.dialog.OnClickListener;
import com.elbedor.utilities.dialog.UpdatePointsDialog;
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

/**
 * Spork inflates this layout and fills the BindView fields when Spork.bind runs in onCreate, so no
 * view field may be used before that call.
 */
@BindLayout(R.layout.activity_profile_viewas)
public class UsersProfileActivity extends AppActivity {

    @BindView(R.id.customer_photo)
    ImageView mPhoto;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.email)
    TextView mEmailView;
    @BindView(R.id.firstname)
    TextView mFirstName;
    @BindView(R.id.customer_progress)
    ImageView customer_progress;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.member_type)
    TextView member_type;
    @BindView(R.id.expire_date)
    TextView mExpirydate;
    @BindView(R.id.birth_date)
    TextView mBirthdate;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.points)
    TextView points;

    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.member_id)
    TextView member_id;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each request reassigns this field, so onDestroy cancels whichever request was started last.
     */
    Subscription subscription;
    @BindView(R.id.emailLay)
    View emailLay;
    @BindView(R.id.phoneLay)
    View phoneLay;
    @BindView(R.id.birth_dateLay)
    View birth_dateLay;
    @BindView(R.id.expire_dateLay)
    View expire_dateLay;
    /**
     * Null until the first profile response arrives; the click handlers and the dialog all read
     * their member data from here.
     */
    Customer customer;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.wallet_photo)
    ImageView wallet_photo;
    @BindView(R.id.userNameLay)
    View userNameLay;
    @BindView(R.id.member_idLay)
    View member_idLay;

    @BindView(R.id.member_typeLay)
    View member_typeLay;
    /**
     * Stays 0 when the launching intent carries no "customer_id" extra, and that 0 is then sent in
     * the profile request.
     */
    int customer_id = 0;
    @BindView(R.id.parentLay)
    View parentLay;
    @BindView(R.id.updatePointsCard)
    CardView updatePointsCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialization, which reads the bound toolbar, tabs and refresh layout
        // straight away.
        Spork.bind(this);
        initialization();
    }

    private void initialization() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        title.setText(getResources().getString(R.string.Profile));
        // Role 1 hides the services tab and every other role shows it; recharge further down is
        // shown only for role 2.
        if(Tools.getRoleID(this) != 1) {
            service_tab.setVisibility(View.VISIBLE);
        }else {
            service_tab.setVisibility(View.GONE);
        }
        // The id arrives as a string extra; a value that is not a whole number makes parseInt
        // throw NumberFormatException here.
        if(getIntent().getStringExtra("customer_id") != null) {
            customer_id = Integer.parseInt(getIntent().getStringExtra("customer_id"));
        }
        // Glide plays the raw loader resource into the photo spinner; updateProfile later hides it
        // once the photo settles.
        Glide.with(this).load(R.raw.loader2).into(customer_progress);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        // A swipe repeats the same fetch as the first load, so pulling down always replaces the
        // shown data with a fresh server copy.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });
        getProfile();

        // The progress tab depends on a feature switch named "progress", not on the role.
        if (Tools.checkFeature(this, "progress")) {
            progress_tab.setVisibility(View.VISIBLE);
        } else {
            progress_tab.setVisibility(View.GONE);
        }

        if (Tools.getRoleID(this) == 2) {
            recharge_tab.setVisibility(View.VISIBLE);
        } else {
            recharge_tab.setVisibility(View.GONE);
        }

    }

    /**
     * Copies every field of the current customer into the views, hiding each row whose value is
     * null or empty so no blank labels remain. It is called after each successful fetch, points
     * update or wallet removal, and assumes customer is not null.
     */
    private void updateProfile(){
        // Only the value 2 shows female; any other value, including 0 for an unset gender, shows
        // male.
        if (customer.getGender() == 2) {
            gender.setText(getResources().getString(R.string.female));
        } else {
            gender.setText(getResources().getString(R.string.male));
        }
        if (customer.getName() != null && !customer.getName().isEmpty()) {
            mFirstName.setText(customer.getName());
        }
        // The wallet is a string, so the label is built by joining it with the localized points
        // word, for example "150" becomes "150 " plus that word.
        if (customer.getWallet() != null && !customer.getWallet().isEmpty()) {
            points.setText(customer.getWallet() + " " + getResources().getString(R.string.points));
            points.setVisibility(View.VISIBLE);
            // The comparison is on the text "0" exactly, so "0" hides the update card while "150"
            // or even "0.0" counts as a non-zero balance.
            if(!customer.getWallet().equals("0")){
                updatePointsCard.setVisibility(View.VISIBLE);
                // This decides the final visibility: with a non-zero balance the card stays
                // visible only for role 2 and is hidden for every other role.
                if(Tools.getRoleID(this) == 2 ) { updatePointsCard.setVisibility(View.VISIBLE); } else { updatePointsCard.setVisibility(View.GONE); }
            }else {
                updatePointsCard.setVisibility(View.GONE);
            }
        } else {
            points.setVisibility(View.GONE);
            updatePointsCard.setVisibility(View.GONE);
        }

        if (customer.getUser_name() != null && !customer.getUser_name().isEmpty()) {
            userName.setText(customer.getUser_name());
            userNameLay.setVisibility(View.VISIBLE);
        } else {
            userNameLay.setVisibility(View.GONE);
        }

        if (customer.getMember_id() != null && !customer.getMember_id().isEmpty()) {
            member_id.setText(customer.getMember_id());
            member_idLay.setVisibility(View.VISIBLE);
        } else {
            member_idLay.setVisibility(View.GONE);
        }
        // Without a wallet object, or with one that has no image, the wallet picture is hidden
        // rather than left showing the placeholder.
        if (customer.getWallet_object() != null) {
            if (customer.getWallet_object().getImage() != null && !customer.getWallet_object().getImage().isEmpty()) {
                // NetworkPolicy.OFFLINE makes Picasso try its cache only; the picture becomes
                // visible on success, and a cache miss falls through to onError below.
                Picasso.with(this).load(Constants.APP_BASE_IMAGE_URL + customer.getWallet_object().getImage())
                        .networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.ic_card_holder2).into(wallet_photo, new Callback() {
                    @Override
                    public void onSuccess() {
                        wallet_photo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                        // Second attempt without the offline policy, so the image is fetched from
                        // the network; if that also fails the wallet picture is hidden.
                        if (customer.getWallet_object() != null) {
                            if (customer.getWallet_object().getImage() != null && !customer.getWallet_object().getImage().isEmpty()) {
                                Picasso.with(UsersProfileActivity.this).load(Constants.APP_BASE_IMAGE_URL + customer.getWallet_object().getImage())
                                        .placeholder(R.drawable.ic_card_holder2).into(wallet_photo, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        wallet_photo.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError() {
                                        wallet_photo.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                wallet_photo.setVisibility(View.GONE);
            }
        } else {
            wallet_photo.setVisibility(View.GONE);
        }
        // The wallet name takes precedence as the member type; member_type from the customer is
        // used only when the wallet object or its name is missing or empty.
        if (customer.getWallet_object() != null && customer.getWallet_object().getName() != null && !customer.getWallet_object().getName().isEmpty()) {
            member_type.setText(customer.getWallet_object().getName());
            member_typeLay.setVisibility(View.VISIBLE);
        } else {
            if (customer.getMember_type() != null && !customer.getMember_type().isEmpty()) {
                member_type.setText(customer.getMember_type());
                member_typeLay.setVisibility(View.VISIBLE);
            } else {
                member_typeLay.setVisibility(View.GONE);
            }
        }
        if (customer.getMobile() != null && !customer.getMobile().isEmpty()) {
            mPhone.setText(customer.getMobile());
            phoneLay.setVisibility(View.VISIBLE);
        } else {
            phoneLay.setVisibility(View.GONE);
        }
        if (customer.getEmail() != null && !customer.getEmail().isEmpty()) {
            mEmailView.setText(customer.getEmail());
            emailLay.setVisibility(View.VISIBLE);
        } else {
            emailLay.setVisibility(View.GONE);
        }
        if (customer.getBirth_date() != null && !customer.getBirth_date().isEmpty()) {
            // The stored date is passed through Tools.convertToDate and prefixed with the
            // localized label and tab characters that line the value up in the row.
            mBirthdate.setText(getResources().getString(R.string.prompt_birth_date) + ":\t\t\t" + Tools.convertToDate(customer.getBirth_date()));
            birth_dateLay.setVisibility(View.VISIBLE);
        } else {
            birth_dateLay.setVisibility(View.GONE);
        }
        if (customer.getExpire_date() != null && !customer.getExpire_date().isEmpty()) {
            mExpirydate.setText(getResources().getString(R.string.expireIn2) + "\t\t" + Tools.convertToDate(customer.getExpire_date()));
            expire_dateLay.setVisibility(View.VISIBLE);
        } else {
            expire_dateLay.setVisibility(View.GONE);
        }
        // The spinner is shown while the photo loads and is hidden on every outcome below, so it
        // never stays over a finished image.
        if (customer.getImage() != null && !customer.getImage().isEmpty()) {
            customer_progress.setVisibility(View.VISIBLE);
            // Same cache-first pattern as the wallet picture: the offline attempt runs first and a
            // miss retries from the network.
            Picasso.with(this).load(Constants.APP_BASE_IMAGE_URL + customer.getImage())
                    .networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.personalpic).into(mPhoto, new Callback() {
                @Override
                public void onSuccess() {
                    customer_progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                    if (customer.getImage() != null && !customer.getImage().isEmpty()) {
                        Picasso.with(UsersProfileActivity.this).load(Constants.APP_BASE_IMAGE_URL + customer.getImage())
                                .placeholder(R.drawable.personalpic).into(mPhoto, new Callback() {
                            @Override
                            public void onSuccess() {
                                customer_progress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                // Both attempts failed, so the default portrait is set explicitly
                                // in place of the failed load.
                                customer_progress.setVisibility(View.GONE);
                                mPhoto.setImageResource(R.drawable.personalpic);
                            }
                        });
                    }
                }
            });
        } else {
            // No image path at all: the spinner is hidden and the default portrait shown without
            // any request.
            customer_progress.setVisibility(View.GONE);
            mPhoto.setImageResource(R.drawable.personalpic);
        }
    }
    /**
     * Loads the member identified by customer_id for the current gym. When the network is
     * unavailable it only shows the connection status and sends no request. Otherwise it shows the
     * refresh spinner and hides the whole content area until a response arrives.
     */
    private void getProfile() {
        // Any open soft keyboard is closed first, using the view with id login_form as the window
        // reference.
        hideKeyboard(this,findViewById(R.id.login_form));
        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            showConnectionStatus(false,coordinatorLayout,this);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            // The content stays hidden on failure, because only onNext makes it visible again.
            parentLay.setVisibility(View.GONE);
            // The request sends the MD5 hash of the gym id together with the raw gym id, the
            // member id and the current language; settings and language are inherited fields.
            subscription = WebService.getInstance().getRouter()
                    .getUserProfile(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId() , customer_id , language)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CustomerResponse>() {
                        @Override
                        public void onCompleted() {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            swipeRefreshLayout.setRefreshing(false);
                            ErrorMessage error =  Tools.errorMessage(e);
                            if(error.getCode() == 503) {
                                settings.logout();
                                settings.setGymSelected(false);
                                settings.setCustomerLogin(false);
                                Intent intent = new Intent(UsersProfileActivity.this, GymListActivity.class);
                                startActivity(intent);
                                finish();
                            }else if(error.getCode() == 401) {
                                Tools.logout(UsersProfileActivity.this);
                            }else {
                                // Appending an empty string turns a null message into the text
                                // "null" instead of passing null to the snackbar.
                                Tools.snack(error.getMessage() + "", UsersProfileActivity.this);
                            }
                        }

                        @Override
                        public void onNext(CustomerResponse response) {
                            swipeRefreshLayout.setRefreshing(false);
                            customer = response.getResponse();
                            parentLay.setVisibility(View.VISIBLE);
                            updateProfile();
                        }
                    });
        }
    }

    /**
     * Bound late in the class, but Spork fills all fields in the same bind call, so initialization
     * can already set their visibility.
     */
    @BindView(R.id.progress_tab)
    View progress_tab;
    @BindView(R.id.service_tab)
    View service_tab;
    @BindView(R.id.recharge_tab)
    View recharge_tab;

    /**
     * Each tab handler passes the member both as a string id and as the whole customer object;
     * this handler and the services one use request code 14 so onActivityResult can reload
     * afterwards.
     */
    @BindClick(R.id.recharge_tab)
    private void recharge_tab(){
        Intent i = new Intent(this , RechargeListActivity.class);
        i.putExtra("customer_id", "" + customer.getId());
        i.putExtra("customer", customer);
        startActivityForResult(i, 14);
    }

    @BindClick(R.id.service_tab)
    private void service_tab(){
        Intent i = new Intent(this , ServicesListActivity.class);
        i.putExtra("customer_id", "" + customer.getId());
        i.putExtra("customer", customer);
        startActivityForResult(i, 14);
    }
    /**
     * Progress, plans, workout and chat are started without a result, so returning from them does
     * not reload the profile.
     */
    @BindClick(R.id.progress_tab)
    private void progress_tab(){
        Intent i = new Intent(this , ProgressListActivity.class);
        i.putExtra("customer_id", "" + customer.getId());
        i.putExtra("customer", customer);
        startActivity(i);
    }

    @BindClick(R.id.plans_tab)
    private void plans_tab()
    {
        Intent i = new Intent(this , PlansViewAsActivity.class);
        i.putExtra("customer_id", "" + customer.getId());
        i.putExtra("customer", customer);
        startActivity(i);
    }

    @BindClick(R.id.workout_tab)
    private void workout_tab(){
        Intent i = new Intent(this , WorkoutViewAsActivity.class);
        i.putExtra("customer_id", "" + customer.getId());
        i.putExtra("customer", customer);
        startActivity(i);
    }
    /**
     * Dials only when a mobile number exists; otherwise a snackbar reports that no mobile is
     * attached.
     */
    @BindClick(R.id.call)
    private void call()
    {
        if ((customer.getMobile() != null) && (!customer.getMobile().isEmpty())) {
            Tools.call(this, customer.getMobile());
        } else {
            snack(getResources().getString(R.string.noMobileAttached));
        }

    }
    @BindClick(R.id.chat)
    private void chat()
    {
        Intent i = new Intent(this , ChatDetailsActivity.class);
        i.putExtra("customer_id", "" + customer.getId());
        i.putExtra("customer", customer);
        startActivity(i);
    }

    /**
     * Builds the points dialog for the current customer and wires two actions: adding points and
     * removing the wallet.
     */
    @BindClick(R.id.updatePoints)
    private void updatePoints(){
        final UpdatePointsDialog.Builder builder = new UpdatePointsDialog.Builder(this);
        builder.setCustomer(customer).setAddButton(new OnClickListener() {
            @Override
            public void onClick() {
                // getPoints is read when the button is pressed, so whatever value was entered in
                // the dialog at that moment is sent.
                updateMemberPoints(builder.getPoints());
            }
        }).setRemoveWalletButton(new OnClickListener() {
            @Override
            public void onClick() {
                removeWallet();
            }
        }).build();    }
        /**
         * Asks the server to remove the member's wallet and redraws the profile from the customer
         * returned in the response.
         */
        private void removeWallet(){

            // The two trailing zero arguments are sent as given; errors are handled exactly as in
            // getProfile.
            subscription = WebService.getInstance().getRouter()
                    .removeMemberWallet(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), customer.getId() , 0 , 0 )
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CustomerResponse>() {
                        @Override
                        public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        ErrorMessage error =  Tools.errorMessage(e);
                        if(error.getCode() == 503) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(UsersProfileActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(error.getCode() == 401) {
                            Tools.logout(UsersProfileActivity.this);
                        }else {
                            Tools.snack(error.getMessage() + "" , UsersProfileActivity.this);
                        }
                    }

                    @Override
                    public void onNext(CustomerResponse response) {
                        snack(getResources().getString(R.string.pointsUpdated));
                        swipeRefreshLayout.setRefreshing(false);
                        customer = response.getResponse();
                        updateProfile();
                    }
                });
    }
    /**
     * Sends the points value as entered, as a string, for the current member and redraws the
     * profile from the returned customer.
     */
    private void updateMemberPoints(String pointsValue){

        // Unlike getProfile, this does not check the network or start the spinner first; failures
        // arrive through onError.
        subscription = WebService.getInstance().getRouter()
                .updateMemberPoints(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), customer.getId() , pointsValue)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerResponse>() {
                    @Override
                    public void onCompleted() {
                      swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        ErrorMessage error =  Tools.errorMessage(e);
                        if(error.getCode() == 503) {
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent intent = new Intent(UsersProfileActivity.this, GymListActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(error.getCode() == 401) {
                            Tools.logout(UsersProfileActivity.this);
                        }else {
                            Tools.snack(error.getMessage() + "" , UsersProfileActivity.this);
                        }
                    }

                    // The response holds the updated customer, so the new balance and card
                    // visibility come from the server and not from the value typed in the dialog.
                    @Override
                    public void onNext(CustomerResponse response) {
                        snack(getResources().getString(R.string.pointsUpdated));
                        swipeRefreshLayout.setRefreshing(false);
                        customer = response.getResponse();
                        updateProfile();
                    }
                });
    }
    /**
     * Opens a WhatsApp chat for the member's mobile number through an ACTION_VIEW intent, or shows
     * the no-mobile message when the number is missing.
     */
    @BindClick(R.id.whatsApp_btn)
    private void whatsApp_btn(){

        if ((customer.getMobile() != null) && (!customer.getMobile().isEmpty())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The number is appended to the query exactly as stored, with no formatting or country
            // code added.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + customer.getMobile()));
            startActivity(intent);

        } else
        {
            snack(getResources().getString(R.string.noMobileAttached));
        }
    }

    /**
     * Reloads only when request code 14 came back with RESULT_OK and an "update" extra equal to
     * "true"; any other result leaves the shown data as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (14 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The null check comes first so that a missing "update" extra is simply ignored
                // rather than compared.
                if ((data.getStringExtra("update") != null) && data.getStringExtra("update").equals("true")) {
                    getProfile();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancelling the last request stops its callbacks from touching views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.unsubscribe();
    }
    /**
     * The toolbar's up arrow is routed to onBackPressed, so it behaves the same as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back simply finishes this screen and returns no result to whoever started it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
