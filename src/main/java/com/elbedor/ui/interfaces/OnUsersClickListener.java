package com.elbedor.ui.interfaces;

import android.view.View;

import com.elbedor.data.model.Customer;

/**
 * Taps on a user row: the row itself, and its more button (the view to anchor a menu on).
 */
public interface OnUsersClickListener {

    void onUser(Customer customer, int position);

    /**
     * view is the tapped more button, used to anchor the menu.
     */
    void onMore(Customer customer, int position, View view);
}
