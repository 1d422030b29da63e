// Stand-in for SafeDK's build-time instrumentation bridge (SpecialsBridge): forwards to the real call.
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public class SpecialsBridge {

    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }
}
