/*
 * A waterfall bidder for Smaato built from a SmaatoBuilder. The private constructor means the
 * bidder is only made through SmaatoBuilder.build(). populateBidRequest calls the builder's
 * prepare hook, takes the current time in milliseconds as a request id and delegates to
 * SmaatoBidRequestBuilder. registerAdzValue maps the adz id to the zone id, not to a price. The
 * winner notifications are empty and requestBid returns null.
 */
package bidding.smaato;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.WaterfallBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.SmaatoAdFormat;

import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.ads.bidding.waterfall.BidResponseHandler;

public class SmaatoBidder implements WaterfallBidder {
    protected final SmaatoBuilder builder;

    @Override
    public void notifyDisplayWinner(String placementId, @Nullable BidResponse winner, String auctionId) {

    }

    @Override
    public void notifyBidderWinner(String placementId, @Nullable BidBatch result, String auctionId) {

    }


    @Override
    public void populateBidRequest(String randomUUID, BidRequestBean bidRequestBean) {
        builder.prepare(randomUUID);
        // The id is the wall-clock time in milliseconds, so two requests in the same millisecond
        // get the same value.
        long bidRequestId = System.currentTimeMillis();

        SmaatoBidRequestBuilder.populateBidRequest(builder, bidRequestBean, bidRequestId);
    }

    @Override
    public void registerAdzValue(BidResponseHandler.ResponseSink sink) {
        // The zone id defaults to "0" until setZoneId is called, and the key is the adz id as
        // decimal text.
        sink.getAdzValueMap().put(String.valueOf(builder.getAdzId()), builder.getZoneId());
    }

    @Override
    public Bid requestBid(String auctionId) {
        return null;
    }

    @Override
    public String getBidderName() {
        return "SMAATO_BIDDER";
    }

    private SmaatoBidder(SmaatoBuilder builder) {
        this.builder = builder;
    }


    public static class SmaatoBuilder {

        private String publisherId;
        private String adspaceId;
        private int adzId;


        /**
         * The zone id starts as "0", so registerAdzValue always has a non-null value unless null
         * is set explicitly.
         */
        private String zoneId = "0";

        public SmaatoBuilder(String pubId, String adspace, SmaatoAdFormat adFormat) {
            this.publisherId = pubId;
            this.adspaceId = adspace;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public String getAdspaceId() {
            return adspaceId;
        }

        public String getZoneId() {
            return zoneId;
        }

        public int getAdzId() {
            return adzId;
        }

        // ********************************** Public **********************************


        public SmaatoBuilder setAdzId(int adzId) {
            this.adzId = adzId;
            return this;
        }

        public SmaatoBuilder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * Each call returns a new bidder sharing this builder, so later setter calls affect every
         * bidder built from it.
         */
        public Bidder build() {
            return new SmaatoBidder(this);
        }

        public void prepare(String impressionUIDString) {

        }

    }
}
