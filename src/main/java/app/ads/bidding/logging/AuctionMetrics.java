/*
 * Gathers what each bidder did in one auction into a map of maps keyed by bidder name, making an
 * entry on a bidder's first record, then logs it all as one line. flush clears the bidders but
 * keeps the auction id, so setAuctionId must be called again for the next auction.
 */
package app.ads.bidding.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the per-bidder outcome of one auction and logs it once, on flush, under the tag
 * "AuctionMetrics" as "auction=&lt;id&gt; {bidder={status=…, price=…, latency=…, error=…}}".
 */
public class AuctionMetrics {
    private String auctionId;
    /**
     * LinkedHashMap keeps the bidders in the order first recorded, and that is the order they
     * appear in the log.
     */
    private final Map<String, Map<String, Object>> bidders = new LinkedHashMap<>();

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public void recordStatus(String bidder, String status) {
        entry(bidder).put("status", status);
    }

    public void recordError(String bidder, String msg) {
        entry(bidder).put("error", msg);
    }

    public void recordPrice(String bidder, double price) {
        entry(bidder).put("price", price);
    }

    public void recordLatency(String bidder, long ms) {
        entry(bidder).put("latency", ms);
    }

    public void flush() {
        Logger.info("AuctionMetrics", "auction=" + auctionId + " " + bidders);
        bidders.clear();
    }

    private Map<String, Object> entry(String bidder) {
        Map<String, Object> e = bidders.get(bidder);
        if (e == null) {
            e = new LinkedHashMap<>();
            bidders.put(bidder, e);
        }
        return e;
    }
}
