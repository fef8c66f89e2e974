/*
 * Shows the gym's services page by page and lets the user request one for a chosen member or,
 * after a confirmation dialog, delete one. The target member id is resolved once in
 * initialization, and requestService sends it with the tapped service. reload() and getServices()
 * share page and more with the scroll listener: reset, fetch page 1, then append and advance.
 * Leaving through Back, the toolbar home button or a successful request all go through
 * onBackPressed, which returns RESULT_OK with the status flag as "update".
 */
package com.elbedor.ui.activities.services;

import android.content.Intent;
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
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Services;
import com.elbedor.data.response.ServicesResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.adapters.EndlessRecyclerOnScrollListener;
import com.elbedor.ui.adapters.services.ServicesAdapter;
import com.elbedor.ui.interfaces.OnServiceClickListener;
import com.elbedor.utilities.AppActivity;
import com.elbedor.utilities.dialog.AlertDialog;
import com.elbedor.utilities.dialog.Animation;
import com.elbedor.utilities.dialog.OnClickListener;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The gym's services with their points. A service tapped is requested (paid with wallet points)
 * for the member passed in the Intent ("customer_id" / "customer", from a member's profile) or
 * else for the logged-in member (the drawer); a request returns update = "true" to the caller.
 * Admins' more button deletes a service after a confirmation. The list is paged: the next page
 * loads when its end comes into view, until a page comes back empty.
 */
@BindLayout(R.layout.activity_services_list)
public class ServicesListActivity extends AppActivity {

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

    ServicesAdapter servicesAdapter;
    ArrayList<Services> servicesArrayList = new ArrayList<>();
    /**
     * Id of the member who will receive a requested service. It is 0 only until initialization
     * replaces it.
     */
    int customer_id = 0;
    /**
     * Kept as a string because it is passed unchanged as the "update" result extra. It becomes
     * "true" only after a successful request.
     */
    String status = "false";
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
        title.setText(getResources().getString(R.string.services));

        customer_id = Tools.getID(this);
        if (getIntent().getStringExtra("customer_id") != null) {
            // A "customer_id" string extra takes precedence over a "customer" object.
            // Integer.parseInt throws NumberFormatException on anything but a whole number: "12"
            // gives 12, but "12a" fails inside onCreate.
            customer_id = Integer.parseInt(getIntent().getStringExtra("customer_id"));
        } else if (getIntent().getSerializableExtra("customer") != null) {
            // Read only when no string id was passed. The extra must hold a Customer, or the cast
            // throws ClassCastException.
            customer_id = ((Customer) getIntent().getSerializableExtra("customer")).getId();
        }

        setUpList();
        // The adapter and scroll listener are set up first because the first reply notifies
        // servicesAdapter.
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
        servicesAdapter = new ServicesAdapter(servicesArrayList, this, new OnServiceClickListener() {
            @Override
            public void onService(Services service, int position) {
                requestService(service);
            }

            @Override
            public void onMore(final Services service, int position, View view) {
                // Nothing is sent to the server until the positive button is pressed. The service
                // is final so the dialog listener can capture it.
                new AlertDialog.Builder(ServicesListActivity.this)
                        .setType(AlertDialog.CONFIRMATION)
                        .setTitle(getResources().getString(R.string.deleteService))
                        .setMessage(getResources().getString(R.string.deleteServiceMessage))
                        .setImage(R.drawable.ic_cancel)
                        .setAnimation(Animation.POP)
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .setPositiveButton(getResources().getString(R.string.yes), new OnClickListener() {
                            @Override
                            public void onClick() {
                                deleteService(service);
                            }
                        }).build();
            }
        });
        recyclerview.setAdapter(servicesAdapter);

        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // Scroll callbacks are ignored while a reload is pending, after an empty page and
                // after an error, since each of these leaves more false.
                if (more) {
                    getServices();
                }
            }
        });
    }

    private void reload() {
        // Resetting page makes the next reply replace the list instead of appending. Clearing more
        // stops scroll loads from starting before page 1 arrives.
        page = 1;
        more = false;
        getServices();
    }

    private void getServices() {
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .getServices(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), page, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServicesResponse>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure more stays false until a refresh or reload resets
                        // paging.
                        more = false;
                        swipeRefreshLayout.setRefreshing(false);
                        handleError(e);
                    }

                    @Override
                    public void onNext(ServicesResponse servicesResponse) {
                        swipeRefreshLayout.setRefreshing(false);

                        // page still holds the number just requested, as it is incremented only
                        // below.
                        if (page == 1) {
                            servicesArrayList.clear();
                        }
                        if (servicesResponse.getResponse() != null) {
                            servicesArrayList.addAll(servicesResponse.getResponse());
                        }
                        // A non-empty page allows one more load. For example, 20 rows on page 2
                        // set more to true and page to 3; an empty page 3 then ends paging with
                        // page at 4.
                        more = servicesResponse.getResponse() != null && servicesResponse.getResponse().size() > 0;
                        page++;
                        servicesAdapter.notifyDataSetChanged();

                        // The empty view replaces the list only when no rows have been collected
                        // over all pages.
                        if (servicesArrayList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            empty_tv.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void requestService(Services service) {
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .requestService(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(),
                        service.getId(), "" + customer_id)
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
                            // status must be set before onBackPressed, which reads it into the
                            // result extra.
                            status = "true";
                            snack(getResources().getString(R.string.serviceRequested));
                            // The snack is shown just before the screen finishes; the caller
                            // learns of the request from the result.
                            onBackPressed();
                        } else {
                            snack("" + tokenResponse.getError().getDesc());
                        }
                    }
                });
    }

    private void deleteService(Services service) {
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .deleteService(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), service.getId())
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
                            snack(getResources().getString(R.string.serviceDeleted));
                            // The list is reloaded from page 1 so the rows match the server's list
                            // after the deletion.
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
        // A result is set on every exit, even when no request was made. In that case "update" is
        // "false" and the caller can skip reloading.
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
