// Stand-in for a loaded Smaato rewarded video (com.smaato.android.sdk:smaato-sdk-rewarded-ads).
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitialAd {
    /** A test's own switch: the user closes the videos shown from now on before their reward. */
    public static boolean userClosesEarly;

    private final EventListener listener;

    RewardedInterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    /** Starts, rewards the user, then is closed, reported on the main looper. */
    public void showAd() {
        final boolean early = userClosesEarly;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdStarted(RewardedInterstitialAd.this);
                if (!early) {
                    listener.onAdReward(RewardedInterstitialAd.this);
                }
                listener.onAdClosed(RewardedInterstitialAd.this);
            }
        });
    }
}
