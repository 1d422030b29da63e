/*
 * Sends the user to the app's store page through MarketHelper.openDetails, using the main activity
 * as the context.
 */
package com.weltaria.third.manager;

import android.app.Activity;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.MarketHelper;

/**
 * Google Play review. The Play in-app review library is not part of this build, so the review is
 * asked for on the app's Play store page instead. Loaded by name from SdkBridge.openInAppReview.
 */
public class DBTInAppReview {
    public static void reviewToGooglePlay() {
        // Needs a main activity to be set. MainGameAct sets it in onCreate and clears it in
        // onDestroy.
        Activity activity = (Activity) UserApp.curApp().getMainAct();
        MarketHelper.openDetails(activity, activity.getPackageName(), "google", false);
    }
}
