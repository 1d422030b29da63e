// Stand-in for SafeDK's brand-safety monitor (BrandSafetyUtils): logs what it is told.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "ad click " + sdkPackage + " " + intent);
    }
}
