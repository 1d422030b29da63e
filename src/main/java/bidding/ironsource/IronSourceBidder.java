/*
 * A request-style bidder for IronSource that keeps an IronSourceBuilder and hands request filling
 * to IronSourceBidRequestBuilder. populateBidRequest first stamps the caller's UUID onto the
 * builder and then delegates, because the request builder reads that id back from the builder.
 * registerAdzValue publishes the adz id with the builder's price. The two winner notifications
 * have empty bodies, and requestBid returns null. The nested builder gathers the app key, instance
 * id, ad format and token through its constructor, and the adz id and price through chained
 * setters. build() wraps the builder itself in a new bidder.
 */
package bidding.ironsource;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.BidRequestBidder;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.IronSourceAdFormat;

import app.ads.bidding.config.BidConfig;
import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.ads.bidding.request.BidRequest;

public class IronSourceBidder implements BidRequestBidder {
    public static String BIDDER_NAME = "IRONSOURCE_BIDDER";
    /**
     * The builder is stored by reference, so setter calls made on it after build() are seen by
     * this bidder.
     */
    protected final IronSourceBuilder builder;

    public IronSourceBidder(IronSourceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void notifyDisplayWinner(String placementId, @Nullable BidResponse winner, String auctionId) {

    }

    @Override
    public void notifyBidderWinner(String placementId, @Nullable BidBatch result, String auctionId) {

    }


    @Override
    public void populateBidRequest(String randomUUID, BksRequestBean bksRequestBean) {
        // Each call overwrites the previous id, so the builder only ever holds the id of the
        // latest request.
        builder.setBidRequestId(randomUUID);
        IronSourceBidRequestBuilder.populateBidRequest(builder, bksRequestBean);
    }

    @Override
    public void registerAdzValue(BidRequest.BidRequestBuilder sink) {
        // The key is the adz id as decimal text and the value is the price string, which is "0"
        // unless setPrice was called.
        sink.getAdzValueMap().put(String.valueOf(builder.getAdzId()), builder.getPrice());
    }

    @Override
    public Bid requestBid(String auctionId) {
        return null;
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    public static class IronSourceBuilder {

        private String bidRequestId;
        /**
         * The timeout is read from BidConfig once, when the builder is constructed, and not again
         * for later requests.
         */
        private int tmax = BidConfig.getTmax();
        /**
         * This class has no setter for the flag, so it stays false and the request is sent with
         * test 0.
         */
        private boolean test;
        private IronSourceAdFormat adFormat;
        private String token;
        private int adzId;
        private String price = "0";
        private String applicationKey;
        /**
         * The instance id is kept as text and is only parsed to an int while the request is being
         * populated.
         */
        private String instanceId;

        public IronSourceBuilder(String applicationKey, String instanceId, IronSourceAdFormat adFormat, String tokenStr) {
            this.applicationKey = applicationKey;
            this.instanceId = instanceId;
            this.adFormat = adFormat;
            this.token = tokenStr;
        }

        // ********************************* Internal *********************************
        protected String getBidRequestId() {
            return bidRequestId;
        }

        protected int getTmax() {
            return tmax;
        }

        protected boolean isTest() {
            return test;
        }

        @Nullable
        protected IronSourceAdFormat getAdFormat() {
            return adFormat;
        }

        protected String getToken() {
            return token;
        }

        protected String getApplicationKey() {
            return applicationKey;
        }
        protected String getInstanceId() {
            return instanceId;
        }

        // ********************************** Public **********************************
        public IronSourceBuilder setPrice(String price) {
            this.price = price;
            return this;
        }

        /**
         * The setter is public, but populateBidRequest replaces any value set here with the
         * auction's UUID.
         */
        public IronSourceBuilder setBidRequestId(String bidRequestId) {
            this.bidRequestId = bidRequestId;
            return this;
        }

        public String getPrice() {
            return price;
        }

        public int getAdzId() {
            return adzId;
        }

        public IronSourceBuilder setAdzId(int adzId) {
            this.adzId = adzId;
            return this;
        }
        protected String getImpressionLabel() {
            // The impression id is this fixed label for every request.
            return "IronSource Ad Impression";
        }

        /**
         * Each call returns a new bidder that shares this same builder instance.
         */
        public Bidder build() {
            return new IronSourceBidder(this);
        }

    }

}
