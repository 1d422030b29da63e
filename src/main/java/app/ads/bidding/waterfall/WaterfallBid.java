/*
 * A Bid whose fields Gson sets by name from one reply entry, with empty-string defaults for keys
 * the reply leaves out. Only higherFloorPrice is set afterwards: it is transient, so the JSON
 * never sets it, and fetch sets it by comparing the price with its adzTag's floor.
 */
package app.ads.bidding.waterfall;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.facebook.biddingkit.gen.Bid;

/**
 * One bid of the remote waterfall, read by Gson from an entry of the server's "bids" array
 * (format in {@link BidResponseHandler}).
 */
public class WaterfallBid implements Bid {
    private String bidderName = "";
    private int platId;
    private String adzTag = "";
    private String placementId = "";
    private double price;
    /** "price", or "priorityInList" for a list-ranked waterfall. */
    private String priority = "price";
    private String payload = "";
    private BidMediaBean media;
    private transient boolean higherFloorPrice;

    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public int getPlatId() {
        return platId;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return higherFloorPrice;
    }

    public String getPriority() {
        // Falls back to "price" when the reply sends an explicit null.
        return priority == null ? "price" : priority;
    }

    public String getAdzTag() {
        return adzTag;
    }

    /**
     * The creative, or null when the server sent none.
     */
    public BidMediaBean getMediaBean() {
        return media;
    }

    /**
     * Public so that BidRequest, in another package, can set it on a BidItem.
     */
    public void setHigherFloorPrice(boolean higherFloorPrice) {
        this.higherFloorPrice = higherFloorPrice;
    }
}
