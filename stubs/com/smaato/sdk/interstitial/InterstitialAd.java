// Stand-in for a loaded Smaato interstitial (com.smaato.android.sdk:smaato-sdk-interstitial).
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final EventListener listener;
    private boolean shown;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    /** Opens, counts an impression, then is closed by the user; a second show is an error. */
    public void showAd(Activity activity) {
        final boolean again = shown;
        shown = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    listener.onAdError(InterstitialAd.this, InterstitialError.AD_UNLOADED);
                    return;
                }
                listener.onAdOpened(InterstitialAd.this);
                listener.onAdImpression(InterstitialAd.this);
                listener.onAdClosed(InterstitialAd.this);
            }
        });
    }
}
