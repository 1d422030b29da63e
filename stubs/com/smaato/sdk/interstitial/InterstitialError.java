// Stand-in for Smaato's interstitial errors (com.smaato.android.sdk:smaato-sdk-interstitial).
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    NO_AD_AVAILABLE, INVALID_REQUEST
}
