/*
 * Counts app starts and records the first-start day in the "weltaria_launch" preferences.
 * countLaunch writes both, and the readers derive the count and the elapsed days from them.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserApp;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Launch counters kept in storage: how often the app started, and the day of its first start.
 */
public class LaunchCounter {
    private static final String PREFS = "weltaria_launch";
    private static final LaunchCounter instance = new LaunchCounter();

    public static LaunchCounter getInstance() {
        return instance;
    }

    /** Counts one app start; the first one also records the day. Called from GameApp.onCreate. */
    public static void countLaunch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The new count and, on the first start, the day go into one editor, so a single apply
        // commits them together.
        SharedPreferences.Editor editor = sp.edit().putInt("launch_count", sp.getInt("launch_count", 0) + 1);
        if (!sp.contains("first_day")) {
            editor.putLong("first_day", today());
        }
        editor.apply();
    }

    /** How many times the app has started. */
    public int getLaunchCount() {
        return UserApp.curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("launch_count", 0);
    }

    /** Whole local calendar days since the first start (0 on that day). */
    public int getLaunchDays(Context context) {
        // Before any first day is stored the default is today, so the answer is 0. For example,
        // first day 100 and today 103 give 3.
        long first = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("first_day", today());
        return (int) (today() - first);
    }

    private static long today() {
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing counts local midnights: at UTC+8, a start at
        // 20:00 UTC already falls on the next local day.
        return TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
    }
}
