/*
 * Static logging helpers that pass a tag and message to android.util.Log.
 */
package com.sq.common_module.common.utils.java;

import android.util.Log;

/**
 * Log wrapper used across the app.
 */
public final class L {
    private L() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it is logged.
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
