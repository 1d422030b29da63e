// Stand-in for the PubMatic SDK's logger.
package com.pubmatic.sdk.common.log;

import android.util.Log;

import java.util.Locale;

/** Formats messages and writes them to the Android log. */
public class POBLog {

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
