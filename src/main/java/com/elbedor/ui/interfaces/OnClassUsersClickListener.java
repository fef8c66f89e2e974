package com.elbedor.ui.interfaces;

import com.elbedor.data.model.Customer;

/**
 * Taps on a member's request row: the row, its approve and its cancel button.
 */
public interface OnClassUsersClickListener {

    /**
     * position is the row's index in the members' list.
     */
    void onItemClick(Customer item, int position);

    void onApproveClick(Customer item, int position);

    void onCancelClick(Customer item, int position);
}
