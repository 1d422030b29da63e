/*
 * Collects one entry per bidder in bidder_data, which starts empty and is appended to through its
 * getter. Its price map stays null until setAdzValue is called.
 */
package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bid request (type 2) body, filled by the BidRequestBidders and sent as JSON by BidRequest.
 */
public class BksRequestBean {
    private List<BksBidderNameBean> bidder_data = new ArrayList<>();
    /** adzTag → price, from the bidders' builder. */
    private Map<String, String> adzValue;

    public List<BksBidderNameBean> getBidder_data() {
        return bidder_data;
    }

    public void setAdzValue(Map<String, String> adzValue) {
        this.adzValue = adzValue;
    }
}
