// Stand-in for AppLovin MAX's app-open ad (com.applovin:applovin-sdk): loads one ad and shows it once.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Context ctx) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdLoader.load(adUnitId, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The ad is displayed, then closed by the user, each reported on the main looper. */
    public void showAd() {
        // Shows nothing, even when no ad is ready: display and hide are posted back to back, while
        // the SDK reports hidden only after the user closes its full-screen ad.
        ready = false;
        final MaxAdListener shownListener = listener;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                shownListener.onAdDisplayed(MaxAdLoader.ad());
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                shownListener.onAdHidden(MaxAdLoader.ad());
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
