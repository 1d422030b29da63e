package app.ads.bidding.request;

import com.facebook.biddingkit.gen.yzD;

/**
 * One bid of the remote bid request, read by Gson from an entry of the server's "bids" array
 * (format in {@link BidRequest}).
 */
public class BidItem implements yzD {
    private String bidderName = "";
    private int platId;
    private String adzTag = "";
    private String placementId = "";
    private double price;
    /** "price", or "priorityInList" for a list-ranked answer. */
    private String priority = "price";
    private String payload = "";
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
        return priority == null ? "price" : priority;
    }

    String getAdzTag() {
        return adzTag;
    }

    void setHigherFloorPrice(boolean higherFloorPrice) {
        this.higherFloorPrice = higherFloorPrice;
    }
}
