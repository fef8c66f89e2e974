/*
 * Shows one team's profile loaded from the server and lets the viewer ask to join the team or
 * cancel their own request. Logged-in customers whose role id is not 1 instead see the team's
 * member list, where they can approve or reject requests. initialization reads team_id from the
 * intent and calls getProfile, which fetches a CustomerResponse off the main thread and passes the
 * result to updateProfile to fill the views. request and updateRequest send subscribe or update
 * calls and, on success, call getProfile again so the screen shows the new state. The fields
 * customer and request_id are filled by a loaded profile and read by the tap handlers, and
 * subscription holds the latest network call so onDestroy can unsubscribe it.
 */
package com.elbedor.ui.activities.team;

import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.Router;
import com.elbedor.api.service.WebService;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.response.CustomerResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.elbedor.ui.adapters.users.TeamUsersAdapter;
import com.elbedor.ui.interfaces.OnClassUsersClickListener;
import com.elbedor.utilities.AppActivity;
import com.elbedor.utilities.dialog.AlertDialog;
import com.elbedor.utilities.dialog.Animation;
import com.elbedor.utilities.dialog.OnClickListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@BindLayout(R.layout.activity_team_profile_viewas)
public class TeamProfileActivity extends AppActivity {

    /**
     * Rebuilt on every updateProfile call that shows the member list, so it always wraps the users
     * from the latest response.
     */
    TeamUsersAdapter teamUsersAdapter;

