/*
 * Thin wrappers over Android's Log; String.valueOf turns a null message into "null" before it is
 * logged.
 */
package com.weltaria.common.utils;

import android.util.Log;

public class LogHelper {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
