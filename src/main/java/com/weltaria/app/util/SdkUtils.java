/*
 * Debug logging under one SDK tag, and reading application meta-data from the manifest.
 */
package com.weltaria.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * SDK log lines and manifest meta-data.
 */
public class SdkUtils {
    private static final String TAG = "WeltariaSdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** The application meta-data value under key as text, null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, and that case also
            // gives null.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // toString turns non-text values into text, e.g. an integer 5 becomes "5".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
