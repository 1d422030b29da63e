/*
 * Names a bidder; AdSlot maps that name back to the adapter that made it.
 */
package com.facebook.biddingkit.bidders;

/**
 * Any bidder taking part in an auction.
 */
public interface Bidder {
    String getBidderName();
}
