/*
 * Loads the member's deduction history page by page from the web service into one list shared with
 * the adapter, and lets a row's button send a refund request. reload() resets the page counter and
 * the more flag, then fetches page 1. getHistory() appends each reply and advances the counter,
 * and the scroll listener asks for the next page only while more is set. A successful refund and
 * pull-to-refresh both go through reload(), so the list is rebuilt from page 1.
 */
package com.elbedor.ui.activities.services;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Services;
import com.elbedor.data.response.ServicesHistoryResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.adapters.EndlessRecyclerOnScrollListener;
import com.elbedor.ui.adapters.services.ServicesHistoryAdapter;
import com.elbedor.ui.interfaces.OnServiceClickListener;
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
 * The logged-in member's point deductions. Where the adapter shows the refund button, tapping it
 * refunds that deduction (by its service and the member) and the list reloads. The list is paged
 * like the services list.
 */
@BindLayout(R.layout.activity_services_history)
public class ServicesHistoryActivity extends AppActivity {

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

    ServicesHistoryAdapter servicesHistoryAdapter;
    /**
     * The adapter is built with this list, and the activity only clears and refills it in place
     * before notifying the adapter.
     */
    ArrayList<Services> historyArrayList = new ArrayList<>();
    /**
     * page is the next page to request, starting at 1. more is true only after the last reply
     * returned at least one row, and it gates the scroll-triggered loads.
     */
    int page = 1;
    boolean more = false;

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
        }
        title.setText(getResources().getString(R.string.servicesHistory));

        // The adapter and scroll listener must be in place before the first reply arrives, because
        // onNext notifies servicesHistoryAdapter.
        setUpList();
        reload();

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private void setUpList() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        servicesHistoryAdapter = new ServicesHistoryAdapter(historyArrayList, this, new OnServiceClickListener() {
            @Override
            public void onService(Services service, int position) {
                refundService(service);
            }

            @Override
            public void onMore(Services service, int position, View view) {
            }
        });
        recyclerview.setAdapter(servicesHistoryAdapter);

        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // Without this check the end-of-list callback would keep requesting pages after an
                // empty page or an error.
                if (more) {
                    getHistory();
                }
            }
        });
    }

    private void reload() {
        // Resetting more to false blocks scroll-triggered loads while page 1 is in flight, and
        // setting page to 1 makes onNext clear the old rows.
        page = 1;
        more = false;
        getHistory();
    }

    private void getHistory() {
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .getServicesHistoryList(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(),
                        "" + Tools.getID(this), page, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServicesHistoryResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing more after a failure stops further scroll loads until the user
                        // refreshes.
                        more = false;
                        swipeRefreshLayout.setRefreshing(false);
                        handleError(e);
                    }

                    @Override
                    public void onNext(ServicesHistoryResponse historyResponse) {
                        swipeRefreshLayout.setRefreshing(false);

                        // page still holds the number just requested, since it is only incremented
                        // below, so only a page-1 reply replaces the list.
                        if (page == 1) {
                            historyArrayList.clear();
                        }
                        if (historyResponse.getResponse() != null) {
                            historyArrayList.addAll(historyResponse.getResponse());
                        }
                        // Paging ends only on an empty or missing page. For example, page 1 with
                        // 10 rows sets more to true and page to 2; an empty page 2 then sets more
                        // to false and page to 3, and scrolling requests nothing more.
                        more = historyResponse.getResponse() != null && historyResponse.getResponse().size() > 0;
                        page++;
                        servicesHistoryAdapter.notifyDataSetChanged();

                        // The empty-state text is shown exactly when the combined list has no
                        // rows, whether after a first load or a reload.
                        if (historyArrayList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            empty_tv.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void refundService(Services service) {
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .refundService(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(),
                        service.getService_id(), "" + Tools.getID(this))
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
                        if (tokenResponse.getError().isStatus()) {
                            snack(getResources().getString(R.string.pointsRefunded));
                            // Reloading from page 1 rebuilds the list so it shows the server's
                            // data after the refund.
                            reload();
                        } else {
                            snack("" + tokenResponse.getError().getDesc());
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
        // Back and the toolbar home button both only finish, leaving no result for the caller.
        finish();
    }
}
