/*
 * Models one bidder's request with scalar fields, app, device, impressions and three free-form
 * objects. Scalars and free-form parts come in through setters. App, device and the impression
 * list are created with the bean and filled through their getters, so none of them is ever null.
 */
package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidder's OpenRTB-like request.
 */
public class BksBidderBean {
    private String id;
    private int test;
    private int tmax;
    private int at;
    private String adzTag;
    private BksAppBean app = new BksAppBean();
    private Device device = new Device();
    /**
     * ext, regs and user are typed Object, so whatever a bidder passes is kept as given.
     */
    private Object ext;
    private Object regs;
    private Object user;
    private List<BksImpBean> imp = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public void setRegs(Object regs) {
        this.regs = regs;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public List<BksImpBean> getImp() {
        return imp;
    }

    public static class Device {
        private String ua;

        public void setUa(String ua) {
            this.ua = ua;
        }
    }
}
