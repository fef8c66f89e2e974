/*
 * Loads trainers in pages of 25 into a two-column grid. A tap opens the trainer's profile, and the
 * more button opens the member editor with request code 12. Here the reload flag, not the page
 * number, decides whether a reply replaces the list. A refresh and an "update" result reset page,
 * reload and more before calling getTeams, while scroll loads clear reload. onNext appends,
 * advances page and uses the page size to decide whether another load is allowed.
 */
package com.elbedor.ui.activities.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.elbedor.data.response.UsersResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.users.UsersUpdateActivity;
import com.elbedor.ui.adapters.EndlessRecyclerOnScrollListener;
import com.elbedor.ui.adapters.users.TeamsAdapter;
import com.elbedor.ui.interfaces.OnUsersClickListener;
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
 * The gym's trainers, page by page; a tap opens the trainer's profile. The more button (shown to
 * admins by the adapter) opens UsersUpdateActivity for that trainer, and the list reloads when it
 * returns "update" = "true".
 */
@BindLayout(R.layout.activity_team_list)
public class TeamListActivity extends AppActivity {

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

    TeamsAdapter teamsAdapter;
    ArrayList<Customer> teamArrayList = new ArrayList<>();
    int page = 1;
    boolean more = false;
    /**
     * When true, the next reply clears the list first. It is set false after every successful
     * reply, so only the first reply after a reset clears rows.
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
            actionBar.setTitle(getResources().getString(R.string.teamListTitle));
        }
        title.setText(getResources().getString(R.string.teamListTitle));

        setUpList();
        // The paging fields keep their defaults here (page 1, reload true, more false), so this
        // first fetch acts like a refresh.
        getTeams();

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                reload = true;
                more = false;
                getTeams();
            }
        });
    }

    private void setUpList() {
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        teamsAdapter = new TeamsAdapter(teamArrayList, this, new OnUsersClickListener() {
            @Override
            public void onUser(Customer customer, int position) {
                Intent intent = new Intent(TeamListActivity.this, TeamProfileActivity.class);
                intent.putExtra("team_id", "" + customer.getId());
                startActivity(intent);
            }

            @Override
            public void onMore(Customer customer, int position, View view) {
                Intent intent = new Intent(TeamListActivity.this, UsersUpdateActivity.class);
                // Both the id as text and the whole Customer are passed. The 12 here must match
                // the request code checked in onActivityResult.
                intent.putExtra("customer_id", "" + customer.getId());
                intent.putExtra("customer", customer);
                startActivityForResult(intent, 12);
            }
        });
        recyclerview.setAdapter(teamsAdapter);

        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                if (more) {
                    // Scroll loads only append: reload is cleared so the reply adds to the rows
                    // already shown.
                    reload = false;
                    getTeams();
                }
            }
        });
    }

    private void getTeams() {
        swipeRefreshLayout.setRefreshing(true);
        subscription = WebService.getInstance().getRouter()
                .getTeams(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), language, page, "", 25)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UsersResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure disables scroll loads until a refresh or an update result
                        // resets paging. reload is left unchanged.
                        more = false;
                        swipeRefreshLayout.setRefreshing(false);

                        handleError(e);
                    }

                    @Override
                    public void onNext(UsersResponse responseBody) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (reload) {
                            teamArrayList.clear();
                        }

                        // Both the response wrapper and its data list may be null. In that case
                        // nothing is added, but page still advances.
                        if (responseBody.getResponse() != null && responseBody.getResponse().getData() != null) {
                            teamArrayList.addAll(responseBody.getResponse().getData());
                        }

                        // Here a short page ends paging. For example, 25 trainers set more to true
                        // and page to 2, while 7 trainers set more to false, so no empty request
                        // is needed to stop.
                        more = responseBody.getResponse() != null && responseBody.getResponse().getData() != null
                                && responseBody.getResponse().getData().size() >= 25;
                        page++;
                        reload = false;
                        teamsAdapter.notifyDataSetChanged();

                        if (teamArrayList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            empty_tv.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a reply to request 12 with "update" equal to "true" triggers a reload; a false or
        // missing value keeps the current list and page.
        if (RESULT_OK == resultCode && 12 == requestCode && data != null
                && data.getStringExtra("update") != null && data.getStringExtra("update").equals("true")) {
            page = 1;
            reload = true;
            more = false;
            getTeams();
        }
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
        // Finishes without setting a result, so the caller gets no word of edits made from this
        // screen.
        finish();
    }
}
