/*
 * Carries a waterfall bid's creative, with impression and click tracker lists, read only through
 * getters.
 */
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative of a waterfall bid.
 */
public class BidMediaBean {
    /** 1 = HTML in mediaContent, 2 = image at imgUrl. */
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    /**
     * Both tracker lists start empty rather than null, and the getters hand out the live lists; an
     * unset mediaType stays 0 and matches neither case.
     */
    private List<String> impressiontrackers = new ArrayList<>();
    private List<String> clicktrackers = new ArrayList<>();

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }
}
