/*
 * Pairs a platform name with that bidder's request; both come in through setters and stay null
 * until set.
 */
package com.facebook.biddingkit.bksbean;

/**
 * One bidder's entry of a bid request.
 */
public class BksBidderNameBean {
    private String platName;
    private BksBidderBean bksBidderBean;

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }
}
