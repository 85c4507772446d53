/*
 * Static logging helpers that write to android.util.Log under one tag; a constant switch decides
 * whether anything is written.
 */
package com.garmenex.litee;

import android.util.Log;

public class LiteLog {
    /**
     * Constant false, so every method here returns without logging.
     */
    private static final boolean IS_ALLOW_TO_PRINT_LOG = false;
    private static final String PREFIX_MSG = "*****   ";
    private static final String PREFIX_LOG = "LiteLog - ";

    /**
     * Unlike the debug and warning variants, errors are logged without the asterisk prefix.
     */
    public static void printLogE(String msg) {
        if (IS_ALLOW_TO_PRINT_LOG) {
            Log.e(PREFIX_LOG,  msg);
        }
    }

    public static void printLogD(String msg) {
        if (IS_ALLOW_TO_PRINT_LOG) {
            Log.d(PREFIX_LOG, PREFIX_MSG + msg);
        }
    }

    public static void printLogW(String msg) {
        if (IS_ALLOW_TO_PRINT_LOG) {
            Log.w(PREFIX_LOG, PREFIX_MSG + msg);
        }
    }
}
