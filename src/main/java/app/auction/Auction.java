package app.auction;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;

import java.util.LinkedList;
import java.util.List;

import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.ads.bidding.config.BidConfig;
import app.device.IdGenerator;
import app.device.ThreadPools;
import app.ads.bidding.logging.Logger;
import app.ads.bidding.request.BidItem;
import app.ads.bidding.request.BidRequest;
import app.ads.bidding.waterfall.BidResponseHandler;
import app.ads.bidding.waterfall.WaterfallBid;

/**
 * CPM auction implementation.
 */
public class Auction {

	private List<Bidder> bidders;
	private final String auctionId;
	private final AuctionConfig config;
	private String placementId;

	@Nullable
	private BidResponseHandler waterfallHandler;
	private BidRequest bidRequest;

	private int auctionType = -1; // 0: client auction, 1: waterfall (always remote), 2: bid request (always remote)
	// disallow reusing the same instance
	private boolean started = false;

	/**
	 * Each instance gets a new auction id and rereads the config JSON, which can overwrite the
	 * global timeout.
	 */
	private Auction(List<Bidder> bidders, String placementId) {
		this.bidders = bidders;
		this.auctionId = IdGenerator.generate();
		this.placementId = placementId;
		this.config = new AuctionConfig(BidConfig.getConfigJson());
	}

	/**
	 * A builder for the auction.
	 */
	public static class Builder {

		private List<Bidder> bidders;
		private String placementId;

		public Builder() {
			bidders = new LinkedList<>();
			placementId = "";
		}

		public Auction build() {
			// The builder's own list is passed, not a copy, so Auctions built from one builder
			// share and reshuffle the same list.
			return new Auction(bidders, placementId);
		}

		/**
		 * Set the placement id for winner event processing.
		 *
		 * @param placementId The placement id.
		 */
		public Builder setPlacementId(String placementId) {
			this.placementId = placementId;
			return this;
		}

		/**
		 * Add a bidder to the auction.
		 *
		 * @param bidder A bidder instance.
		 */
		public Builder addBidder(@Nullable Bidder bidder) {
			// Null bidders are dropped, so the auction list never holds null.
			if (bidder != null) {
				bidders.add(bidder);
			}
			return this;
		}
	}

	/**
	 * Starts the auction process.
	 *
	 * @param batch    A batch of bids that will be extended and returned with the auction's results.
	 * @param listener A callback that will notify the auction's completion.
	 */
	public void startAuction(final BidBatch batch, final AuctionListener listener) {
		// startRemoteAuction checks the same flag, so an instance runs only one auction of either
		// kind.
		if (started) {
			IllegalStateException ex = new IllegalStateException("You should not call startAuction more than once on a given instance. " +
							"Create a new instance of Auction and run startAuction.");
			Logger.error("Auction", "Failed to get AdvertisingIdClient: ", ex);
			throw ex;
		}
		// Set before the task runs, so notifyWinner routes to the client path.
		auctionType = 0;
		Logger.info("Auction", "Auction started. " + "Auction ID: " + auctionId);

		ThreadPools.executor.execute(new Runnable() {
			@Override
			public void run() {

				long startAuctionTime = System.currentTimeMillis();

				final BidBatch result = batch.copy();

				// Run bidding
				List<Bid> bids = AuctionRunner.runAuction(auctionId, bidders, config);
				for (Bid bid : bids) {
					Logger.info("Auction", "startAuction return bidName " + bid.getBidderName());
					result.addBid(bid);
				}

				long endAuctionTime = System.currentTimeMillis();
				Logger.info("Auction", "Auction finished after " + (endAuctionTime - startAuctionTime) + "ms");

				// Bidders are notified on a separate task, so the listener may run before, during
				// or after this notification.
				ThreadPools.executor.execute(new Runnable() {
					@Override
					public void run() {
						// Only notify winner in case of client side
						for (Bidder bidder : bidders) {
							Logger.info("Auction", "notifyBidderWinner bidder " + bidder.getBidderName());

							if (bidder instanceof InternalAuctionBidderWithNotifier) {
								((InternalAuctionBidderWithNotifier) bidder).notifyBidderWinner(placementId, result, auctionId);
							}
						}
					}
				});

				// Called on a pool thread, not on the caller's thread.
				listener.onAuctionCompleted(result);
			}
		});

		started = true;
	}

