// Stand-in for the PubMatic SDK's OpenWrapAdapter.
package com.pubmatic.sdk.openwrap.core;

import androidx.annotation.Nullable;

/** Receives bid responses. */
public abstract class OpenWrapAdapter {

    public abstract void onBidResponse(@Nullable BidResponse bidResponse);

    public abstract void destroy();
}
