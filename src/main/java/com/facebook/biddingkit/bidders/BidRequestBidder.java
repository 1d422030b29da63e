package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bksbean.BksRequestBean;

import app.ads.bidding.request.BidRequest;

/**
 * A bidder for the remote bid request (auction type 2).
 */
public interface BidRequestBidder extends InternalAuctionBidderWithNotifier {
    /**
     * Fills this bidder's part of the bid request.
     */
    void populateBidRequest(String requestId, BksRequestBean bean);

    /**
     * Registers this bidder's adz id and price on the request builder.
     */
    void registerAdzValue(BidRequest.BidRequestBuilder builder);
}
