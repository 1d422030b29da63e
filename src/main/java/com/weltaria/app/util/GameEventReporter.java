/*
 * Turns a play-time count in seconds into a duration analytics event.
 */
package com.weltaria.app.util;

import android.content.Context;

import com.weltaria.common.UserApp;

import app.ads.callback.SdkBridge;

/**
 * Play-time reporting for activities that enable their gaming event.
 */
public class GameEventReporter {
    /**
     * Sends a "playtime" duration event of seconds, labelled "1" as the channel's "gaming" event
     * labels a missing game name. A null context means the application.
     */
    public static void reportGamingTime(Context context, int seconds) {
        // The event takes milliseconds: 90 seconds becomes 90000. Seconds must stay below 2147484
        // for the product to fit an int.
        SdkBridge.trackDurationEvent(context == null ? UserApp.curApp() : context, "playtime", "1", seconds * 1000);
    }
}
