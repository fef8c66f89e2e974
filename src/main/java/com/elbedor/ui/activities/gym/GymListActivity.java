/*
 * Routes the user after launch and holds the logic for picking a gym from a server-loaded grid.
 * onCreate sends the user straight to login when a gym is already chosen and stored. Otherwise it
 * asks the server for settings, stores them when the response flags success, and opens the main
 * screen or login depending on whether a customer is logged in, finishing this activity in every
 * case. The gym-list path fills a two-column grid from the server and supports pull-to-refresh,
 * and a tap stores the chosen gym before opening login. Requests run off the main thread and
 * report back on it; the latest one is kept in subscription and cancelled on destroy.
 */
package com.elbedor.ui.activities.gym;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.model.Setting;
import com.elbedor.data.response.GymResponse;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.MainActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.elbedor.ui.adapters.gym.GymAdapter;
import com.elbedor.ui.interfaces.OnGymClickListener;
import com.elbedor.utilities.AppActivity;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * this is our gym list activity, from which the user will choose their gym.
 *
 * we've used the recycler view in order to be able to show all the gyms.
 * on this screen you have the option to swipe to refresh, which reloads the list.
 *
 */

@BindLayout(R.layout.activity_gym_list)
public class GymListActivity extends AppActivity {
    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    GymAdapter gymAdapter;
    /**
     * Backing list handed to gymAdapter in setUp; the adapter reads this same instance, so changes
     * appear only after notifyDataSetChanged.
     */
    ArrayList<Setting> gymArrayList = new ArrayList<>();
    /**
     * Holds only the most recently started request; each new call overwrites it, and onDestroy
     * cancels whatever it holds at that point.
     */
    Subscription subscription;
    /**
     * Counts retries of the settings request; onError retries only while it is below 1, so at most
     * two attempts are made.
     */
    int retries=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which stay null until this call.
        Spork.bind(this);

        // With a gym already chosen and its setting stored, login opens directly; the return keeps
        // getSettings from running on an activity that is finishing.
        if (settings.isGymSelected() && settings.getGymSetting() != null){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        getSettings();
    }

    private void getSettings() {
        // Work runs on a new thread and callbacks come back on the main thread so they can start
        // activities; the request uses the fixed value 1, Tools.md5(1) and the stored language.
        subscription   = WebService.getInstance().getRouter()
                .getSettings(Tools.md5(1), 1, 1,   settings.getLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SettingsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Tools.errorMessage(e);
                        // retry once
                        if (retries < 1){
                            retries = retries +1;
                            // Re-entering getSettings replaces subscription with the new request;
                            // once retries has reached 1, a second failure is only passed to
                            // Tools.errorMessage.
                            getSettings();
                        }
                    }

                    @Override
                    public void onNext(SettingsResponse settingsResponse) {
                        // The response is stored only when its error status flag is true, yet the
                        // navigation below runs either way.
                        if (settingsResponse.getError().isStatus()){
                            settings.setGymSetting(settingsResponse.getResponse());
                        }
                        if (settings.isCustomerLogin()){
                            Intent i = new Intent(GymListActivity.this, MainActivity.class);
                            // CLEAR_TOP closes activities above an existing MainActivity in its
                            // task, so the user lands on the main screen with nothing stacked over
                            // it.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }else {
                            startActivity(new Intent(GymListActivity.this, LoginActivity.class));
                        }
                        // Finishing after either branch keeps this screen out of the back stack.
                        finish();
                    }
                });

    }

    /**
     * setUp must come before getGymList, because getGymList's onNext calls
     * gymAdapter.notifyDataSetChanged.
     */
    private void initialization() {
        setUp();
        getGymList();

        /**
         * Setup refresh listener which triggers new data loading
         * This snippet will show the loading icon to the user until we finish
         * retrieving the new data
         */

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onNext appends rather than replaces, so the list is cleared first; without this
                // a refresh would show each gym twice.
                gymArrayList.clear();
                recyclerview.setVisibility(View.GONE);
                getGymList();
            }
        });
    }

    private void getGymList() {
        // The spinner is turned off again in onCompleted, onError and onNext.
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter().getGymList(language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GymResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);

                        ErrorMessage errorMessage = Tools.errorMessage(e);
                        // A 503 resets the session by logging out and dropping gym selection and
                        // customer login, then relaunches this activity so onCreate starts again
                        // from gym choice.
                        if (errorMessage.getCode() == 503){
                            settings.logout();
                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);
                            Intent i = new Intent(GymListActivity.this, GymListActivity.class);
                            startActivity(i);
                            finish();

                        }else if (errorMessage.getCode() == 401){
                            Tools.logout(GymListActivity.this);
                        }else if (errorMessage.getCode() == 429){
                            // A 429 shows the server message with its code appended, for example
                            // "message - 429"; other codes show the message alone.
                            snack(errorMessage.getMessage() + " - " + errorMessage.getCode());
                        }else {
                            snack("" + errorMessage.getMessage());
                        }
                    }

                    @Override
                    public void onNext(GymResponse gymResponse) {
                        swipeRefreshLayout.setRefreshing(false);

                        gymArrayList.addAll(gymResponse.getResponse());
                        gymAdapter.notifyDataSetChanged();

                        // The grid is shown only when at least one gym is loaded; an empty
                        // response leaves it hidden.
                        if (gymArrayList.size() > 0){
                            recyclerview.setVisibility(View.VISIBLE);
                        }else {
                            recyclerview.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setUp() {
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        gymAdapter = new GymAdapter(gymArrayList, this, new OnGymClickListener() {
            @Override
            public void onItemClick(Setting gym, int position) {
                // Storing the gym and the selected flag makes the check in onCreate skip straight
                // to login on later launches; the gym also travels in the intent as "setting".
                settings.setGymSetting(gym);
                settings.setGymSelected(true);
                Intent i = new Intent(GymListActivity.this, LoginActivity.class);
                i.putExtra("setting", gym);
                startActivity(i);
            }
        });
        recyclerview.setAdapter(gymAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of the pending response so no callback runs against destroyed views.
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
