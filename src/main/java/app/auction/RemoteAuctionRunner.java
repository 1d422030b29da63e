/*
 * Fetches bids from a remote server in one of two forms, a waterfall fetched through
 * BidResponseHandler or a bid request sent through BidRequest, each run as a task on the shared
 * executor and awaited for at most the caller's timeout. Both methods follow the same steps: wait,
 * report an error or timeout to a fresh AuctionMetrics, report a success for every returned bid,
 * flush the metrics and return the bids or an empty list.
 */
package app.auction;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.device.ThreadPools;
import app.ads.bidding.logging.AuctionMetrics;
import app.ads.bidding.logging.Logger;
import app.ads.bidding.request.BidItem;
import app.ads.bidding.request.BidRequest;
import app.ads.bidding.request.BidRequestResult;
import app.ads.bidding.waterfall.BidResponseHandler;
import app.ads.bidding.waterfall.WaterfallBid;
import app.ads.bidding.waterfall.WaterfallResponse;

class RemoteAuctionRunner extends AuctionRunner {

    protected static List<WaterfallBid> requestWaterfallBids(final String auctionId, final BidResponseHandler handler, final AuctionConfig config, final long timeout) {

        Future<WaterfallResponse> waterfallResponseRequest = ThreadPools.executor.submit(new Callable<WaterfallResponse>() {
            @Override
            public WaterfallResponse call() {
                return handler.fetch(auctionId);
            }
        });

        WaterfallResponse responses = null;

        AuctionMetrics auctionMetrics = new AuctionMetrics();

        try {
            // The wait uses the timeout argument passed in from Auction, not the timeout held in
            // config.
            responses = waterfallResponseRequest.get(timeout, TimeUnit.MILLISECONDS);

        } catch (ExecutionException | InterruptedException e) {
            Logger.error("RemoteAuctionRunner", "An exception occurred when requesting remote bids for auction " + auctionId, e);
            reportError(auctionMetrics, auctionId, handler.getBidderName(), e);
        } catch (TimeoutException e) {
            // Cancelling with true interrupts the thread running fetch, and its late response is
            // never read.
            waterfallResponseRequest.cancel(true);
            reportTimeout(auctionMetrics, auctionId, handler.getBidderName());
            Logger.info("RemoteAuctionRunner", "Auction ID: " + auctionId + " timed out after " + timeout + "ms");
        }

        // Null covers an error, a timeout, or fetch itself returning null; the caller then adds no
        // bids.
        if (responses == null) {
            auctionMetrics.flush();
            return new LinkedList<>();
        }
        for (WaterfallBid response : responses.getBids()) {
            // Every returned bid is reported as a success, including zero-price ones that Auction
            // later drops, and all share the one latency measured for the whole response.
            reportSuccess(auctionMetrics, auctionId, response.getBidderName(), response.getPrice(), responses.getLatency());
        }
        auctionMetrics.flush();
        return responses.getBids();
    }

    protected static List<BidItem> requestBids(final String auctionId, final BidRequest request, final AuctionConfig config, final long timeout) {

        Future<BidRequestResult> bidsRequest = ThreadPools.executor.submit(new Callable<BidRequestResult>() {
            @Override
            public BidRequestResult call()  {
                return request.send(auctionId);
            }
        });

        BidRequestResult bids = null;
        AuctionMetrics auctionMetrics = new AuctionMetrics();

        try {
            bids = bidsRequest.get(timeout, TimeUnit.MILLISECONDS);

        } catch (ExecutionException | InterruptedException e) {
            Logger.error("RemoteAuctionRunner", "An exception occurred when requesting remote bids for auction " + auctionId, e);
            reportError(auctionMetrics, auctionId, request.getBidderName(), e);
        } catch (TimeoutException e) {
            bidsRequest.cancel(true);
            reportTimeout(auctionMetrics, auctionId, request.getBidderName());
            Logger.info("RemoteAuctionRunner", "Auction ID: " + auctionId + " timed out after " + timeout + "ms");
        }

        // An empty list on failure lets Auction complete the listener with just a copy of its
        // input batch.
        if (bids == null) {
            auctionMetrics.flush();
            return new LinkedList<>();
        }
        for (BidItem bid: bids.getBids()) {
            // The latency belongs to the whole request, so each bid is reported with the
            // round-trip time of the single send.
            reportSuccess(auctionMetrics, auctionId, bid.getBidderName(), bid.getPrice(), bids.getLatency());
        }
        auctionMetrics.flush();
        return bids.getBids();
    }
}
