/*
 * One impression of a bidder's request: instl, an id, and untyped video and banner parts kept as
 * given. instl can come from IronSourceAdFormat.getInstl.
 */
package com.facebook.biddingkit.bksbean;

/**
 * One impression of a bidder's request.
 */
public class BksImpBean {
    private int instl;
    private String id;
    private Object video;
    private Object banner;

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public void setBanner(Object banner) {
        this.banner = banner;
    }
}
