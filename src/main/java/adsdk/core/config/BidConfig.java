/*
 * Public fields with defaults: an empty id list, platform 0, ad type 0 (banner) and a floor of
 * "0".
 */
package adsdk.core.config;

/**
 * One adapter's settings for an ad type, read from the "ads" section of the settings.
 */
public class BidConfig {
    /** Comma list: MAX uses [0] as its ad unit; Smaato uses [0] publisher id, [1] ad space id. */
    public String adIdVals = "";
    /**
     * setConfig copies it into the adapter's PlatConfig.
     */
    public int platformId;
    /** 0 banner, 1 interstitial, 2 app-open; anything else is a rewarded video. */
    public int adzType;
    /** The floor as a decimal string, e.g. "0.5". */
    public String floorPrice = "0";
}
