package com.pubmatic.sdk.openwrap.listener;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;

/**
 * OpenWrap listener to listen success and error of an OpenWrap bid.
 */
@MainThread
public interface OpenWrapListener {

    /**
     * A valid bid is received from the OpenWrap server.
     *
     * @param openWrapTargetingInfo id of the received bid.
     */
    void onSuccess(@Nullable String openWrapTargetingInfo);


    /**
     * No valid bid is available, either because no ad was returned or because the server reported an error.
     *
     * @param error contains the reason why no valid bid is available.
     */
    void onError(@NonNull POBError error);
}
