/*
 * Holds one bid whose placement and platform id come from the bidder's builder. The price is set
 * afterwards, and setting it also records whether the price reaches a floor fixed when the bid is
 * built.
 */
package app.bidding.chartboost;

import com.facebook.biddingkit.gen.Bid;
import com.weltaria.common.utils.TypeUtil;

class ChartboostBid implements Bid {
    private String payload = "";
    private boolean higherFloorPrice;
    private String placementId = "";
    private double floorPrice;
    private int platId;
    private double price;
    protected ChartboostBid(ChartboostBidder.Builder builder) {
        // The floor is the builder's placement id converted by TypeUtil.asDouble and scaled by
        // 100000, and it is fixed here; setPrice never changes it.
        this.floorPrice = TypeUtil.asDouble(builder.getPlacementId()) * 100000;
        this.placementId = builder.getPlacementId();
        this.platId = builder.getPlatId();
    }

    @Override
    public String getBidderName() {
        return ChartboostBidder.BIDDER_NAME;
    }

    @Override
    public String getPayload() {
        return this.payload;
    }

    @Override
    public String getPlacementId() {
        return this.placementId;
    }

    @Override
    public int getPlatId() {
        return platId;
    }

    @Override
    public double getPrice() {
        return this.price;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return this.higherFloorPrice;
    }

    public void setPrice(double p) {
        this.price = p;
        // Recomputed on every price set, and a price equal to the floor counts as reaching it,
        // e.g. floor 2.0 with price 2.0 gives true and price 1.99 gives false.
        this.higherFloorPrice = p >= this.floorPrice;
    }
}
