/*
 * Builds and sends the server waterfall request. ResponseSink takes the server root and the
 * bidders; its build lets each WaterfallBidder add its adzTag floor to the shared map, then
 * creates the handler. fetch has the same bidders fill a BidRequestBean, attaches the floors,
 * posts it through JsonPost and parses the reply into a WaterfallResponse. It then flags each bid
 * against its adzTag's floor. handleWinner posts the win notice to the same root. Bidders that are
 * not WaterfallBidders are carried along but skipped.
 */
package app.ads.bidding.waterfall;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.WaterfallBidder;
import com.facebook.biddingkit.bidders.Bidder;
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
 * The remote waterfall (auction type 1, server "S2S").
 * <p>
 * Request: {@code POST <root>} with Content-Type application/json, body the
 * {@link BidRequestBean} the WaterfallBidders fill, plus "adzValue" (adzTag → floor), e.g.
 * {@code {"adzType":0,"impList":{"31":[{"adzTag":"886","tagId":"…","video":{…},"banner":{"weight":320,"height":50}}]},
 * "ext":{"buyerId":{"31":""},"adspace":"…","pub":"…"},"app":{"appId":{"31":"…"}},"adzValue":{"886":"100"}}}.
 * <p>
 * Response: {@code {"bids":[{"bidderName":"SMAATO_BIDDER","platId":31,"adzTag":"886","placementId":"…",
 * "price":150.0,"priority":"price","payload":"…","media":{"mediaType":2,"imgUrl":"…","ctaUrl":"…",
 * "mediaContent":"","impressiontrackers":["…"],"clicktrackers":["…"]}}]}}; prices are CPM in US
 * cents, "priority" is "priorityInList" for a list-ranked waterfall, "media" is the creative
 * (mediaType 1 HTML in mediaContent, 2 image at imgUrl).
 * <p>
 * Win notice: {@code POST <root>notify} with {@code {"auctionId":…,"placementId":…,"bidderName":…,"price":…}}.
 */
public class BidResponseHandler implements Bidder {
    private static final Gson GSON = new Gson();

    private final String baseUrl;
    private final List<Bidder> bidders;
    private final Map<String, String> adzValueMap;

    private BidResponseHandler(ResponseSink sink) {
        this.baseUrl = sink.baseUrl;
        this.bidders = sink.bidders;
        this.adzValueMap = sink.adzValueMap;
    }

    @Override
    public String getBidderName() {
        return "S2S_WATERFALL";
    }

    /**
     * Requests the waterfall; null on an HTTP or parse error. Each bid is flagged as higher than
     * the floor of its adzTag when its price reaches it.
     */
    public WaterfallResponse fetch(String auctionId) {
        BidRequestBean bean = new BidRequestBean();
        // Each WaterfallBidder fills its part of the bean under a fresh random id; other bidders
        // are skipped.
        for (Bidder bidder : bidders) {
            if (bidder instanceof WaterfallBidder) {
                ((WaterfallBidder) bidder).populateBidRequest(UUID.randomUUID().toString(), bean);
            }
        }
        // Attaches the floors the bidders registered at build time.
        bean.setAdzValue(adzValueMap);
        // Latency spans the post and the parse.
        long start = System.currentTimeMillis();
        try {
            String body = JsonPost.post(baseUrl, GSON.toJson(bean), BidConfig.getTimeoutMs());
            WaterfallResponse response = GSON.fromJson(body, WaterfallResponse.class);
            response.setLatency(System.currentTimeMillis() - start);
            for (WaterfallBid bid : response.getBids()) {
                // Example: with adzValue {"886":"100"}, a bid of 150.0 for adzTag "886" gives
                // true, 100.0 also gives true since equal counts, and 99.0 gives false; no bid is
                // dropped here.
                bid.setHigherFloorPrice(bid.getPrice() >= TypeUtil.asDouble(adzValueMap.get(bid.getAdzTag())));
            }
            return response;
        } catch (Exception e) {
            Logger.error("BidResponseHandler", "Waterfall request failed for auction " + auctionId, e);
            return null;
        }
    }

    /**
     * Sends the win notice of the auction to the server.
     */
    public void handleWinner(String placementId, BidResponse winner, String auctionId) {
        // Uses the same root as the request, so the notice goes to the notify path of the same
        // server.
        JsonPost.sendWinNotice(baseUrl, placementId, winner, auctionId);
    }

    /**
     * Collects the server root, the bidders and their adzTag → floor entries.
     */
    public static class ResponseSink {
        private String baseUrl;
        private List<Bidder> bidders;
        /**
         * Shared by reference with the handler, so an entry added later still reaches later
         * fetches.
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
         * Lets each WaterfallBidder register its slot, then returns the handler.
         */
        public Bidder build() {
            // Needs setBidders first, since this loop walks that list.
            for (Bidder bidder : bidders) {
                if (bidder instanceof WaterfallBidder) {
                    ((WaterfallBidder) bidder).registerAdzValue(this);
                }
            }
            return new BidResponseHandler(this);
        }
    }
}
