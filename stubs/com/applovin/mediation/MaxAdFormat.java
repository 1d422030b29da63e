// Stand-in for AppLovin MAX ad formats (com.applovin:applovin-sdk): the banner and its adaptive size.
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final int phoneHeightDp;

    private MaxAdFormat(int phoneHeightDp) {
        this.phoneHeightDp = phoneHeightDp;
    }

    /** The size in dp for the activity's full width. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        return getAdaptiveSize(widthDp, activity);
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context ctx) {
        // Height is fixed at 50 dp and the context is ignored; the SDK derives an adaptive
        // banner's height from its width.
        return new AppLovinSdkUtils.Size(widthDp, phoneHeightDp);
    }
}
