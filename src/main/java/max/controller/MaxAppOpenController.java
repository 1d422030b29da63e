/*
 * Serves an AppLovin MAX app-open ad in two phases for the auction. preLoadAd destroys any earlier
 * ad, creates and loads a new one, and counts down the caller's latch when the load succeeds or
 * fails. On success it records revenue scaled by 100000 and sets the platform id from the winning
 * network. loadAd then only reports whether that preloaded ad is ready, showAd displays it on the
 * UI thread, and finishAd destroys it. Display, hide and click callbacks are passed on to the
 * listener.
 */
package max.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;

import java.util.concurrent.CountDownLatch;

import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.bidding.auction.platform.base.AdEventListener;
import adsdk.core.config.BidConfig;
import adsdk.core.config.PlatConfig;

public class MaxAppOpenController extends AbstractAdController {
    private Context context;
    private BidConfig bidConfig;
    private PlatConfig platConfig;
    private MaxAppOpenAd appOpenAd;
    private AdEventListener listener;
    /**
     * MAX revenue times 100000; it is 0 until a load succeeds and is reset by each preLoadAd.
     */
    private double revenue;

    public MaxAppOpenController(Context context, BidConfig bidConfig, PlatConfig platConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
        this.platConfig = platConfig;
    }

    private void log(String msg){
        DebugLog.LogDByDebug( "DAU-Bidding-MaxSplashAdController-"+msg);
    }

    // map the winning network to its platform id
    private void setPlatIdByNetwork(String networkName){
        // Any other network name leaves platId as it was.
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
        log("preLoadAd");
        // Reset first so a failed or empty load reports 0 rather than the previous ad's revenue.
        revenue = 0;
        String adId = bidConfig.adIdVals.split(",")[0];
        // The earlier ad is destroyed before a new one replaces it, so only one MaxAppOpenAd is
        // held at a time.
        if(appOpenAd != null){
            appOpenAd.destroy();
            appOpenAd = null;
        }
        appOpenAd = new MaxAppOpenAd(adId, context);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded ");

                // A null ad still releases the latch so that the thread waiting on it is not
                // blocked, and revenue stays 0.
                if(maxAd == null){
                    latch.countDown();
                    return;
                }

                String revenuePrecision = maxAd.getRevenuePrecision();
                double maxCpm = maxAd.getRevenue();
                String networkName = maxAd.getNetworkName();
                log("Max auction success price " + maxCpm + " network " + networkName + " getRevenuePrecision " + revenuePrecision);
                // For example, a revenue of 0.0025 becomes 250.0.
                revenue = maxCpm*100000;
                setPlatIdByNetwork(networkName);

                latch.countDown();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log(" onAdLoadFailed error" + error.getMessage());
                // Clearing the failed ad makes isAdReady false, so a later loadAd reports
                // onAdLoadFailed.
                if(appOpenAd != null){
                    appOpenAd.destroy();
                    appOpenAd = null;
                }

                // The latch is counted down on failure as well, so whoever awaits it resumes after
                // either outcome.
                latch.countDown();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdShow ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure is only logged; no listener callback is made.
                log("onAdDisplayFailed errCode: " + error.getCode() + " errMsg: " + error.getMessage());
            }

        });

        appOpenAd.loadAd();
    }

    @Override
    public void loadAd(Bid bid) {
        log(" loadAd ");
        if(listener != null){
            listener.onAdRequest();
        }

        if (isAdReady()) {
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
    public void setContainer(ViewGroup parent) {

    }

    @Override
    public void showAd() {
        log(" showAd ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again when the runnable runs, so showAd is only called on
                // an ad that exists and is ready at that moment.
                if (isAdReady()) {
                    appOpenAd.showAd();
                }
            }
        });
    }

    @Override
    public void finishAd() {
        log("finishAd");
        if(appOpenAd != null){
            appOpenAd.destroy();
            appOpenAd = null;
        }
    }
    /**
     * True only when an ad object exists and the SDK reports it ready.
     */
    public boolean isAdReady(){
        return appOpenAd != null && appOpenAd.isReady();
    }
}
