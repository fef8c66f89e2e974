package com.elbedor.ui.interfaces;

import com.elbedor.data.model.Phone;

/**
 * Taps on a gym phone row: the row itself, its edit and its delete button.
 */
public interface OnPhoneClickListener {

    void onItemClick(Phone phone, int position);

    /**
     * PhoneAdapter never calls onEditClick or onDeleteClick.
     */
    void onEditClick(Phone phone, int position);

    void onDeleteClick(Phone phone, int position);
}
