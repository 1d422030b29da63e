/*
 * Describes one impression in a waterfall request as a tag, an id and a token, plus video and
 * banner sizes. Callers fill it through setters and through the nested objects that getVideo and
 * getBanner hand out; nothing here reads the values back.
 */
package com.facebook.biddingkit.bidbean;

/**
 * One impression of a waterfall request. "weight" is the width.
 */
public class BidImpBean {
    private String adzTag;
    private String tagId;
    private String token;
    /**
     * Video and banner are created with the bean and have no setter, so their getters never return
     * null and a caller can set sizes at once; unset ints stay 0.
     */
    private Video video = new Video();
    private Banner banner = new Banner();

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Video getVideo() {
        return video;
    }

    public Banner getBanner() {
        return banner;
    }

    public static class Video {
        private int height;
        private int weight;
        private int minDuration;
        private int maxDuration;
        private int boxingAllowed;
        private int pos;

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setBoxingAllowed(int boxingAllowed) {
            this.boxingAllowed = boxingAllowed;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    public static class Banner {
        private int weight;
        private int height;

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
