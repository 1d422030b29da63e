/*
 * Debug logging helpers plus two lookups in the app package: its version name and a drawable's id
 * by name.
 */
package com.weltaria.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class ResourceHelper {
    private static final String TAG = "ResourceHelper";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", since Log.d needs a non-null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "" instead of an exception when the package is not found.
            return "";
        }
    }

    /** The id of the named drawable in the app package, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier looks the name up at run time, e.g. "icon" gives the id of the drawable
        // icon.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
