package com.garmenex.litee.util;

import com.squareup.otto.Bus;

/**
 * Lazily creates one Otto Bus and hands it out as the app-wide event bus.
 */
public class BusUtil {
    private static Bus mBus;

    public static Bus getGlobalBus() {
        if (mBus == null)
            mBus = new Bus();
        return mBus;
    }
}
