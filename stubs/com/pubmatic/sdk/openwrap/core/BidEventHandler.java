// Stand-in for the PubMatic SDK's BidEventHandler.
package com.pubmatic.sdk.openwrap.core;

import androidx.annotation.Nullable;

/** Receives bids. */
public abstract class BidEventHandler {

    public abstract void onBidResponse(@Nullable OpenWrapBid bid);

    public abstract void destroy();
}
