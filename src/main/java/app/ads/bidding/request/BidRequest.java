/*
 * Builds and sends the server bid request. BidRequestBuilder takes the server root and the
 * bidders; its build lets each BidRequestBidder add its adzTag entry to the shared map, then
 * creates the request. send has the same bidders fill a BksRequestBean, attaches the map, posts it
 * through JsonPost and parses the reply. It then marks each bid against its adzTag's price.
 * notifyWinner posts the win notice to the same root. Bidders that are not BidRequestBidders are
 * carried along but skipped.
 */
package app.ads.bidding.request;

import com.facebook.biddingkit.bidders.BidRequestBidder;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.google.gson.Gson;
import com.weltaria.common.utils.TypeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.ads.bidding.JsonPost;
import app.ads.bidding.config.BidConfig;
import app.ads.bidding.logging.Logger;
import app.bidding.api.BidResponse;

/**
 * The remote bid request (auction type 2, server "BKS").
 * <p>
 * Request: {@code POST <root>} with Content-Type application/json, body the
 * {@link BksRequestBean} the BidRequestBidders fill, plus "adzValue" (adzTag → price), e.g.
 * {@code {"bidder_data":[{"platName":"ironsource","bksBidderBean":{"id":"<uuid>","test":0,"tmax":3000,"at":1,
 * "adzTag":"5","app":{"bundle":"…","ext":{"token":"…","instanceId":123,"applicationKey":"…"}},
 * "device":{"ua":"…"},"imp":[{"instl":1,"id":"IronSource Ad Impression"}]}}],"adzValue":{"5":"100"}}}.
 * <p>
 * Response: {@code {"bids":[{"bidderName":"IRONSOURCE_BIDDER","platId":0,"adzTag":"5","placementId":"…",
 * "price":150.0,"priority":"price","payload":"…"}]}}; prices are CPM in US cents.
 * <p>
 * Win notice: as for the waterfall, {@code POST <root>notify} with
 * {@code {"auctionId":…,"placementId":…,"bidderName":…,"price":…}}.
 */
public class BidRequest implements Bidder {
    private static final Gson GSON = new Gson();

    private final String baseUrl;
    private final List<Bidder> bidders;
    private final Map<String, String> adzValueMap;

    private BidRequest(BidRequestBuilder builder) {
        this.baseUrl = builder.baseUrl;
        this.bidders = builder.bidders;
        this.adzValueMap = builder.adzValueMap;
    }

    @Override
    public String getBidderName() {
        return "BKS_BID_REQUEST";
    }

    /**
     * Sends the bid request; null on an HTTP or parse error. Each bid is flagged as higher than
     * the price given for its adzTag when it reaches it.
     */
    public BidRequestResult send(String auctionId) {
        BksRequestBean bean = new BksRequestBean();
        // Each bidder gets its own random id for its part of the request.
        for (Bidder bidder : bidders) {
            if (bidder instanceof BidRequestBidder) {
                ((BidRequestBidder) bidder).populateBidRequest(UUID.randomUUID().toString(), bean);
            }
        }
        // The same map the bidders filled at build time.
        bean.setAdzValue(adzValueMap);
        // Latency covers the post and reading the reply, and is stopped after parsing.
        long start = System.currentTimeMillis();
        try {
            String body = JsonPost.post(baseUrl, GSON.toJson(bean), BidConfig.getTimeoutMs());
            // A body Gson cannot map, or an empty one that parses to null, fails in the lines
            // below and ends in the catch.
            BidRequestResult result = GSON.fromJson(body, BidRequestResult.class);
            result.setLatency(System.currentTimeMillis() - start);
            for (BidItem bid : result.getBids()) {
                // Example: with adzValue {"5":"100"}, a bid of 150.0 for adzTag "5" gives true and
                // a bid of 80.0 gives false; both bids are kept.
                bid.setHigherFloorPrice(bid.getPrice() >= TypeUtil.asDouble(adzValueMap.get(bid.getAdzTag())));
            }
            return result;
        } catch (Exception e) {
            Logger.error("BidRequest", "Bid request failed for auction " + auctionId, e);
            return null;
        }
    }

    /**
     * Sends the win notice of the auction to the server.
     */
    public void notifyWinner(String placementId, BidResponse winner, String auctionId) {
        JsonPost.sendWinNotice(baseUrl, placementId, winner, auctionId);
    }

    /**
     * Collects the server root, the bidders and their adzTag → price entries.
     */
    public static class BidRequestBuilder {
        private String baseUrl;
        private List<Bidder> bidders;
        /**
         * Final and passed to BidRequest by reference, so entries added through getAdzValueMap
         * after build still reach later sends.
         */
        private final Map<String, String> adzValueMap = new HashMap<>();

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setBidders(List<Bidder> bidders) {
            this.bidders = bidders;
        }

        public Map<String, String> getAdzValueMap() {
            return adzValueMap;
        }

        /**
         * Lets each BidRequestBidder register its slot, then returns the request.
         */
        public Bidder build() {
            // setBidders must come before build, since this loop walks that list.
            for (Bidder bidder : bidders) {
                if (bidder instanceof BidRequestBidder) {
                    ((BidRequestBidder) bidder).registerAdzValue(this);
                }
            }
            return new BidRequest(this);
        }
    }
}
