package com.elbedor.utilities.dialog;

/**
 * A dialog button's action.
 */
public interface OnClickListener {
    /**
     * Takes no arguments; a listener reads input from its builder, such as getPoints().
     */
    void onClick();
}
