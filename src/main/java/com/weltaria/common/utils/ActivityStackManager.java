/*
 * Tracks live activities through application lifecycle callbacks: a creation appends, a
 * destruction removes, and the other callbacks do nothing. One shared instance is made on first
 * request, and nothing is tracked until register has been called on the application.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in creation order, kept up to date through the application's lifecycle
 * callbacks.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStackManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /** Registers on the application; a second call for the same application replaces the first. */
    public void register(Application app) {
        // Unregistering first keeps the callbacks from being added twice, and clearing drops
        // activities from an earlier registration. Activities created before this call are never
        // tracked.
        app.unregisterActivityLifecycleCallbacks(this);
        activities.clear();
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized List<Activity> getActivityList() {
        // A copy is returned, so callers can iterate while lifecycle callbacks change the list.
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
