package com.elbedor.ui.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging helper for a list: when scrolling (or a layout that moves the visible range) brings the
 * last rows into view, onLoadMore is called once; it is called again only after the item count
 * has changed (the next page arrived, or the list was reloaded).
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    // How many rows before the end start the next page.
    private static final int VISIBLE_THRESHOLD = 5;

    private final RecyclerView.LayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = false;

    /**
     * The layout manager must be a LinearLayoutManager or a subclass of it. onScrolled casts it
     * and would throw ClassCastException for any other kind.
     */
    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = layoutManager.getItemCount();
        // GridLayoutManager is a LinearLayoutManager too.
        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        // The list grew (or was reloaded shorter): the previous request is over.
        if (totalItemCount != previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // With 20 items, the load starts once row 15 is the last visible one (15 + 5 >= 20). An
        // empty list also triggers it (-1 + 5 >= 0).
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            // This is set before the call so that scrolling during the request does not ask again.
            // Only a change in the item count clears it.
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
