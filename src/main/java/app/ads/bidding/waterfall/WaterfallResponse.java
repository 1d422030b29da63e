/*
 * Gson fills bids from the "bids" array; latency is transient, so it stays out of the JSON and
 * fetch sets it through the package-private setter.
 */
package app.ads.bidding.waterfall;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's waterfall answer: its bids (unfiltered) and the request's latency.
 */
public class WaterfallResponse {
    private List<WaterfallBid> bids = new ArrayList<>();
    private transient long latency;

    public List<WaterfallBid> getBids() {
        return bids;
    }

    public long getLatency() {
        return latency;
    }

    void setLatency(long latency) {
        this.latency = latency;
    }
}
