/*
 * Groups bids and bid responses so callers can add them, iterate over them and copy the batch.
 */
package app.bidding.api;

import com.facebook.biddingkit.gen.Bid;

/**
 * 多个出价的集合，可逐个加入并遍历
 */
public interface BidBatch {
  void addBid(Bid bid);
  void addResponse(BidResponse response);
  Iterable<BidResponse> entries();
  BidBatch copy();
}
