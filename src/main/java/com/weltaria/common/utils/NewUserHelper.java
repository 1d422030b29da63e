/*
 * Decides whether the install is new by comparing the package's first-install and last-update
 * times.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * User age of the install.
 */
public class NewUserHelper {
    private static final NewUserHelper instance = new NewUserHelper();

    public static NewUserHelper getInstance() {
        return instance;
    }

    /**
     * True for a new user: the app was installed fresh and never updated over an older version.
     * False when the package lookup fails.
     */
    public boolean isNewUser(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The two times are equal until an update is installed over the app. After any update
            // they differ, and the user no longer counts as new.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }
}
