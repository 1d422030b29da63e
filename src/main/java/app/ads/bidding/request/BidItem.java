package app.ads.bidding.request;

import app.ads.bidding.waterfall.WaterfallBid;

/**
 * One bid of the remote bid request, read by Gson from an entry of the server's "bids" array
 * (format in {@link BidRequest}). Its fields are those of a waterfall bid.
 */
public class BidItem extends WaterfallBid {
}
