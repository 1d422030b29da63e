/*
 * Abstract bid-event handler that adds a listener hook and default state, response and ad-unit
 * lookups for subclasses to override. By default resetState does nothing and both lookups return
 * null.
 */
package com.pubmatic.sdk.openwrap.listener;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.base.AdUnit;
import com.pubmatic.sdk.openwrap.core.BidEventHandler;
import com.pubmatic.sdk.openwrap.core.OpenWrapResponse;

/**
 * Base handler that reports OpenWrap bid results to an {@link OpenWrapListener}.
 */
public abstract class BaseOpenWrapHandler extends BidEventHandler {

    public abstract void setListener(@NonNull OpenWrapListener openWrapListener);

    @MainThread
    public void resetState() {

    }

    @Nullable
    public OpenWrapResponse getResponse() {
        return null;
    }

    /**
     * Returns null for any id, including null.
     */
    @Nullable
    public AdUnit findAdUnit(@Nullable String adUnitId) {
        return null;
    }
}