	/**
	 * Starts a remote auction process.
	 *
	 * @param baseUrl         The base server URL.
	 * @param bidBatch        A batch of bids that will be extended and returned with the auction's results.
	 * @param auctionListener A callback that will notify the auction's completion.
	 * @param timeout         The amount of time to await for a response.
	 * @param auctionType     How should we request bids - from bid request or from waterfall.
	 */
	public void startRemoteAuction(String baseUrl, final BidBatch bidBatch, final AuctionListener auctionListener, final long timeout, int auctionType) {
		// Checked before the started flag, so an empty URL leaves the instance unused and still
		// startable.
		if (TextUtils.isEmpty(baseUrl)) {
			IllegalArgumentException ex = new IllegalArgumentException("For running auction remotely, you have to supply the base URL of "
							+ "your bidding server that runs the auction");
			Logger.error("Auction", "Failed to start remote auction: ", ex);
			throw ex;
		}

		if (started) {
			IllegalStateException ex = new IllegalStateException("You should not call startAuction or startRemoteAuction more than once on a given instance. " +
							"Create a new instance of Auction and run startRemoteAuction.");
			Logger.error("Auction", "Multiple attempts to starting auction: ", ex);
			throw ex;
		}

		this.auctionType = auctionType;
		// Set before the switch. An auctionType other than 1 or 2 marks the instance started, yet
		// sends no request and never calls the listener.
		started = true;

		Logger.info("Auction", "Remote auction started. Auction ID: " + auctionId);

		switch (auctionType) {
			case 1:
				// Runs asynchronously.
				BidResponseHandler.ResponseSink builder = new BidResponseHandler.ResponseSink();
				builder.setBaseUrl(baseUrl);
				builder.setBidders(this.bidders);
				// Kept in a field because notifyWaterfallWinner uses it later.
				waterfallHandler = (BidResponseHandler) builder.build();

				ThreadPools.executor.execute(new Runnable() {
					@Override
					public void run() {

						long startAuctionTime = System.currentTimeMillis();

						List<WaterfallBid> waterfallBids = RemoteAuctionRunner.requestWaterfallBids(auctionId, waterfallHandler, config, timeout);
						BidBatch result = bidBatch.copy();
						// Check for non-empty waterfall and BidResponses
						if (!waterfallBids.isEmpty() &&
										waterfallBids.get(0).getPriority().equals("priorityInList") &&
										bidBatch.entries().iterator().hasNext()) {
							Logger.warn("Auction", "Got non-empty waterfall and bids with priorityInList instead of a monetary value. "
											+ "Inserting them into the waterfall might cause issues.");
						}
						for (WaterfallBid bid : waterfallBids) {
							// Non-positive prices are dropped here because requestWaterfallBids
							// reports and returns them unfiltered.
							if (bid.getPrice() > 0) {
								result.addBid(bid);
							}
						}

						long endAuctionTime = System.currentTimeMillis();
						Logger.info("Auction", "Auction finished after " + (endAuctionTime - startAuctionTime) + "ms");
						auctionListener.onAuctionCompleted(result);
					}
				});
				break;

			case 2:
				// Runs asynchronously.

				BidRequest.BidRequestBuilder bidRequestBuilder = new BidRequest.BidRequestBuilder();
				bidRequestBuilder.setBaseUrl(baseUrl);
				bidRequestBuilder.setBidders(this.bidders);
				// Kept in a field because notifyBidRequestWinner uses it later.
				bidRequest = (BidRequest) bidRequestBuilder.build();

				ThreadPools.executor.execute(new Runnable() {
					@Override
					public void run() {

						long startAuctionTime = System.currentTimeMillis();

						List<BidItem> bidItems = RemoteAuctionRunner.requestBids(auctionId, bidRequest, config, timeout);
						BidBatch result = bidBatch.copy();
						// Check for non-empty waterfall and BidResponses
						if (!bidItems.isEmpty() &&
								bidItems.get(0).getPriority().equals("priorityInList") &&
								bidBatch.entries().iterator().hasNext()) {
							Logger.warn("Auction", "Got non-empty waterfall and bids with priorityInList instead of a monetary value. Inserting them into the waterfall might cause issues.");
						}

						// Keep only bids with a positive price
						for (BidItem bid : bidItems) {
							if (bid.getPrice() > 0) {
								result.addBid(bid);
							}
						}

						long endAuctionTime = System.currentTimeMillis();
						Logger.info("Auction", "Auction finished after " + (endAuctionTime - startAuctionTime) + "ms");
						auctionListener.onAuctionCompleted(result);
					}
				});
				break;
		}
	}

	public void notifyWinner(final BidResponse winner) {
		ThreadPools.executor.execute(new Runnable() {
			@Override
			public void run() {
				// auctionType is read on the pool thread. The value -1, before any start, matches
				// no case, so nothing is notified.
				switch (auctionType) {
					case 0:
						notifyClientWinner(winner);
						break;
					case 1:
						notifyWaterfallWinner(winner);
						break;
					case 2:
						notifyBidRequestWinner(winner);
						break;
				}
			}
		});
	}

	private void notifyBidRequestWinner(BidResponse winner) {
		Logger.info("Auction", "notifyDisplayWinnerFromBKS");
		bidRequest.notifyWinner(placementId, winner, auctionId);
	}

	private void notifyClientWinner(BidResponse winner) {
		Logger.info("Auction", "notifyDisplayWinnerFromClient");

		for (Bidder bidder : bidders) {
			// Only client-side bidders receive the winner; all others are skipped without a log entry.
			if (bidder instanceof InternalAuctionBidderWithNotifier) {
				((InternalAuctionBidderWithNotifier) bidder).notifyDisplayWinner(placementId, winner, auctionId);
			}
		}
	}

	private void notifyWaterfallWinner(BidResponse winner) {
		Logger.info("Auction", "notifyDisplayWinnerFromS2S");
		// waterfallHandler is set only by a type 1 remote auction, which is the only path that
		// reaches this method.
		waterfallHandler.handleWinner(placementId, winner, auctionId);
	}
}