    @BindView(R.id.firstname)
    TextView mFirstName;
    @BindView(R.id.customer_photo)
    ImageView mPhoto;
    @BindView(R.id.customer_progress)
    ImageView customer_progress;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.position_lay)
    View position_lay;
    @BindView(R.id.email)
    TextView mEmailView;
    @BindView(R.id.emailLay)
    View emailLay;
    @BindView(R.id.birth_date)
    TextView mBirthdate;
    @BindView(R.id.birth_dateLay)
    View birth_dateLay;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.phoneLay)
    View phoneLay;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.bio)
    TextView bio;
    @BindView(R.id.bioLay)
    View bioLay;
    @BindView(R.id.subscribeFees)
    TextView subscribeFees;
    @BindView(R.id.requestCard)
    CardView requestCard;
    @BindView(R.id.request)
    TextView request;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerview_users)
    RecyclerView recyclerview_users;

    @BindView(R.id.parentLay)
    View parentLay;
    @BindView(R.id.users_lay)
    View users_lay;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Latest profile from getProfile's onNext; it stays null until the first response arrives, and
     * updateProfile and request both read it.
     */
    Customer customer;
    /**
     * Each getProfile, request or updateRequest call overwrites this, so only the most recent call
     * is the one unsubscribed in onDestroy.
     */
    Subscription subscription;
    /**
     * Stays 0 when the intent carries no "team_id" extra; otherwise it is parsed from that string
     * extra in initialization.
     */
    int team_id = 0;
    /**
     * Id of the current user's own entry in the team's users list, found in updateProfile and sent
     * as the request id when the request card cancels; it keeps its previous value (0 at first) if
     * the user is not in the list.
     */
    int request_id = 0;
    /**
     * Sent unchanged as the package argument of subscribeTeam when the request card subscribes.
     */
    int package_id = 8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialization, which dereferences the bound views such as toolbar,
        // title and swipeRefreshLayout.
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

        title.setText(getString(R.string.Profile));
        // Glide plays the loader resource into customer_progress, which updateProfile shows while
        // the photo loads.
        Glide.with(this).load(R.raw.loader2).into(customer_progress);

        // The extra arrives as a String and is parsed with Integer.parseInt, so "12" gives team 12
        // and a non-numeric string would throw NumberFormatException here.
        if (getIntent().getStringExtra("team_id") != null) {
            team_id = Integer.parseInt(getIntent().getStringExtra("team_id"));
        }

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        // Pull-to-refresh reloads the whole profile through the same getProfile path as the first
        // load.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getProfile();
                    }
                }
        );

        // First load; the views stay unfilled until getProfile's onNext calls updateProfile.
        getProfile();
    }

    /**
     * Copies the loaded customer into the views and needs customer to be non-null. Optional rows
     * are hidden when their value is null or empty, so no blank labels appear.
     */
    private void updateProfile() {

        // Only the value 2 shows female; every other value, including 0 or an unset gender, shows
        // male.
        if (customer.getGender() == 2) {
            gender.setText(getResources().getString(R.string.female));
        } else {
            gender.setText(getResources().getString(R.string.male));
        }

        // Name has no row to hide; when it is null or empty the previous text stays in place.
        if (customer.getName() != null && !customer.getName().isEmpty())
            mFirstName.setText(customer.getName());

        if (customer.getPosition() != null && !customer.getPosition().isEmpty()) {
            position.setText(customer.getPosition());
            position_lay.setVisibility(View.VISIBLE);
        } else {
            position_lay.setVisibility(View.GONE);
        }

        if (customer.getMobile() != null && !customer.getMobile().isEmpty()) {
            mPhone.setText(customer.getMobile());
            phoneLay.setVisibility(View.VISIBLE);
        } else phoneLay.setVisibility(View.GONE);

        if (customer.getEmail() != null && !customer.getEmail().isEmpty()) {
            mEmailView.setText(customer.getEmail());
            emailLay.setVisibility(View.VISIBLE);
        } else emailLay.setVisibility(View.GONE);

        if (customer.getBirth_date() != null && !customer.getBirth_date().isEmpty()) {
            // The raw birth date string is passed through Tools.convertToDate before display.
            mBirthdate.setText(Tools.convertToDate(customer.getBirth_date()));
            birth_dateLay.setVisibility(View.VISIBLE);
        } else birth_dateLay.setVisibility(View.GONE);

        if (customer.getBio() != null && !customer.getBio().isEmpty()) {
            bio.setText(customer.getBio());
            bioLay.setVisibility(View.VISIBLE);
        } else bioLay.setVisibility(View.GONE);

        if (customer.getPrice() != null && !customer.getPrice().isEmpty()) {
            // For example, a price of "50" shows as "50 " followed by the perMonth string.
            subscribeFees.setText(customer.getPrice() + " " + getResources().getString(R.string.perMonth));
            subscribeFees.setVisibility(View.VISIBLE);
        } else subscribeFees.setVisibility(View.GONE);

        // is_request decides the card: -1 and 5 show the request label, 0 pending, 3 rejected, 4
        // cancelled and 1 approved. Any other value leaves the card's previous text and color
        // unchanged.
        if (customer.getIs_request() == -1 || customer.getIs_request() == 5) {
            request.setText(getResources().getString(R.string.requestTrainer));
            requestCard.setCardBackgroundColor(getResources().getColor(R.color.back_color));
        } else if (customer.getIs_request() == 0) {
            request.setText(getResources().getString(R.string.pendingRequest));
            requestCard.setCardBackgroundColor(getResources().getColor(R.color.optional_color));
        } else if (customer.getIs_request() == 3) {
            request.setText(getResources().getString(R.string.rejectedRequest));
            requestCard.setCardBackgroundColor(getResources().getColor(R.color.red));
        } else if (customer.getIs_request() == 4) {
            request.setText(getResources().getString(R.string.cancelledPendingTrainer));
            requestCard.setCardBackgroundColor(getResources().getColor(R.color.red));
        } else if (customer.getIs_request() == 1) {
            request.setText(getResources().getString(R.string.approvedTrainer));
            requestCard.setCardBackgroundColor(getResources().getColor(R.color.green));
        }

        if (customer.getImage() != null && !customer.getImage().isEmpty()) {
            customer_progress.setVisibility(View.VISIBLE);
            // The first attempt reads only Picasso's local cache (NetworkPolicy.OFFLINE) and shows
            // the personalpic placeholder meanwhile; a cache miss reaches onError, which retries
            // over the network.
            Picasso.with(this).load(Constants.APP_BASE_IMAGE_URL + customer.getImage()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.personalpic).into(mPhoto, new Callback() {
                @Override
                public void onSuccess() {
                    customer_progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Second attempt, this time without the offline policy, so the image may come
                    // from the network.
                    if (customer.getImage() != null && !customer.getImage().isEmpty()) {
                        Picasso.with(TeamProfileActivity.this).load(Constants.APP_BASE_IMAGE_URL + customer.getImage())
                                .placeholder(R.drawable.personalpic).into(mPhoto, new Callback() {
                            @Override
                            public void onSuccess() {
                                customer_progress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                // Both attempts failed, so the spinner is hidden and the default
                                // picture is shown.
                                customer_progress.setVisibility(View.GONE);
                                mPhoto.setImageResource(R.drawable.personalpic);
                            }
                        });
                    }
                }
            });
        } else {
            customer_progress.setVisibility(View.GONE);
            mPhoto.setImageResource(R.drawable.personalpic);
        }

        // Every entry is scanned and a later match overwrites an earlier one. For example, with
        // users (id 7, user 3) and (id 9, user 5) and a current user id of 5, request_id becomes
        // 9.
        if (customer.getUsers() != null && customer.getUsers().size() > 0) {
            for (int i = 0; i < customer.getUsers().size(); i++) {
                if (customer.getUsers().get(i).getUser_id() == Tools.getID(this)) {
                    request_id = customer.getUsers().get(i).getId();
                }
            }
        }

        // The member list appears only for a logged-in customer whose role id is not 1 and only
        // when the team has at least one user; otherwise its section is hidden.
        if (settings.isCustomerLogin() && Tools.getRoleID(this) != 1 && customer.getUsers() != null && customer.getUsers().size() > 0) {
            LinearLayoutManager linearManagerUsers = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerview_users.setLayoutManager(linearManagerUsers);
            teamUsersAdapter = new TeamUsersAdapter(customer.getUsers(), this, new OnClassUsersClickListener() {
                @Override
                public void onItemClick(Customer item, int position) {
                    Intent intent = new Intent(TeamProfileActivity.this, UsersProfileActivity.class);
                    // The member's user_id, not the entry id, is passed as a String extra named
                    // "customer_id".
                    intent.putExtra("customer_id", "" + item.getUser_id());
                    startActivity(intent);
                }

                @Override
                public void onApproveClick(Customer item, int position) {

                    // Confirmation dialog; "yes" sends status 1 for that member's entry and "no"
                    // closes it without a call.
                    new AlertDialog
                            .Builder(TeamProfileActivity.this)
                            .setType(AlertDialog.CONFIRMATION)
                            .setTitle(getResources().getString(R.string.approvedTrainerTitle))
                            .setMessage(getResources().getString(R.string.approvedTrainerMessage))
                            .setImage(R.drawable.ic_approve)
                            .setAnimation(Animation.POP)
                            .setNegativeButton(getResources().getString(R.string.no), null)
                            .setPositiveButton(getResources().getString(R.string.yes), new OnClickListener() {
                                @Override
                                public void onClick() {
                                    // Status 1 is the value updateProfile labels as approved.
                                    updateRequest(1, item.getId());
                                }
                            })
                            .build();

                }

                @Override
                public void onCancelClick(Customer item, int position) {

                    new AlertDialog
                            .Builder(TeamProfileActivity.this)
                            .setType(AlertDialog.CONFIRMATION)
                            .setTitle(getResources().getString(R.string.cancelTrainerTitle))
                            .setMessage(getResources().getString(R.string.cancelTrainerMessage))
                            .setImage(R.drawable.ic_approve)
                            .setAnimation(Animation.POP)
                            .setNegativeButton(getResources().getString(R.string.no), null)
                            .setPositiveButton(getResources().getString(R.string.yes), new OnClickListener() {
                                @Override
                                public void onClick() {
                                    // Status 3 is the value updateProfile labels as rejected.
                                    updateRequest(3, item.getId());
                                }
                            })
                            .build();

                }
            });

            recyclerview_users.setAdapter(teamUsersAdapter);

            users_lay.setVisibility(View.VISIBLE);
        } else users_lay.setVisibility(View.GONE);

        // The card is hidden under the same login-and-role test that allows the member list, even
        // when that list is empty; everyone else sees the request card.
        if (settings.isCustomerLogin() && Tools.getRoleID(this) != 1) {
            requestCard.setVisibility(View.GONE);
        } else requestCard.setVisibility(View.VISIBLE);
    }

    /**
     * Without network it only shows the connection status and leaves the current content as it is.
     * Otherwise it turns the spinner on and hides parentLay until a response arrives.
     */
    private void getProfile() {

        hideKeyboard(this, findViewById(R.id.login_form));

        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            showConnectionStatus(false, coordinatorLayout, this);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            parentLay.setVisibility(View.GONE);

            Router router = WebService.getInstance().getRouter();
            // Sends the md5 of the gym id, the gym id, the current user id, team_id and language.
            // The work runs on a new thread, and callbacks come back on the main thread because
            // they touch views.
            subscription =
                    router.getTeamProfile(Tools.md5(settings.getGymSetting().getId()),
                            settings.getGymSetting().getId(), Tools.getID(this), team_id, language)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<CustomerResponse>() {
                                @Override
                                public void onCompleted() {
                                    // onCompleted follows onNext, so clearing the spinner here
                                    // again has no further effect.
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    swipeRefreshLayout.setRefreshing(false);

                                    ErrorMessage errorMessage = Tools.errorMessage(e);
                                    // 503 clears the login and gym selection, opens the gym list
                                    // and finishes this screen. 401 goes through Tools.logout, and
                                    // any other error shows its message in a snackbar. parentLay
                                    // stays hidden after any error.
                                    if (errorMessage.getCode() == 503) {
                                        settings.logout();
                                        settings.setGymSelected(false);
                                        settings.setCustomerLogin(false);
                                        Intent intent = new Intent(TeamProfileActivity.this, GymListActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (errorMessage.getCode() == 401) {
                                        Tools.logout(TeamProfileActivity.this);
                                    } else
                                        Tools.snack("" + errorMessage.getMessage(), TeamProfileActivity.this);

                                }

                                @Override
                                public void onNext(CustomerResponse response) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // Replaces the stored profile before updateProfile reads it,
                                    // so the tap handlers then act on the new state.
                                    customer = response.getResponse();
                                    parentLay.setVisibility(View.VISIBLE);
                                    updateProfile();

                                }
                            });
        }
    }

    /**
     * Tap on the request card; a viewer who is not logged in as a customer is sent to login
     * through Tools.goLogin instead.
     */
    @BindClick(R.id.requestCard)
    private void request() {
        if (settings.isCustomerLogin()) {

            hideKeyboard(this, findViewById(R.id.login_form));

            if (!Tools.isNetworkAvailable(getApplicationContext())) {
                showConnectionStatus(false, coordinatorLayout, this);
            } else {
                swipeRefreshLayout.setRefreshing(true);

                Router router = WebService.getInstance().getRouter();
                // The card reads "request trainer" for no request (-1) and for 5; any other state
                // is a request of this member's, which the tap cancels.
                final boolean subscribe = customer.getIs_request() == -1 || customer.getIs_request() == 5;
                // Subscribing sends request id 0 plus package_id. Cancelling sends this user's
                // request_id with status 4, which updateProfile labels as cancelled.
                Observable<TokenResponse> observable = subscribe ?
                        router.subscribeTeam(Tools.md5(settings.getGymSetting().getId()),
                                settings.getGymSetting().getId(), Tools.getID(this), team_id, 0,
                                package_id, language) :
                        router.subscribeUpdateTeam(Tools.md5(settings.getGymSetting().getId()),
                                settings.getGymSetting().getId(), Tools.getID(this), team_id, request_id,
                                4, language);
                subscription = observable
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
                                // Error handling here is handleError from the base class, not the
                                // code-specific branches used by getProfile.
                                handleError(e);
                            }

                            @Override
                            public void onNext(TokenResponse response) {
                                swipeRefreshLayout.setRefreshing(false);
                                // The message uses the same subscribe flag chosen before the call,
                                // then the profile reloads so the card shows the server's new
                                // state.
                                snack(getResources().getString(subscribe ? R.string.subscribeAdded : R.string.cancelledPendingTrainer));
                                getProfile();
                            }
                        });
            }
        } else
            Tools.goLogin(this);
    }

    /**
     * Called from the approve and reject dialogs with the status and the member entry's id. It
     * follows the same login, network, call and reload steps as request.
     */
    private void updateRequest(int status, int requestId) {
        if (settings.isCustomerLogin()) {

            hideKeyboard(this, findViewById(R.id.login_form));

            if (!Tools.isNetworkAvailable(getApplicationContext())) {
                showConnectionStatus(false, coordinatorLayout, this);
            } else {
                swipeRefreshLayout.setRefreshing(true);

                Router router = WebService.getInstance().getRouter();
                subscription = router.subscribeUpdateTeam(Tools.md5(settings.getGymSetting().getId()),
                        settings.getGymSetting().getId(), Tools.getID(this), team_id, requestId,
                        status, language)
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
                            public void onNext(TokenResponse response) {
                                swipeRefreshLayout.setRefreshing(false);
                                // Status 3 shows the cancelled message, and any other status, such
                                // as 1 from approval, shows subscribeAdded.
                                snack(getResources().getString(status == 3 ? R.string.cancelledPendingTrainer : R.string.subscribeAdded));
                                getProfile();
                            }
                        });
            }
        } else
            Tools.goLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscription is still null when no call was ever started, for example when every attempt
        // found no network.
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow, enabled in initialization, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen with finish, without calling the superclass method.
        finish();
    }

}
