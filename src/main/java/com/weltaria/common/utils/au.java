package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * User age of the install.
 */
public class au {
    private static final au instance = new au();

    public static au nfEO() {
        return instance;
    }

    /**
     * True for a new user: the app was installed fresh and never updated over an older version.
     * False when the package lookup fails.
     */
    public boolean uUfJG(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }
}
