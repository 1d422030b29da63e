/*
 * Gson fills bids from the "bids" array; latency is transient, so only send sets it, after
 * parsing.
 */
package app.ads.bidding.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's bid request answer: its bids (unfiltered) and the request's latency.
 */
public class BidRequestResult {
    private List<BidItem> bids = new ArrayList<>();
    private transient long latency;

    public List<BidItem> getBids() {
        return bids;
    }

    public long getLatency() {
        return latency;
    }

    void setLatency(long latency) {
        this.latency = latency;
    }
}
