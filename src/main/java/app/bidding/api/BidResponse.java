/*
 * Exposes one bidder's name, price and placement, plus the underlying bid, which may be null.
 */
package app.bidding.api;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;

public interface BidResponse {
  String getBidderName();
  double getPrice();
  String getPlacementId();
  @Nullable Bid getBid();
}
