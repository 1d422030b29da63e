package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bidbean.BidRequestBean;

import app.ads.bidding.waterfall.BidResponseHandler;

/**
 * A bidder for the remote waterfall (auction type 1).
 */
public interface WaterfallBidder extends InternalAuctionBidderWithNotifier {
    /**
     * Fills this bidder's part of the waterfall request.
     */
    void populateBidRequest(String requestId, BidRequestBean bean);

    /**
     * Registers this bidder's adz id and floor on the handler's sink.
     */
    void registerAdzValue(BidResponseHandler.ResponseSink sink);
}
