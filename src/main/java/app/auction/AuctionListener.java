package app.auction;

import app.bidding.api.BidBatch;

/**
 * A callback for the completion of an auction.
 */
public interface AuctionListener {
	/**
	 * On auction completed
	 *
	 * @param bidBatch A batch containing all of the bids from this auction.
	 */
	void onAuctionCompleted(BidBatch bidBatch);
}
