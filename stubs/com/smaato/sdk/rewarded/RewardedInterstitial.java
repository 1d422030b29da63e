// Stand-in for Smaato's rewarded loader (com.smaato.android.sdk:smaato-sdk-rewarded-ads).
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedInterstitial {

    /** Reports on the main looper: an ad for any ad space, a failure for an empty one. */
    public static void loadAd(final String adSpaceId, final EventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSpaceId)) {
                    listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST));
                } else {
                    listener.onAdLoaded(new RewardedInterstitialAd(listener));
                }
            }
        });
    }
}
