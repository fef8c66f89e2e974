/*
 * Lists the wallet recharge packages for one member and buys a package when it is tapped.
 * initialization picks customer_id, builds the list and loads it, and pulling to refresh loads it
 * again. getRecharge replaces the list contents with the server's packages for that member.
 * subscribeRecharge sends the purchase, and on success sets status to "true" and closes.
 * onBackPressed returns status as the "update" extra. customer_id and status are the state shared
 * by these steps.
 */
package com.elbedor.ui.activities.recharge;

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
import com.elbedor.data.model.Recharge;
import com.elbedor.data.response.RechargeResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.tools.Tools;
import com.elbedor.ui.adapters.recharge.RechargeAdapter;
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
 * The gym's wallet packages. A package tapped is bought for the member passed in the Intent
 * ("customer_id" / "customer", from a member's profile) or else for the logged-in member (the
 * drawer); a purchase returns update = "true" to the caller.
 */
@BindLayout(R.layout.activity_recharge_list)
public class RechargeListActivity extends AppActivity {

    /**
     * Holds the subscription of the latest request; each load and each purchase overwrites it.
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
    @BindView(R.id.empty_tv)
    View empty_tv;

    RechargeAdapter rechargeAdapter;
    /**
     * The same list object is given to RechargeAdapter, so it must be changed in place, never
     * replaced.
     */
    ArrayList<Recharge> rechargeArrayList = new ArrayList<>();
    /**
     * Used by both the package query and the purchase, so the packages shown and the one bought
     * are for the same member.
     */
    int customer_id = 0;
    /**
     * Stays "false" unless a purchase succeeds.
     */
    String status = "false";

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
        title.setText(getResources().getString(R.string.rechargeWallet));

        // Starts as the logged-in member's id and is replaced by the Intent. "customer_id" wins
        // over "customer" when both are present. A "customer_id" that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        customer_id = Tools.getID(this);
        if (getIntent().getStringExtra("customer_id") != null) {
            customer_id = Integer.parseInt(getIntent().getStringExtra("customer_id"));
        } else if (getIntent().getSerializableExtra("customer") != null) {
            customer_id = ((Customer) getIntent().getSerializableExtra("customer")).getId();
        }

        // The adapter has to exist before getRecharge's response calls notifyDataSetChanged on it.
        setUpList();
        getRecharge();

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.back_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh needs no reset first, because each response replaces the whole list.
                getRecharge();
            }
        });
    }

    private void setUpList() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rechargeAdapter = new RechargeAdapter(rechargeArrayList, this, new RechargeAdapter.OnRechargeClickListener() {
            @Override
            public void onRecharge(Recharge recharge, int position) {
                // Each tap starts a purchase at once; no confirmation is asked here.
                subscribeRecharge(recharge);
            }
        });
        recyclerview.setAdapter(rechargeAdapter);
    }

    private void getRecharge() {
        swipeRefreshLayout.setRefreshing(true);

        subscription = WebService.getInstance().getRouter()
                .getRecharge(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), customer_id, language)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RechargeResponse>() {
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
                    public void onNext(RechargeResponse rechargeResponse) {
                        swipeRefreshLayout.setRefreshing(false);

                        // Cleared before adding, so repeated refreshes never duplicate items. A
                        // null body leaves the list empty and shows the empty view.
                        rechargeArrayList.clear();
                        if (rechargeResponse.getResponse() != null) {
                            rechargeArrayList.addAll(rechargeResponse.getResponse());
                        }
                        rechargeAdapter.notifyDataSetChanged();

                        if (rechargeArrayList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            empty_tv.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void subscribeRecharge(Recharge recharge) {
        // The refresh spinner also serves as the busy sign for a purchase.
        swipeRefreshLayout.setRefreshing(true);

        // Here the customer id is sent as a String made with "" + customer_id, while getRecharge
        // takes it as an int.
        subscription = WebService.getInstance().getRouter()
                .subscribeRecharge(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(),
                        recharge.getId(), "" + customer_id)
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
                        // On success the screen closes and returns "true". On failure it shows the
                        // server's description and stays open, so another package can be chosen.
                        if (tokenResponse.getError().isStatus()) {
                            status = "true";
                            snack(getResources().getString(R.string.walletRecharged));
                            onBackPressed();
                        } else {
                            snack("" + tokenResponse.getError().getDesc());
                        }
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it returns the result too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, even with no purchase, so the caller must look at the
        // "update" value.
        Intent intent = new Intent();
        intent.putExtra("update", status);
        setResult(RESULT_OK, intent);
        finish();
    }
}
