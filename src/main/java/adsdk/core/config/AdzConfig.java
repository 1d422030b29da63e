/*
 * Holds the code of one ad slot, empty until set.
 */
package adsdk.core.config;

/**
 * The ad slot an adapter serves; its code names the slot in logs and in the auction.
 */
public class AdzConfig {
    public String adzCode = "";
}
