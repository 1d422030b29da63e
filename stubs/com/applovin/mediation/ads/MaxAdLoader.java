// Stand-in for AppLovin MAX's ad loading (com.applovin:applovin-sdk): the fill a load gets.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Loads for one ad unit on the main looper: an ad for any unit id, a failure for an empty one. */
class MaxAdLoader {
    /**
     * Every ad from these stubs reports this fixed revenue, precision "exact" and network
     * "AppLovin"; the SDK's ads report the values of the network that filled them.
     */
    static final double REVENUE = 0.001;

    static void load(final String adUnitId, final MaxAdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdLoadFailed(adUnitId, error(-5001, "No ad unit id"));
                    return;
                }
                if (onLoaded != null) {
                    onLoaded.run();
                }
                listener.onAdLoaded(ad());
            }
        });
    }

    static MaxAd ad() {
        return new MaxAd() {
            @Override
            public double getRevenue() {
                return REVENUE;
            }

            @Override
            public String getRevenuePrecision() {
                return "exact";
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }
        };
    }

    static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
