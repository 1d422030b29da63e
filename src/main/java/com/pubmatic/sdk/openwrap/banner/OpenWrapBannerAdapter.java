/*
 * Converts a bid response into one banner listener callback: status 1 reports success with the
 * response id, and anything else reports a 1002 error built from the first response error.
 * setListener must come first; destroy clears the listener so later responses are ignored.
 */
package com.pubmatic.sdk.openwrap.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.AdError;
import com.pubmatic.sdk.common.AdSize;
import com.pubmatic.sdk.openwrap.core.BidResponse;

import java.util.Arrays;
import java.util.List;

public class OpenWrapBannerAdapter extends BaseBannerAdapter {

    @Nullable
    private BannerListener listener;

    @Nullable
    private AdSize[] adSizes;

    public OpenWrapBannerAdapter(@NonNull AdSize... adSize) {
        this.adSizes = adSize;
    }

    @Override
    public void onBidResponse(@Nullable BidResponse bidResponse) {
        // Without a listener, whether never set or cleared by destroy, the response is dropped.
        if (listener != null) {
            // A status of 1 means the bid request succeeded
            if (bidResponse != null && bidResponse.getStatus() == 1) {
                listener.onAdLoaded(bidResponse.getId());
            } else {
                String errorMessage = null;
                if (bidResponse != null) {
                    List<BidResponse.ResponseError> errorList = bidResponse.getErrors();
                    if (errorList != null && errorList.size() > 0) {
                        // Only the first error is used; code 5 with message x yields OpenWrap
                        // error code 5 - x.
                        BidResponse.ResponseError error = errorList.get(0);
                        if (error != null) {
                            errorMessage =
                                    "OpenWrap error code " + error.getCode() + " - " + error.getMessage();
                        }
                    }
                }

                // Reached for a null response, a null or empty error list, or a null first error.
                if (errorMessage == null) {
                    errorMessage = "No Ads available for this request";
                }

                listener.onAdFailed(new AdError(1002, errorMessage));
            }
        }
    }

    @Override
    public void setListener(@NonNull BannerListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public AdSize[] getAdSizes() {
        // A copy, so callers cannot change the stored sizes.
        return adSizes != null ? Arrays.copyOf(adSizes, adSizes.length) : null;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
