/*
 * Wraps one AbstractAdAdapter as a biddingkit Bidder for client-side bidding. The builder holds
 * the adapter, the floor and the platform id, and build hands them to a MaxBidder. Its requestBid
 * preloads through the adapter, waits on a latch for up to the bid timeout, then reads the
 * adapter's price. A positive price becomes a MaxBid carrying that price and the floor scaled to
 * the same CPM x 100000 unit; a price of 0 or less means no bid.
 */
package adsdk.bidding.bidder.network.max;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.weltaria.common.utils.TypeUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adsdk.core.adapter.AbstractAdAdapter;
import app.ads.bidding.config.BidConfig;
import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;

/**
 * Builds the client-side bidder of a MAX adapter: it bids by preloading an ad through the adapter
 * and offering the price MAX reports for it.
 */
public class MaxAuctionBidder {
    public static final String BIDDER_NAME = "MAX_BIDDER";

    private final AbstractAdAdapter adapter;
    /**
     * A decimal string; the default "0" gives a floor of 0, so any positive price passes it.
     */
    private String floorPrice = "0";
    private int platformId;

    public MaxAuctionBidder(Context ctx, String appId, int adType, AbstractAdAdapter adapter) {
        this.adapter = adapter;
    }

    public MaxAuctionBidder setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public MaxAuctionBidder setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public Bidder build() {
        // The MaxBidder keeps a reference to this builder, so setters called after build still
        // change later bids.
        return new MaxBidder(this);
    }

    private static class MaxBidder implements InternalAuctionBidderWithNotifier {
        private final MaxAuctionBidder builder;

        MaxBidder(MaxAuctionBidder builder) {
            this.builder = builder;
        }

        @Override
        public String getBidderName() {
            return BIDDER_NAME;
        }

        @Override
        public Bid requestBid(String auctionId) {
            // One count, released by the controller's preload, or at once by the adapter when it
            // has no controller.
            CountDownLatch latch = new CountDownLatch(1);
            builder.adapter.preLoadAd(latch);
            try {
                // await returns at the timeout even when the preload has not finished, and the
                // price read next is whatever the controller reports by then; an interrupt also
                // ends the wait.
                latch.await(BidConfig.getBidTimeout(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            double price = builder.adapter.getBidPrice();
            DebugLog.LogDByDebug("MaxAuctionBidder bid price " + price);
            // Returning null keeps this bidder out of the auction.
            if (price <= 0) {
                return null;
            }
            // Example: floorPrice "0.5" becomes 0.5 x 100000 = 50000, so a price of 60000 counts
            // as above the floor.
            return new MaxBid(builder.platformId, TypeUtil.asDouble(builder.floorPrice) * 100000, price);
        }

        @Override
        public void notifyDisplayWinner(String placementId, @Nullable BidResponse winner, String auctionId) {

        }

        @Override
        public void notifyBidderWinner(String placementId, @Nullable BidBatch result, String auctionId) {

        }
    }

    private static class MaxBid implements Bid {
        private final int platId;
        private final double floor;
        private final double price;

        MaxBid(int platId, double floor, double price) {
            this.platId = platId;
            this.floor = floor;
            this.price = price;
        }

        @Override
        public String getBidderName() {
            return BIDDER_NAME;
        }

        @Override
        public String getPayload() {
            return "";
        }

        @Override
        public String getPlacementId() {
            return "";
        }

        @Override
        public int getPlatId() {
            return platId;
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public boolean isHigherFloorPirce() {
            // A price equal to the floor counts as above it.
            return price >= floor;
        }
    }
}
