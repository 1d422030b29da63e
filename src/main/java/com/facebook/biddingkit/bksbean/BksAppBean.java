/*
 * Holds the app fields of one bidder's request: bundle, publisher, and an ext with token, instance
 * id and application key. They are filled through setters and the ext getter.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The app part of a bidder's request.
 */
public class BksAppBean {
    private String bundle;
    /**
     * Ext is created with the bean, so getExt never returns null; publisher stays an untyped
     * Object, kept as given.
     */
    private Ext ext = new Ext();
    private Object publisher;

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public Ext getExt() {
        return ext;
    }

    public void setPublisher(Object publisher) {
        this.publisher = publisher;
    }

    public static class Ext {
        private String token;
        private int instanceId;
        private String applicationKey;

        public void setToken(String token) {
            this.token = token;
        }

        public void setInstanceId(int instanceId) {
            this.instanceId = instanceId;
        }

        public void setApplicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
        }
    }
}
