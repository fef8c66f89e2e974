package com.elbedor.ui.interfaces;

import android.view.View;

import com.elbedor.data.model.Services;

/**
 * Taps on a service row (or a history row's refund), and on its more button (the view to anchor
 * a menu on).
 */
public interface OnServiceClickListener {

    void onService(Services service, int position);

    /**
     * view is the tapped more button, used to anchor the menu.
     */
    void onMore(Services service, int position, View view);
}
