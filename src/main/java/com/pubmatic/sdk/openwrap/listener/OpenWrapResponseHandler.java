/*
 * Turns the OpenWrapBid passed to onBidResponse into one listener callback. A status of 1 gives
 * onSuccess with the bid id; anything else gives onError, using the first server error or a
 * default message. Nothing is reported before setListener or after destroy.
 */
package com.pubmatic.sdk.openwrap.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.OpenWrapBid;

import java.util.List;

public class OpenWrapResponseHandler extends BaseOpenWrapHandler {

    /**
     * Listener to send callback to application for success or error.
     */
    @Nullable
    private OpenWrapListener listener;



    @Override
    public void onBidResponse(@Nullable OpenWrapBid pobBid) {
        if (listener != null) {
            if (pobBid != null && pobBid.getStatus() == 1) {// valid response
                listener.onSuccess(pobBid.getId());
            } else { // no valid bid
                String errorMessage = null;
                if (pobBid != null) {
                    List<OpenWrapBid.ErrorInfo> errors = pobBid.getErrors();
                    // Only the first error is used; a null first entry falls back to the default
                    // text. Code 5 with message "x" yields "OpenWrap error code 5 - x".
                    if (errors != null && errors.size() > 0) {
                        OpenWrapBid.ErrorInfo err = errors.get(0);
                        errorMessage = err != null ? ("OpenWrap error code " + err.getCode() + " - " + err.getMessage()) : null;
                    }

                }

                if (errorMessage == null) {
                    errorMessage = "No Ads available for this request";
                }

                // Missing bids and server errors share code 1002.
                listener.onError(new POBError(1002, errorMessage));
            }
        }
    }

    @Override
    public void setListener(@NonNull OpenWrapListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
