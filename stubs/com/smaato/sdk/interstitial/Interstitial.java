// Stand-in for Smaato's interstitial loader (com.smaato.android.sdk:smaato-sdk-interstitial).
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Interstitial {

    /** Reports on the main looper: an ad for any ad space, a failure for an empty one. */
    public static void loadAd(final String adSpaceId, final EventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSpaceId)) {
                    listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.INVALID_REQUEST, adSpaceId));
                } else {
                    listener.onAdLoaded(new InterstitialAd(listener));
                }
            }
        });
    }
}
