/*
 * A read-only view of one auction bid: bidder, payload, placement, platform id, price and
 * isHigherFloorPirce.
 */
package com.facebook.biddingkit.gen;

/**
 * One bid of an auction.
 */
public interface Bid {
    String getBidderName();

    String getPayload();

    String getPlacementId();

    int getPlatId();

    /**
     * CPM in US cents.
     */
    double getPrice();

    boolean isHigherFloorPirce();
}
