/*
 * A single public platform id, 0 until set; setConfig copies it from the bid settings.
 */
package adsdk.core.config;

/**
 * The ad platform an adapter's ads come from; a controller may set it to the network that won.
 */
public class PlatConfig {
    public int platId;
}
