/*
 * Forwards upgrade-related calls to two providers found through DBTRouter. UpgradeProvider handles
 * the upgrade dialog and the welcome-time config load. ForeignUpgradeProvider handles a config
 * dialog, a click dialog, the update-entrance check and Activity lifecycle steps. Each method logs
 * its own name under one tag, looks its provider up again, and skips the call when none is
 * registered. The lifecycle methods add no logic of their own; they pass each create, resume,
 * pause and destroy step to the provider as it is reported.
 */
package com.weltaria.common.router;

import android.app.Activity;
import android.content.Context;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.common.utils.LogHelper;
import com.weltaria.route.upgrade.ForeignUpgradeProvider;
import com.weltaria.route.upgrade.IUpgradeCallBack;
import com.weltaria.route.upgrade.UpgradeProvider;

public class UpgradeHelper {
    /**
     * Log tag shared by every method in this class.
     */
    private static String tag = "UpgradeHelper";

    public static void showUpgradeDialog(IUpgradeCallBack callback) {
        LogHelper.log(tag, "call showUpgradeDialog method");
        UpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(UpgradeProvider.class);
        // With no UpgradeProvider the callback still receives 0, so a caller that waits on it gets
        // an answer; a null callback is skipped.
        if (provider == null) {
            if(callback != null){
                callback.showDialogCallback(0);
            }
        } else {
            // The callback is passed on as given, null included, and whether or when it fires is
            // left to the provider.
            provider.showUpgradeDialog(callback);
        }
    }

    public static void showConfigDialog(Context activity) {
        LogHelper.log(tag, "call showConfigDialog method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.showConfigDialog(activity);
        }
    }
    public static void onActivityResume() {
        LogHelper.log(tag, "call onActivityResume method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityResume();
        }
    }
    public static void doLoadConfig(Context activity) {
        LogHelper.log(tag, "call doLoadConfig method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.doLoadConfig(activity);
        }
    }
    public static void onActivityDestroy() {
        LogHelper.log(tag, "call onActivityDestroy method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityDestroy();
        }
    }
    /**
     * The only lifecycle forward that passes the Activity; the others take no arguments.
     */
    public static void onActivityCreate(Activity activity) {
        LogHelper.log(tag, "call onActivityCreate method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityCreate(activity);
        }
    }
    public static void onActivityPause() {
        LogHelper.log(tag, "call onActivityPause method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityPause();
        }
    }

    public static void showClickDialog() {
        LogHelper.log(tag, "call showClickDialog method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.showClickDialog();
        }
    }

    /**
     * Uses UpgradeProvider, not the ForeignUpgradeProvider that the dialog and lifecycle methods
     * around it use.
     */
    public static void onWelcomeLoadConfig() {
        LogHelper.log(tag, "call onWelcomeLoadConfig method");
        UpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(UpgradeProvider.class);
        if (provider != null) {
            provider.onWelcomeLoadConfig();
        }
    }

    public static boolean checkShowUpdateEntrance() {
        LogHelper.log(tag, "call checkShowUpdateEntrance method");
        ForeignUpgradeProvider provider = DBTRouter.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        // Without a ForeignUpgradeProvider the check returns false.
        if (provider == null) {
            return false;
        } else {
            return provider.checkShowUpdateEntrance();
        }
    }
}
