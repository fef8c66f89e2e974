package com.elbedor.utilities.dialog;

/**
 * How a dialog window comes in and goes out.
 */
public enum Animation {
    /** grows in and shrinks out */
    POP(android.R.style.Animation_Dialog);

    /**
     * This is a window animation style resource, handed to setWindowAnimations.
     */
    final int style;

    Animation(int style) {
        this.style = style;
    }
}
