/*
 * Logs analytics events at info level under one tag, in three shapes: with a parameter map, with a
 * label, or with a label plus a count and a duration.
 */
package com.wedobest.common.statistic;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Analytics. The analytics service is not part of this build: events go to the log, tag
 * "Analytics".
 */
public class Analytics {
    private static final String TAG = "Analytics";

    /** A plain event with its parameters. */
    public static void onEvent(String eventId, HashMap<String, Object> params) {
        // The map is printed through its toString, so parameters appear as {key=value} in no set
        // order, and a null map prints as null.
        Log.i(TAG, "event " + eventId + " " + params);
    }

    /** A duration event: eventId with a label, counted count times, lasting durationMs. */
    public static void onEventDuration(Context context, String eventId, String label, int count, int durationMs) {
        Log.i(TAG, "duration " + eventId + " label=" + label + " count=" + count + " ms=" + durationMs);
    }

    /** A labelled event. */
    public static void onLabelledEvent(Context context, String eventId, String label) {
        Log.i(TAG, "labelled " + eventId + " label=" + label);
    }
}
