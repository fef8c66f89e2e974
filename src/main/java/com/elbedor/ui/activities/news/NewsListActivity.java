/*
 * Shows the gym's news as a paged list. initialization sets up the toolbar, shows the add button
 * only to admins, builds the list and loads the first page. Pulling to refresh and a "true" result
 * from NewsAddActivity both call reload, which resets paging. getNews asks for page number page,
 * appends the results, moves page forward and sets more by whether the page had items. The scroll
 * listener only asks for the next page while more is true. newsArrayList is the adapter's own
 * list, so each change is followed by notifyDataSetChanged.
 */
package com.elbedor.ui.activities.news;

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
import com.elbedor.data.model.Gallery;
import com.elbedor.data.response.GalleryResp;
import com.elbedor.tools.Tools;
import com.elbedor.ui.adapters.EndlessRecyclerOnScrollListener;
import com.elbedor.ui.adapters.news.NewsAdapter;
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

/**
 * The gym's news, page by page; a tap opens the item's details. Admins get an add button
 * (NewsAddActivity), and the list reloads when it returns "update" = "true".
 */
@BindLayout(R.layout.activity_news_list)
public class NewsListActivity extends AppActivity {

    /**
     * Holds the subscription of the latest request; each getNews call overwrites it.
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
    @BindView(R.id.add)
    FloatingActionButton add;

    NewsAdapter newsAdapter;
    /**
     * The same list object is given to NewsAdapter, so it must be changed in place, never
     * replaced.
     */
    ArrayList<Gallery> newsArrayList = new ArrayList<>();
    /**
     * The next page to request; it starts at 1, and reload sets it back to 1.
     */
    int page = 1;
    /**
     * Starts false, so scrolling before the first page arrives requests nothing.
     */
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
            actionBar.setTitle(getResources().getString(R.string.newsListTitle));
        }
        title.setText(getResources().getString(R.string.newsListTitle));

        if (settings.isAdmin()) {
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
        }

        // The adapter has to exist before getNews's response calls notifyDataSetChanged on it.
        setUpList();
        getNews();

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
        newsAdapter = new NewsAdapter(newsArrayList, this, new NewsAdapter.OnNewsClickListener() {
            @Override
            public void onItemClick(Gallery news, int position) {
                Intent intent = new Intent(NewsListActivity.this, NewsDetailsActivity.class);
                // The id is passed as a String extra made with "" + id.
                intent.putExtra("news_id", "" + news.getId());
                startActivity(intent);
            }
        });
        recyclerview.setAdapter(newsAdapter);

        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerview.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // onLoadMore can fire many times. This guard stops requests once a page came back
                // empty or a request failed.
                if (more) {
                    getNews();
                }
            }
        });
    }

    private void reload() {
        // Page and more are reset and the old items cleared and shown as gone before fetching, so
        // page 1 fills an empty list.
        page = 1;
        more = false;
        newsArrayList.clear();
        newsAdapter.notifyDataSetChanged();
        getNews();
    }

    private void getNews() {
        swipeRefreshLayout.setRefreshing(true);
        subscription = WebService.getInstance().getRouter()
                .getNews(Tools.md5(settings.getGymSetting().getId()), settings.getGymSetting().getId(), language, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GalleryResp>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing more stops the scroll from retrying after a failure; a pull to
                        // refresh starts over.
                        more = false;
                        swipeRefreshLayout.setRefreshing(false);

                        handleError(e);
                    }

                    @Override
                    public void onNext(GalleryResp response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null body is handled like an empty page: nothing is added and more
                        // becomes false.
                        if (response.getResponse() != null) {
                            newsArrayList.addAll(response.getResponse());
                        }
                        // The server decides the page size: an empty page ends the list.
                        more = response.getResponse() != null && response.getResponse().size() > 0;
                        // The page advances even after an empty page. For example, if page 3
                        // returns 0 items, more becomes false and page becomes 4, and scrolling
                        // asks for nothing more.
                        page++;
                        newsAdapter.notifyDataSetChanged();

                        // The empty view shows only when the whole list is empty, not when just
                        // the last page was.
                        if (newsArrayList.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            empty_tv.setVisibility(View.GONE);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @BindClick(R.id.add)
    private void add() {
        // Request code 10 must match the check in onActivityResult.
        startActivityForResult(new Intent(this, NewsAddActivity.class), 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads only when the add screen reports "true". A cancelled add keeps the
        // loaded pages and the scroll position.
        if (RESULT_OK == resultCode && 10 == requestCode && data != null
                && data.getStringExtra("update") != null && data.getStringExtra("update").equals("true")) {
            reload();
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
        // Finishes without setting a result, unlike the editing screens.
        finish();
    }
}
