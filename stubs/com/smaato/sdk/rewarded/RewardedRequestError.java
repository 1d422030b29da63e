// Stand-in for Smaato's rewarded load error (com.smaato.android.sdk:smaato-sdk-rewarded-ads).
package com.smaato.sdk.rewarded;

public class RewardedRequestError {
    private final RewardedError error;

    RewardedRequestError(RewardedError error) {
        this.error = error;
    }

    public RewardedError getRewardedError() {
        return error;
    }
}
