// Stand-in for AppLovin MAX's banner view (com.applovin:applovin-sdk): a plain view that loads one ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    /**
     * Recorded only: this stub never refreshes and never reads extraParameters, while the SDK's
     * banner reloads on a timer until stopAutoRefresh.
     */
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        MaxAdLoader.load(adUnitId, listener, null);
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
