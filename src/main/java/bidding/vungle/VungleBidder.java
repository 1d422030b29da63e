/*
 * A waterfall bidder for Vungle made through VungleBuilder.build(), since the constructor is
 * private. Construction also runs VungleConfig over BidConfig's configuration JSON.
 * populateBidRequest calls the builder's prepare hook, takes the current time in milliseconds as
 * an id and delegates to VungleBidRequestBuilder. registerAdzValue maps the adz id to the zone id.
 * The winner notifications are empty and requestBid returns null. The builder gets the app id and
 * tag id through its constructor, and the adz id, adz type, token, zkey and zone id through
 * chained setters.
 */
package bidding.vungle;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.WaterfallBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.VungleAdFormat;

import app.ads.bidding.config.BidConfig;
import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.ads.bidding.waterfall.BidResponseHandler;

public class VungleBidder implements WaterfallBidder {
    protected final VungleBuilder builder;

    @Override
    public void notifyDisplayWinner(String placementId, @Nullable BidResponse winner, String auctionId) {

    }

    @Override
    public void notifyBidderWinner(String placementId, @Nullable BidBatch result, String auctionId) {

    }

    @Override
    public void populateBidRequest(String randomUUID, BidRequestBean bidRequestBean) {
        builder.prepare(randomUUID);
        // The id is wall-clock milliseconds, so two requests built in the same millisecond share a
        // value.
        long bidRequestId = System.currentTimeMillis();

        VungleBidRequestBuilder.populateBidRequest(builder, bidRequestBean, bidRequestId);
    }

    @Override
    public void registerAdzValue(BidResponseHandler.ResponseSink sink) {
        // The zone id defaults to "0", and the key is the adz id as decimal text.
        sink.getAdzValueMap().put(String.valueOf(builder.getAdzId()), builder.getZoneId());
    }

    @Override
    public Bid requestBid(String auctionId) {
        return null;
    }

    @Override
    public String getBidderName() {
        return "VUNGLE_BIDDER";
    }

    private VungleBidder(VungleBuilder builder) {
        this.builder = builder;
        // The configuration JSON is parsed once for each bidder built. Parse errors are logged
        // inside VungleConfig and do not stop construction.
        new VungleConfig(BidConfig.getConfigJson());

    }





    public static class VungleBuilder {

        private String tagId;
        private int adzId;
        /**
         * The adz type stays 0 unless setAdzType is called, and that 0 is then written to the
         * request.
         */
        private int adzType;
        /**
         * The zkey and token stay null until their setters are called, and they are copied into
         * the request as they are.
         */
        private String zkey;
        private String appId;
        private String token;


        /**
         * The zone id starts as "0" so registerAdzValue has a value before setZoneId is called.
         */
        private String zoneId = "0";

        public VungleBuilder(String appId, String adTagId, VungleAdFormat adType) {
            this.appId = appId;
            this.tagId = adTagId;
        }

        public String getAppId() {
            return appId;
        }

        public String getTagId() {
            return tagId;
        }

        public String getZkey() {
            return zkey;
        }

        public String getToken() {
            return token;
        }

        public String getZoneId() {
            return zoneId;
        }

        public int getAdzId() {
            return adzId;
        }

        public int getAdzType() {
            return adzType;
        }

        // ********************************** Public **********************************


        public VungleBuilder setAdzId(int adzId) {
            this.adzId = adzId;
            return this;
        }
        public VungleBuilder setAdzType(int adzType) {
            this.adzType = adzType;
            return this;
        }

        public VungleBuilder setToken(String token) {
            this.token = token;
            return this;
        }
        public VungleBuilder setZkey(String zkey) {
            this.zkey = zkey;
            return this;
        }

        public VungleBuilder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * Every call makes a new bidder that shares this builder, and each new bidder parses the
         * configuration again.
         */
        public Bidder build() {
            return new VungleBidder(this);
        }

        public void prepare(String impressionUIDString) {

        }

    }
}
