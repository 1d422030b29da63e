/*
 * Maps a Smaato ad format to the controller that serves it. create() returns an anonymous factory
 * whose createController builds a banner, interstitial or rewarded-video controller from the same
 * context and bid config. It throws IllegalStateException for any other format, so callers get
 * either a controller or an exception, never null.
 */
package ads.smaato.adapter.ad;

import android.content.Context;

import com.facebook.biddingkit.gen.SmaatoAdFormat;

import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.core.config.BidConfig;
import velmera.network.adapters.bidding.smaato.ad.SmaatoBanner;
import velmera.network.adapters.bidding.smaato.ad.SmaatoRewardedAd;

public abstract class AdControllerFactory {

    public abstract AbstractAdController createController(SmaatoAdFormat adType, BidConfig bidConfig, Context ctx);

    public static AdControllerFactory create(){

        return new AdControllerFactory() {
            @Override
            public AbstractAdController createController(SmaatoAdFormat adType, BidConfig bidConfig, Context ctx) {
                // Each case hands the caller's context and bid config to the new controller
                // unchanged.
                switch (adType) {
                    case BANNER:
                        return new SmaatoBanner(ctx, bidConfig);
                    case INTERSTITIAL:
                        return new SmaatoInterstitial(ctx, bidConfig);
                    case REWARDED_VIDEO:
                        return new SmaatoRewardedAd(ctx, bidConfig);
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }
}
