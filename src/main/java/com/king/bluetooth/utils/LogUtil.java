/*
 * Logs at info level. The one-argument form uses a fixed tag, and a null message prints as "null".
 */
package com.king.bluetooth.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "king";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
