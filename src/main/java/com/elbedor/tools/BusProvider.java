package com.elbedor.tools;

import com.squareup.otto.Bus;

/**
 * The app's single Otto event bus (main thread).
 */
public final class BusProvider {

    /**
     * Otto's default Bus enforces the main thread, so post, register and unregister only there.
     */
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
