/*
 * Keeps bids in a list sorted by descending price, inserting each one in its place. addBid wraps a
 * Bid in an Entry that forwards the name, price and placement to it. entries and copy hand out new
 * lists, so callers can iterate while pool threads keep adding.
 */
package app.bidding.api;

import com.facebook.biddingkit.gen.Bid;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's bid batch: entries are kept highest price first (equal prices in the order
 * added). Thread-safe, since auctions fill it on pool threads.
 */
public class SortedBidBatch implements BidBatch {
    private final List<BidResponse> entries = new ArrayList<>();

    @Override
    public void addBid(Bid bid) {
        addResponse(new Entry(bid));
    }

    @Override
    public synchronized void addResponse(BidResponse response) {
        int i = 0;
        // Walks past every entry priced at or above the new one, so a bid lands after its equals:
        // with prices [200, 150, 150], a new 150 goes to index 3.
        while (i < entries.size() && entries.get(i).getPrice() >= response.getPrice()) {
            i++;
        }
        entries.add(i, response);
    }

    @Override
    public synchronized Iterable<BidResponse> entries() {
        return new ArrayList<>(entries);
    }

    @Override
    public synchronized BidBatch copy() {
        SortedBidBatch copy = new SortedBidBatch();
        // The copy gets its own list but shares the same entry objects.
        copy.entries.addAll(entries);
        return copy;
    }

    /**
     * A batch entry made from one bid.
     */
    private static class Entry implements BidResponse {
        private final Bid bid;

        Entry(Bid bid) {
            this.bid = bid;
        }

        @Override
        public String getBidderName() {
            return bid.getBidderName();
        }

        @Override
        public double getPrice() {
            return bid.getPrice();
        }

        @Override
        public String getPlacementId() {
            return bid.getPlacementId();
        }

        @Override
        public Bid getBid() {
            return bid;
        }
    }
}
