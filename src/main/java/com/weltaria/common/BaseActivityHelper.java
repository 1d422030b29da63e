/*
 * Passes each activity's create, resume and pause on to the upgrade helper, and tracks which
 * activity is in front. One instance holds its own activity, while the resumed activity is shared
 * across all of them.
 */
package com.weltaria.common;

import android.app.Activity;

import com.weltaria.common.remoteconfig.RemoteConfigHelper;
import com.weltaria.common.router.FeedBackHelper;
import com.weltaria.common.router.UpgradeHelper;

/**
 * Per-activity SDK glue: the activity delegate creates one per activity create and passes resume
 * and pause on.
 */
public class BaseActivityHelper {
    /**
     * Static, so every instance and caller sees the same activity in front.
     */
    private static Activity resumedActivity;
    private Activity activity;

    public void init(Activity act) {
        activity = act;
        // The upgrade helper gets every activity's create, through init.
        UpgradeHelper.onActivityCreate(act);
    }

    public Activity getActivity() {
        return activity;
    }

    public static void onResume(Activity act) {
        resumedActivity = act;
        UpgradeHelper.onActivityResume();
    }

    public static void onPause(Activity act) {
        // Cleared only when the pausing activity is the one recorded, so a late pause of an older
        // activity keeps a newer resumed one in place.
        if (resumedActivity == act) {
            resumedActivity = null;
        }
        UpgradeHelper.onActivityPause();
    }

    /** The activity that resumed last and has not paused since, or null. */
    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    /** The online parameter under key, "" when it is absent. */
    public static String getOnlineConfigParams(String key) {
        return RemoteConfigHelper.getConfigValue(key);
    }

    public static void showFeedback(Activity act) {
        // Delegates to showFeedback2 with the given activity.
        FeedBackHelper.showFeedback2(act);
    }
}
