/*
 * Gathers the type-1 request as each waterfall bidder adds its impressions, buyer id and app id,
 * then takes the floor-price map.
 */
package com.facebook.biddingkit.bidbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The waterfall (type 1) request body, filled by the WaterfallBidders and sent as JSON by
 * BidResponseHandler. Keys of impList, buyerId and appId are platform ids (31 Smaato, 7 Vungle).
 */
public class BidRequestBean {
    private int adzType;
    private String zkey;
    /**
     * Holds one list of impressions per platform id. The map starts empty, so a bidder must put in
     * its own list before it appends to it.
     */
    private Map<Integer, List<BidImpBean>> impList = new HashMap<>();
    private Ext ext = new Ext();
    private App app = new App();
    /** adzTag → floor price, from the bidders' sink. */
    private Map<String, String> adzValue;

    public Map<Integer, List<BidImpBean>> getImpList() {
        return impList;
    }

    public void setAdzType(int adzType) {
        this.adzType = adzType;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }

    public Ext getExt() {
        return ext;
    }

    public App getApp() {
        return app;
    }

    public void setAdzValue(Map<String, String> adzValue) {
        this.adzValue = adzValue;
    }

    public static class Ext {
        private Map<Integer, String> buyerId = new HashMap<>();
        private String adspace;
        private String pub;

        public Map<Integer, String> getBuyerId() {
            return buyerId;
        }

        public void setAdspace(String adspace) {
            this.adspace = adspace;
        }

        public void setPub(String pub) {
            this.pub = pub;
        }
    }

    /**
     * Holds only the per-platform app id map, which is created empty with the request.
     */
    public static class App {
        private Map<Integer, String> appId = new HashMap<>();

        public Map<Integer, String> getAppId() {
            return appId;
        }
    }
}
