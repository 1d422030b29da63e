package com.facebook.biddingkit.bidders;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;

import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;

/**
 * A client-side bidder: it bids itself and hears the auction's outcome.
 */
public interface InternalAuctionBidderWithNotifier extends Bidder {
    /**
     * Requests one bid (blocking); null means no bid.
     */
    @Nullable
    Bid requestBid(String auctionId);

    /**
     * Winner notice.
     */
    void notifyDisplayWinner(String placementId, @Nullable BidResponse winner, String auctionId);

    /**
     * The auction's result batch.
     */
    void notifyBidderWinner(String placementId, @Nullable BidBatch result, String auctionId);
}
