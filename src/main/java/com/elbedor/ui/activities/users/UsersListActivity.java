/*
 * Shows a gym's users in a two-column grid that loads 25 at a time, with a search box and a role
 * filter that both restart the list from page one. Every load goes through getUsers, which reads
 * the shared fields page, role_id, keyword, reload and more, and sets them again when the response
 * arrives. A reload clears the list and builds a new adapter; a follow-up page only appends rows.
 * Each user card opens a profile, or a popup menu to edit the user, change the password, call, or
 * send a WhatsApp message. Screens started with request code 12 trigger a reload when they return
 * an update flag.
 */
package com.elbedor.ui.activities.users;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.ErrorMessage;
import com.elbedor.data.response.UsersResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.elbedor.ui.adapters.EndlessRecyclerOnScrollListener;
import com.elbedor.ui.adapters.users.UsersAdapter;
import com.elbedor.ui.interfaces.OnUsersClickListener;
import com.elbedor.utilities.AppActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@BindLayout(R.layout.activity_userslist)
public class UsersListActivity extends AppActivity {

    /**
     * Holds the request in flight so that a newer load, or destroying the activity, can cancel it
     * before its callbacks touch the views.
     */
    Subscription subscription;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Built again on every reload by setUpUsers, and it shares customerArrayList with the
     * activity, so rows appended to the list show up after notifyDataSetChanged.
     */
    UsersAdapter usersAdapter;
    ArrayList<Customer> customerArrayList = new ArrayList<>();
    @BindView(R.id.empty_tv)
    View empty_tv;
    /**
     * One-based number of the next page to request; it goes up by one after each successful
     * response and is set back to 1 whenever a fresh load starts.
     */
    int page = 1;
    /**
     * Role filter sent with each request, set from the radio group: 1 for radio_user, 4 for
     * radio_reception, 2 for radio_admin.
     */
    int role_id = 1;
    /**
     * True only when the last response held a full page of 25 or more, so scrolling may ask for
     * another page.
     */
    boolean more = false;
    /**
     * When true, the next response replaces the list and rebuilds the adapter; when false, it is
     * appended to the list.
     */
    boolean reload = true;
    String keyword = "";

