package com.elbedor.ui.interfaces;

import com.elbedor.data.model.Setting;

/**
 * A gym chosen in the gym list.
 */
public interface OnGymClickListener {

    /**
     * This receives the gym's Setting and its row position.
     */
    void onItemClick(Setting gym, int position);
}
