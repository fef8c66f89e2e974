/*
 * Lets staff pick members from a paged three-column grid and send them a push message. getUsers
 * fills customerArrayList, the list shared with UsersPushAdapter, one page at a time. page, more
 * and reload decide whether a response replaces or extends the list, and a load starts either from
 * the swipe refresh or from the endless scroll listener. send walks the same list for customers
 * whose selected flag is set, checks title, message and selection, and calls sendUserMessage;
 * results come back on the main thread.
 */
package com.elbedor.ui.activities.users;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.data.response.UsersResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.adapters.EndlessRecyclerOnScrollListener;
import com.elbedor.ui.adapters.users.UsersPushAdapter;
import com.elbedor.ui.interfaces.OnUsersClickListener;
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
 * The admin's push message to members: members are picked in the list (the adapter flips each
 * tapped member's selected flag), then a title and a message go to push_notification with the
 * picked members' ids, comma separated.
 */
@BindLayout(R.layout.activity_users_chat)
public class UsersChatActivity extends AppActivity {

    Subscription subscription;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_tv)
    View empty_tv;
    @BindView(R.id.message_title)
    EditText message_title;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.login_progress)
    View mProgressView;

    /**
     * Built over customerArrayList itself, so adding to or clearing the list changes what the grid
     * shows once notifyDataSetChanged runs.
     */
    UsersPushAdapter usersPushAdapter;
    ArrayList<Customer> customerArrayList = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and only a successful response advances it.
     */
    int page = 1;
    /**
     * True while the last page came back full, which is what lets scrolling to the end ask for
     * another page.
     */
    boolean more = false;
    /**
     * When true, the next response replaces the list instead of being appended; the first load and
     * each pull-to-refresh set it.
     */
    boolean reload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        initialization();
    }

    private void initialization() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.pushTitle));
        }
        title.setText(getResources().getString(R.string.pushTitle));

        setUpList();
        // The first load uses page 1 and reload true from the field defaults.
        getUsers();

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging: page 1, replace on arrival, and no load-more until
                // that page answers. Clearing the list on arrival drops the objects whose selected
                // flags held the picks.
                page = 1;
                reload = true;
                more = false;
                getUsers();
            }
        });
    }

    private void setUpList() {
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        usersPushAdapter = new UsersPushAdapter(customerArrayList, this, new OnUsersClickListener() {
            @Override
            public void onUser(Customer customer, int position) {
                // The adapter has already flipped the member's selected flag.
            }

            @Override
            public void onMore(Customer customer, int position, View view) {

            }
        });
        recyclerview.setAdapter(usersPushAdapter);

        // Load-more is ignored unless the last page was full; reload is set false so the next page
        // is appended.
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                if (more) {
                    reload = false;
                    getUsers();
                }
            }
        });
    }

    /**
     * Members (role 1), 25 a page.
     */
    private void getUsers() {
        // The spinner shows for scroll loads too, and each callback below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        subscription = WebService.getInstance().getRouter()
                .getUsers(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), language, 1, page, "", 25)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UsersResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load stops further load-more until a refresh succeeds; page and
                        // the list are left as they were.
                        more = false;
                        swipeRefreshLayout.setRefreshing(false);
                        handleError(e);
                    }

                    @Override
                    public void onNext(UsersResponse responseBody) {
                        swipeRefreshLayout.setRefreshing(false);
                        // reload is read before it is reset below, so only the first response
                        // after start or a refresh clears the list.
                        if (reload) {
                            customerArrayList.clear();
                        }

                        if (responseBody.getResponse() != null && responseBody.getResponse().getData() != null) {
                            customerArrayList.addAll(responseBody.getResponse().getData());
                        }

                        // A page counts as full at 25 items or more. Page 1 returning 25 sets more
                        // true and page to 2; page 2 returning 10 sets more false and page to 3,
                        // so scrolling asks for nothing more.
                        more = responseBody.getResponse() != null && responseBody.getResponse().getData() != null
                                && responseBody.getResponse().getData().size() >= 25;
                        page++;
                        reload = false;
                        usersPushAdapter.notifyDataSetChanged();

                        // The empty view shows only when the whole list, not just this page, is
                        // empty.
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

    @BindClick(R.id.send)
    private void send() {

        hideKeyboard(this, findViewById(R.id.message));

        if (!Tools.isNetworkAvailable(getApplicationContext())) {
            snackInternet();
            return;
        }

        // Reset errors.
        message_title.setError(null);
        message.setError(null);

        String titleText = message_title.getText().toString();
        String messageText = message.getText().toString();

        // The picked members' ids, comma separated.
        StringBuilder memberIds = new StringBuilder();
        // Selection lives on the Customer objects, so only loaded members can be picked; with
        // members 7 and 12 selected, in list order, memberIds becomes "7,12".
        for (Customer customer : customerArrayList) {
            if (customer.isSelected()) {
                // The comma goes before each id but the first, so there is no trailing separator.
                if (memberIds.length() > 0) {
                    memberIds.append(",");
                }
                memberIds.append(customer.getId());
            }
        }

        boolean cancel = false;
        View focusView = null;

        if (titleText.isEmpty()) {
            message_title.setError(getString(R.string.error_field_required));
            focusView = message_title;
            cancel = true;
        }

        // message is checked after message_title, so with both empty focus goes to message.
        if (messageText.isEmpty()) {
            message.setError(getString(R.string.error_field_required));
            focusView = message;
            cancel = true;
        }

        // An empty selection stops the send with a snackbar but sets no focus, so focusView can
        // still be null below.
        if (memberIds.length() == 0) {
            snack(getString(R.string.pushPickMembers));
            cancel = true;
        }

        if (cancel) {
            // Needed because a missing selection alone cancels without a focus view.
            if (focusView != null) {
                focusView.requestFocus();
            }
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);
        subscription = WebService.getInstance().getRouter()
                .sendUserMessage(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(),
                        memberIds.toString(), titleText, messageText)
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
                        handleError(e);
                    }

                    @Override
                    public void onNext(TokenResponse response) {
                        mProgressView.setVisibility(View.GONE);
                        // On success only the two text fields are cleared; the members stay
                        // selected for another message.
                        if (response.getError().isStatus()) {
                            snack(getString(R.string.pushSent));
                            message_title.setText(null);
                            message.setText(null);
                        } else {
                            // A refused send shows the server's desc and keeps the text for
                            // another try.
                            snack("" + response.getError().getDesc());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unlike the other user screens here, this one closes without setting a result.
        finish();
    }
}
