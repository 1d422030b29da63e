// Stand-in for Smaato's interstitial load error (com.smaato.android.sdk:smaato-sdk-interstitial).
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {
    private final InterstitialError error;
    private final String adSpaceId;

    InterstitialRequestError(InterstitialError error, String adSpaceId) {
        this.error = error;
        this.adSpaceId = adSpaceId;
    }

    @Override
    public String toString() {
        return "InterstitialRequestError{" + error + ", adSpaceId=" + adSpaceId + "}";
    }
}
