/*
 * Thin wrapper over android.util.Log at info, warn and error level; the tag and message pass
 * through unchanged.
 */
package app.ads.bidding.logging;

import android.util.Log;

/**
 * The bidding log, written to android.util.Log.
 */
public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
