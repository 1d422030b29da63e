/*
 * Serves an AppLovin MAX adaptive banner for the auction by preloading it and serving it later.
 * preLoadAd finishes any earlier banner, creates a new ad view with auto refresh stopped, works
 * out its adaptive height for the current orientation, and loads it. The load callback hides the
 * view, records revenue scaled by 100000 and the winning network's platform id, and counts down
 * the caller's latch, which a failed load also counts down. loadAd reports success when an ad view
 * exists, showAd places it centred in the container given to setContainer, and finishAd removes
 * and destroys it on the UI thread.
 */
package max.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.concurrent.CountDownLatch;

import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.bidding.auction.platform.base.AdEventListener;
import adsdk.core.config.BidConfig;
import adsdk.core.config.PlatConfig;

public class MaxBannerController extends AbstractAdController {

    /**
     * Must be an Activity, since it is cast to create the ad view, compute the portrait size and
     * post work to the UI thread.
     */
    private Context context;
    private BidConfig bidConfig;
    private PlatConfig platConfig;
    private AdEventListener listener;
    /**
     * Set by setContainer; showAd does nothing until it is set.
     */
    private ViewGroup container;
    /**
     * Replaced by each preLoadAd and cleared by a load failure or finishAd; loadAd treats a
     * non-null value as loaded.
     */
    private MaxAdView adView;
    /**
     * Height in pixels worked out in preLoadAd and reused for the layout params in showAd.
     */
    private int bannerHeight;
    /**
     * MAX revenue times 100000; it is 0 until a load succeeds.
     */
    private double revenue;
    public MaxBannerController(Context context, BidConfig bidConfig, PlatConfig platConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
        this.platConfig = platConfig;
    }

    private void log(String msg){
        String objName = bidConfig.platformId + "------Max Banner ";
        DebugLog.LogDByDebug(objName + "-"+msg);
    }

    /**
     * Called before the load, after it and again after showing, so the held banner is not
     * refreshed by the SDK while it waits for or takes part in display.
     */
    private void disableAutoRefresh()
    {
        adView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
        adView.stopAutoRefresh();
    }

    // map the winning network to its platform id
    private void setPlatIdByNetwork(String networkName){
        // Any other network name leaves platId unchanged.
        switch (networkName){
            case "APPLOVIN_EXCHANGE" :
                platConfig.platId = 871;
                break;
            case "AppLovin":
                platConfig.platId = 859;
                break;
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public void preLoadAd(CountDownLatch latch) {
        // Reset first so a failed or empty load reports 0 instead of the previous banner's
        // revenue.
        revenue = 0;
        String adId = bidConfig.adIdVals.split(",")[0];
        // A banner still held from an earlier preload is finished before it is replaced. This runs
        // on the UI thread, so finishAd does so at once.
        finishAd();
        adView = new MaxAdView(adId, (Activity)context);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded ");

                // A null ad still releases the latch so the waiting thread resumes, with revenue
                // left at 0.
                if(maxAd == null){
                    latch.countDown();
                    return;
                }

                String revenuePrecision = maxAd.getRevenuePrecision();
                double maxCpm = maxAd.getRevenue();
                String networkName = maxAd.getNetworkName();
                log("Max auction success price " + maxCpm + " network " + networkName + " getRevenuePrecision " + revenuePrecision);
                // The loaded banner stays hidden until showAd attaches it and makes it visible.
                adView.setVisibility( View.GONE );
                disableAutoRefresh();
                // For example, a revenue of 0.0025 becomes 250.0.
                revenue = maxCpm*100000;
                setPlatIdByNetwork(networkName);

                latch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log(" onAdLoadFailed error" + error.getMessage());
                // Destroying the failed view and clearing the field makes loadAd report
                // onAdLoadFailed.
                if(adView != null){
                    SpecialsBridge.maxAdViewDestroy(adView);
                    adView = null;
                }
                // Counted down on failure too, so the waiter resumes after either outcome.
                latch.countDown();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        int maxAdaptivePlacementHeightDps;
        // Portrait takes the adaptive size for the activity's width, while landscape uses a fixed
        // 360 dp width, which matches the 360 dp layout width that showAd uses in landscape.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxAdaptivePlacementHeightDps = MaxAdFormat.BANNER.getAdaptiveSize( (Activity)context ).getHeight();
        } else {
            maxAdaptivePlacementHeightDps = MaxAdFormat.BANNER.getAdaptiveSize( 360, context).getHeight();
        }

        // Layout params take pixels, so the adaptive height in dp is converted here.
        bannerHeight = AppLovinSdkUtils.dpToPx( context, maxAdaptivePlacementHeightDps );
        adView.setExtraParameter( "adaptive_banner", "true" );
        disableAutoRefresh();
        adView.loadAd();
    }

    @Override
    public void loadAd(Bid bid) {
        log(" loadAd ");
        if(listener != null){
            listener.onAdRequest();
        }
        // Success here means only that an ad view exists; the view is set in preLoadAd and cleared
        // by a load failure or finishAd.
        if (adView != null) {
            if(listener != null){
                listener.onAdLoaded();
            }
        } else {
            if(listener != null){
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void showAd() {
        log(" showAdView ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null && adView != null) {
                    // Clears the container first so this banner is the only view in it.
                    container.removeAllViews();

                    RelativeLayout.LayoutParams params ;
                    int orientation = context.getResources().getConfiguration().orientation;
                    // Portrait fills the container's width, while landscape is 360 dp wide; both
                    // use the height computed in preLoadAd.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                bannerHeight);
                    } else {
                        params = new RelativeLayout.LayoutParams(
                                CommonUtil.dip2px(context,360),
                                bannerHeight);
                    }
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    container.addView(adView,params);
                    adView.setVisibility( View.VISIBLE );
                    disableAutoRefresh();

                    // The listener's show event is sent here when the view is attached; the SDK's
                    // onAdDisplayed only logs.
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup adContainerView) {
        this.container = adContainerView;
    }

    @Override
    public void finishAd() {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if(container != null){
                        // The view is detached from the container before it is destroyed, and the
                        // field is then cleared so loadAd and showAd treat the banner as gone.
                        container.removeView(adView);
                    }
                    SpecialsBridge.maxAdViewDestroy(adView);
                    adView = null;
                }
            }
        });

    }

}
