/*
 * Keeps one process-wide Activity reference for the SDK's activity delegate. getActivity answers
 * null until setActivity runs, and then whatever was set last.
 */
package com.weltaria.common.act.v2;

import android.app.Activity;

/** The activity that the SDK's activity delegate acts on. */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();
    private Activity activity;

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
