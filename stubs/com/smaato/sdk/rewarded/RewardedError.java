// Stand-in for Smaato's rewarded errors (com.smaato.android.sdk:smaato-sdk-rewarded-ads).
package com.smaato.sdk.rewarded;

public enum RewardedError {
    NO_AD_AVAILABLE, INVALID_REQUEST
}