    /**
     * Reused for every screen this activity starts from the list and its popup menu.
     */
    Intent intent;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.control)
    View control;
    @BindView(R.id.radio)
    RadioGroup radio;
    @BindView(R.id.add)
    FloatingActionButton add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Spork.bind(this);

        initialization();

    }

    private void initialization() {
        // Removes the window background so only the layout is drawn underneath the content.
        getWindow().setBackgroundDrawable(null);

        title.setText(getResources().getString(R.string.Users));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.Users));
        }

        // Only admins see the add button, which opens UserAddActivity.
        if (settings.isAdmin()) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }

        control.setVisibility(View.VISIBLE);

        // The first load and the pull-to-refresh handler are only set up for a logged-in customer,
        // but the search and role listeners below call getUsers either way.
        if (settings.isCustomerLogin()) {

            getUsers();

            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Hides the grid until the response arrives; onNext shows either the grid or
                    // the empty view again.
                    recyclerview.setVisibility(View.GONE);
                    page = 1;
                    reload = true;
                    more = false;
                    getUsers();
                }
            });
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(false);

        searchView.setQueryHint(getResources().getString(R.string.searchUser));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning true consumes the submit, so the SearchView takes no default action on
                // it; searching runs as the text changes instead.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Text erased to nothing reloads the whole list, as the close button does.
                boolean cleared = newText.isEmpty() && !keyword.isEmpty();
                keyword = newText;

                // Only non-empty text or a real clear starts a fetch. Example: keyword "ab"
                // becomes "" makes cleared true and reloads everything; "" staying "" does nothing
                // and returns true.
                if (newText.length() > 0 || cleared) {

                    page = 1;
                    reload = true;
                    more = false;

                    getUsers();

                    return false;
                }

                return true;
            }
        });


        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        ImageView searchViewIcon = searchView.findViewById(R.id.search_mag_icon);


        // Tints the built-in close icon, search icon and text of the SearchView, found by their
        // appcompat view ids.
        closeButton.setColorFilter(getResources().getColor(R.color.back_color));
        searchViewIcon.setColorFilter(getResources().getColor(R.color.back_color));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.back_color));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.back_color));


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties the field without submitting it, then resets the keyword and paging so
                // the next fetch returns the unfiltered list.
                searchView.setQuery("", false);
                searchView.setQueryHint(getResources().getString(R.string.searchUser));

                keyword = "";

                page = 1;
                reload = true;
                more = false;

                getUsers();
            }
        });

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice stores its role, resets paging and fetches the first page; a checked
                // id that matches none of the three leaves the state untouched.
                if (checkedId == R.id.radio_user) {

                    role_id = 1;

                    page = 1;
                    reload = true;
                    more = false;

                    getUsers();

                } else if (checkedId == R.id.radio_reception) {

                    role_id = 4;

                    page = 1;
                    reload = true;
                    more = false;

                    getUsers();

                } else if (checkedId == R.id.radio_admin) {

                    role_id = 2;

                    page = 1;
                    reload = true;
                    more = false;

                    getUsers();

                }
            }
        });


    }

    private void getUsers() {
        // A newer search, role or page replaces the one still on its way.
        if (subscription != null)
            subscription.unsubscribe();
        // The spinner stays on until onNext, onError or onCompleted turns it off.
        swipeRefreshLayout.setRefreshing(true);
        // Passes the md5 of the gym id alongside the raw id, the language, the role, the page, the
        // keyword and a page size of 25. The network call runs on a new thread and the callbacks
        // run on the main thread, because they change views.
        subscription = WebService.getInstance().getRouter().getUsers(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), language, role_id, page, keyword, 25)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UsersResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing more stops endless scrolling from retrying until a fresh load
                        // succeeds.
                        more = false;
                        swipeRefreshLayout.setRefreshing(false);

                        ErrorMessage errorMessage = Tools.errorMessage(e);
                        // A 503 logs out, clears both the gym selection and the customer login,
                        // and sends the user back to the gym list, finishing this screen; a 401
                        // goes through Tools.logout; any other code only shows its message in a
                        // snackbar.
                        if (errorMessage.getCode() == 503) {
                            settings.logout();

                            settings.setGymSelected(false);
                            settings.setCustomerLogin(false);

                            final Intent intent = new Intent(UsersListActivity.this, GymListActivity.class);
                            startActivity(intent);

                            finish();
                        } else if (errorMessage.getCode() == 401) {

                            Tools.logout(UsersListActivity.this);

                        } else {
                            Tools.snack("" + errorMessage.getMessage(), UsersListActivity.this);
                        }
                    }

                    @Override
                    public void onNext(UsersResponse responseBody) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Clearing before adding keeps a new search or role from mixing with rows
                        // from the earlier query.
                        if (reload) {
                            customerArrayList.clear();
                        }

                        if (responseBody.getResponse() != null && responseBody.getResponse().getData() != null) {
                            customerArrayList.addAll(responseBody.getResponse().getData());
                        }

                        // Example: the first page returns 25 rows, so more becomes true and page
                        // becomes 2. The second returns 10, so more becomes false, page becomes 3
                        // and the list holds 35 rows. A missing response or data counts as not
                        // full.
                        more = responseBody.getResponse() != null && responseBody.getResponse().getData() != null && responseBody.getResponse().getData().size() >= 25;
                        page++;
                        // Only a reload creates the adapter, so on an appended page usersAdapter
                        // already exists from an earlier reload.
                        if (reload) {
                            setUpUsers();
                        } else {
                            usersAdapter.notifyDataSetChanged();
                        }

                        // Once the first page has been handled, later responses append until some
                        // action sets reload back to true.
                        reload = false;

                        // Toggles between the grid and the empty view, based on the whole list
                        // rather than on the latest page.
                        if (customerArrayList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            empty_tv.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void setUpUsers() {
        // Grid of two columns; its layout manager is also handed to the scroll listener below.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        usersAdapter = new UsersAdapter(customerArrayList, this, new OnUsersClickListener() {
            @Override
            public void onUser(Customer customer, int position) {
                intent = new Intent(UsersListActivity.this, UsersProfileActivity.class);
                // The id is passed as a String, built by concatenating with an empty string.
                intent.putExtra("customer_id", "" + customer.getId());
                startActivity(intent);
            }

            @Override
            public void onMore(Customer customer, int position, View view) {
                PopupMenu popup = new PopupMenu(UsersListActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.user_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.edit_btn:

                                intent = new Intent(UsersListActivity.this, UsersUpdateActivity.class);
                                intent.putExtra("customer_id", "" + customer.getId());
                                intent.putExtra("customer", customer);
                                // Edit and change password share request code 12 with the add
                                // button, so onActivityResult handles a result from any of the
                                // three the same way.
                                startActivityForResult(intent, 12);

                                return true;

                            case R.id.change_password_btn:

                                intent = new Intent(UsersListActivity.this, UsersChangePasswordActivity.class);
                                intent.putExtra("customer_id", "" + customer.getId());
                                intent.putExtra("customer", customer);
                                startActivityForResult(intent, 12);

                                return true;

                            case R.id.call_btn:

                                // Call and WhatsApp both need a non-empty mobile number; with
                                // none, a snackbar appears and the menu click still counts as
                                // handled.
                                if (customer.getMobile() != null && !customer.getMobile().isEmpty()) {

                                    Tools.call(UsersListActivity.this, customer.getMobile());

                                } else {
                                    snack(getResources().getString(R.string.noMobileAttached));
                                }

                                return true;

                            case R.id.whatsapp_btn:

                                if (customer.getMobile() != null && !customer.getMobile().isEmpty()) {

                                    intent = new Intent(Intent.ACTION_VIEW);
                                    // Opens the WhatsApp send link with the raw mobile string
                                    // appended as the phone parameter.
                                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + customer.getMobile()));
                                    startActivity(intent);

                                } else {
                                    snack(getResources().getString(R.string.noMobileAttached));
                                }

                                return true;

                            default:
                                // Returning false leaves any other menu item to the default
                                // handling.
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
        recyclerview.setAdapter(usersAdapter);

        // setUpUsers runs on every reload, so old scroll listeners are removed first; otherwise
        // each reload would add one more listener, and a single scroll could fire several page
        // loads.
        recyclerview.clearOnScrollListeners();
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onLoadMore() {

                // Asks for the next page only when at least one full page is already shown and the
                // last response was full; setting reload to false makes the response append.
                if (customerArrayList != null && customerArrayList.size() >= 25) {
                    if (more) {
                        reload = false;
                        getUsers();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads from page one only when the started screen returned RESULT_OK with the extra
        // "update" set to the string "true".
        if (RESULT_OK == resultCode && 12 == requestCode) {
            if (data.getStringExtra("update") != null && data.getStringExtra("update").equals("true")) {

                reload = true;
                more = false;
                page = 1;

                getUsers();
            }
        }
    }

    @BindClick(R.id.add)
    private void add() {
        startActivityForResult(new Intent(this, UserAddActivity.class), 12);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so that its callbacks cannot update views or start screens
        // after the activity is gone.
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
            // The up arrow behaves the same as the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes only this screen, with no further handling in this class.
        finish();
    }

}
