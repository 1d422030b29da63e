/*
 * Runs a client-side auction: the bidder list is shuffled, each bidder's request is submitted to
 * the shared executor with a 200 ms gap, then the caller waits on a latch up to the configured
 * timeout before collecting each future's result. Only bidders of the notifier type actually
 * request a bid. Each outcome (price above zero, no bid, timeout or exception) is recorded in one
 * AuctionMetrics object, which is flushed once at the end; the report helpers are reused by the
 * remote runner.
 */
package app.auction;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.device.ThreadPools;
import app.ads.bidding.logging.AuctionMetrics;
import app.ads.bidding.logging.Logger;

class AuctionRunner {

	protected static List<Bid> runAuction(String auctionId, List<Bidder> bidders, AuctionConfig config) {

		// Shuffles the caller's list in place, so the list held by Auction is reordered too; this
		// randomises which bidder is asked first in the staggered submission.
		Collections.shuffle(bidders);

		HashMap<Bidder, Future<Pair<Bid, Long>>> requests = submitBidRequests(bidders, auctionId, config);

		return collectBids(requests, auctionId);
	}

	@SuppressLint("CatchGeneralException")
	@WorkerThread
	private static List<Bid> collectBids(final HashMap<Bidder, Future<Pair<Bid, Long>>> requests, String auctionId) {

		List<Bid> bidResponses = new LinkedList<>();

		AuctionMetrics auctionMetrics = new AuctionMetrics();

		// HashMap iteration order does not follow submission order, so bids are added to the
		// result in hash order, not in shuffled order.
		for (Map.Entry<Bidder, Future<Pair<Bid, Long>>> item : requests.entrySet()) {

			Bidder bidder = item.getKey();
			Future<Pair<Bid, Long>> futureBidResponse = item.getValue();

			Bid bidResponse;
			try {
				// The latch wait in submitBidRequests has already used the time budget, so each
				// future gets only 10 ms more. A non-client-side bidder's task returns null, so .first
				// throws and the general catch reports it as an error.
				bidResponse = futureBidResponse.get(10L, TimeUnit.MILLISECONDS).first;

				// A zero or negative price counts as no bid and is left out of the returned list.
				if (bidResponse != null && bidResponse.getPrice() > 0) {
					bidResponses.add(bidResponse);
					// This untimed get returns at once because the timed get above has already
					// succeeded; second is the latency measured inside the task.
					reportSuccess(auctionMetrics, auctionId, bidder.getBidderName(), bidResponse.getPrice(), futureBidResponse.get().second);
				} else {
					reportNoBid(auctionMetrics, auctionId, bidder.getBidderName(), "No bid");
				}
			} catch (TimeoutException e) {
				reportTimeout(auctionMetrics, auctionId, bidder.getBidderName());
				// Cancelling with true interrupts the worker thread of a request still running
				// after the extra 10 ms.
				futureBidResponse.cancel(true);
			} catch (Exception e) {
				reportError(auctionMetrics, auctionId, bidder.getBidderName(), e);
			}

		}
		auctionMetrics.flush();
		return bidResponses;
	}

	protected static void reportNoBid(AuctionMetrics metrics, String auctionId, String bidderName, String message) {
		metrics.recordError(bidderName, message);
		reportStatus(metrics, auctionId, bidderName, "error");
		Logger.info("AuctionRunner", bidderName + " failed to get bid.");
	}

	protected static void reportError(AuctionMetrics metrics, String auctionId, String bidderName, Exception e) {
		metrics.recordError(bidderName, e.getMessage());
		reportStatus(metrics, auctionId, bidderName, "error");
		Logger.error("AuctionRunner", bidderName + " failed to get bid. Got exception", e);
	}

	protected static void reportSuccess(AuctionMetrics metrics, String auctionId, String bidderName, double bidValue, long latency) {
		metrics.recordPrice(bidderName, bidValue);
		metrics.recordLatency(bidderName, latency);
		reportStatus(metrics, auctionId, bidderName, "success");
		Logger.info("AuctionRunner", bidderName + " succeeded to get a bid. CPM cents: " + bidValue);
	}

	protected static void reportTimeout(AuctionMetrics metrics, String auctionId, String bidderName) {
		reportStatus(metrics, auctionId, bidderName, "timeout");
		Logger.info("AuctionRunner", bidderName + " timed out while getting a bid.");
	}

	/**
	 * Every report helper goes through here, so the auction id is set on the metrics on each call,
	 * not once.
	 */
	protected static void reportStatus(AuctionMetrics metrics, String auctionId, String bidderName, String bidStatus) {
		metrics.setAuctionId(auctionId);
		metrics.recordStatus(bidderName, bidStatus);
	}

	private static HashMap<Bidder, Future<Pair<Bid, Long>>> submitBidRequests(List<Bidder> bidders, final String auctionId, final AuctionConfig config) {

		HashMap<Bidder, Future<Pair<Bid, Long>>> requests = new HashMap<>();

		// With zero bidders the latch starts at zero, await returns at once and collectBids gets
		// an empty map.
		final int auctionBiddersNum = bidders.size();
		// Every request counts down when it ends, whatever its bidder or outcome.
		final CountDownLatch latch = new CountDownLatch(auctionBiddersNum);

		for (int i = 0; i < auctionBiddersNum; i++) {
			final int index = i;
			Future<Pair<Bid, Long>> requestBid = ThreadPools.executor.submit(new Callable<Pair<Bid, Long>>() {
				@Override
				public Pair<Bid, Long> call() {
					Long startRequestTime = System.currentTimeMillis();
					try {
						if (bidders.get(index) instanceof InternalAuctionBidderWithNotifier) {
							Logger.info("AuctionRunner", "requestBid " + bidders.get(index).getBidderName());
							Bid bidResponse = ((InternalAuctionBidderWithNotifier) bidders.get(index)).requestBid(auctionId);
							Long latency = System.currentTimeMillis() - startRequestTime;
							return new Pair<>(bidResponse, latency);
						}
						return null;
					} finally {
						latch.countDown();
					}
				}
			});

			requests.put(bidders.get(i), requestBid);

			// Stagger the requests.
			if (i != auctionBiddersNum - 1) {
				// Submission itself takes 200 ms per gap: with 3 bidders and a 1000 ms timeout,
				// the loop spends 400 ms sleeping before the latch wait even starts, so the last
				// request gets about 1000 ms but the first about 1400 ms.
				SystemClock.sleep(200L);
			}
		}

		// Wait for all bidders, at most the configured timeout.
		try {
			// The return value is ignored; whether or not all requests finished, collectBids
			// decides per future using its own short timeout.
			latch.await(config.getTimeoutMs(), TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag keeps the interruption visible to later code on the
			// auction thread.
			Thread.currentThread().interrupt();
			Logger.info("AuctionRunner", "Auction ID: " + auctionId + " interrupted while waiting for bids");
		}
		return requests;
	}

}
