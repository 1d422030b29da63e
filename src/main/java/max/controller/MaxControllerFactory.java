/*
 * Turns an ad type number into a MAX ad controller. create() returns an anonymous implementation
 * whose switch builds a banner controller for 0 and an app-open controller for 2, each from the
 * context and the bid and platform configs.
 */
package max.controller;

import android.content.Context;

import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.core.config.BidConfig;
import adsdk.core.config.PlatConfig;

public abstract class MaxControllerFactory {

    public abstract AbstractAdController createController(int adType, BidConfig bidConfig, PlatConfig platConfig, Context ctx);

    /**
     * Maps the adzType to its MAX controller: 0 banner, 2 app-open.
     */
    public static MaxControllerFactory create() {

        return new MaxControllerFactory() {
            @Override
            public AbstractAdController createController(int adType, BidConfig bidConfig, PlatConfig platConfig, Context ctx) {
                switch (adType) {
                    case 0:
                        return new MaxBannerController(ctx, bidConfig, platConfig);
                    case 2:
                        return new MaxAppOpenController(ctx, bidConfig, platConfig);
                    default:
                        // Any other type, such as 1, throws IllegalStateException, so callers must
                        // ask only for 0 or 2.
                        throw new IllegalStateException("Ad type not matched by Max controller");
                }
            }
        };
    }
}
