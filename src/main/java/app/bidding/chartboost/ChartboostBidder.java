/*
 * Implements an auction bidder whose price comes from an ad adapter. The Builder carries the
 * adapter, platform id and placement id, and build() wraps them in a bidder. requestBid asks the
 * adapter to preload, waits for it with a timeout, then wraps a positive adapter price in a
 * ChartboostBid built from the same builder. Both winner notifications are accepted and do
 * nothing.
 */
package app.bidding.chartboost;

import androidx.annotation.Nullable;

import adsdk.core.adapter.AbstractAdAdapter;
import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.ads.bidding.config.BidConfig;
import app.bidding.log.BiddingLog;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.ChartboostAdFormat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChartboostBidder implements InternalAuctionBidderWithNotifier {
    protected final Builder builder;
    public static String BIDDER_NAME = "CHARTBOOST_BIDDER";
    private AbstractAdAdapter adapter;
    /**
     * Holds the bid from the most recent successful requestBid; each success replaces it, and a
     * failed request leaves the previous one.
     */
    private ChartboostBid bid;

    public ChartboostBidder(Builder builder) {
        this.builder = builder;
        //解析配置json字符串
        new ChartboostConfig(BidConfig.getConfigJson());
    }
    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public Bid requestBid(String auctionId) {
        // Read from the builder on each request; the builder has no adapter setter, so a bidder
        // built with a null adapter returns no bid on every call.
        adapter = builder.getAdapter();
        BiddingLog.log("ChartboostBidder", " Max adapter " + adapter);
        if (adapter == null) {
            BiddingLog.log("ChartboostBidder", " adapter is null");
            return null;
        }
        // preLoadAd gets the latch so that one count-down from the adapter ends the wait early;
        // otherwise the wait lasts BidConfig.getBidTimeout() milliseconds.
        CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);

        try {
            latch.await(BidConfig.getBidTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // A timeout is not a failure by itself: whatever price the adapter holds at this point
        // decides, and zero or negative means no bid.
        if (adapter.getBidPrice() <= 0) {
            BiddingLog.log("ChartboostBidder", " bid price error");
            return null;
        }
        // Placement and platform id are copied from the builder here, so setPlacementId and
        // setPlatId must be called before requestBid to affect the bid.
        bid = new ChartboostBid(builder);
        bid.setPrice(adapter.getBidPrice());
        BiddingLog.log("ChartboostBidder", "requestBid return bid");
        return bid;
    }

    @Override
    public void notifyDisplayWinner(String placementId, @Nullable BidResponse winner, String auctionId) {

    }

    @Override
    public void notifyBidderWinner(String placementId, @Nullable BidBatch result, String auctionId) {

    }

    public static class Builder  {

        private AbstractAdAdapter adapter;
        private int platId;
        private String placementId;

        public Builder(String appId, String appSignature, String adLocation, String adId,
                       ChartboostAdFormat adFormat, 
                       String partnerName, String[] imageUrls, String partnerVersion, AbstractAdAdapter adapter) {
            // The timeout read here is discarded. The placement id starts as "0", and only the
            // adapter argument is stored; the other constructor arguments are not used.
            BidConfig.getBidTimeout();
            this.placementId = "0";
            this.adapter = adapter;
        }

        public Builder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }
        public AbstractAdAdapter getAdapter() {
            return adapter;    
        }
        public int getPlatId() { return platId; }

        public String getPlacementId() { return placementId; }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }
        public Bidder build() {
            // 返回ChartboostBidder实例，该实例将用于请求和处理广告竞价
            return new ChartboostBidder(this);
        }
    }
}
