/*
 * Reads the version name and code from the app's own package info. Both getters share one lookup
 * helper that turns a failed lookup into null.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version from its package info.
 */
public class AppVersionHelper {
    private static final AppVersionHelper instance = new AppVersionHelper();

    public static AppVersionHelper getInstance() {
        return instance;
    }

    /** The version name, or "" if the package info cannot be read. */
    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : TypeUtil.asString(info.versionName);
    }

    /** The version code, or 0 if the package info cannot be read. */
    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception becomes null here, and each getter turns that into its own fallback,
            // so the exception never reaches the caller.
            return null;
        }
    }
}
