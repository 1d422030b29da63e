/*
 * Writes debug lines to the platform log while the public flag is on; a null message prints as
 * "null".
 */
package com.jh.utils;

import android.util.Log;

/** The SDK's debug log. */
public class DebugLog {
    public static boolean debug = true;

    public static void LogDByDebug(String msg) {
        if (debug) {
            Log.d("DebugLog", String.valueOf(msg));
        }
    }
}
