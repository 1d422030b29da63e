/*
 * Wraps the Smaato interstitial SDK as an auction ad controller. loadAd reports a request, takes
 * the ad unit id from the second comma-separated entry of the bid config's id list, and starts the
 * SDK load on the UI thread. The SDK callbacks keep the loaded ad and pass load, impression,
 * click, show-error and close events on to the registered listener. showAd shows the kept ad on
 * the UI thread, so it needs an earlier successful load. Events raised while no listener is set
 * are dropped.
 */
package ads.smaato.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.bidding.auction.platform.base.AdEventListener;
import adsdk.core.config.BidConfig;

public class SmaatoInterstitial extends AbstractAdController {

    /**
     * Must be an Activity, because loadAd and showAd cast it to post work to the UI thread and to
     * show the ad.
     */
    private Context context;
    private BidConfig bidConfig;
    private AdEventListener listener;
    /**
     * Set only by the SDK's onAdLoaded and cleared when a new load starts; showAd does nothing
     * while it is null.
     */
    private InterstitialAd interstitialAd;
    private String adUnitId;

    public SmaatoInterstitial(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void log(String msg){
        String objName = bidConfig.platformId + "------Smaato Inter ";
        DebugLog.LogDByDebug(objName + "-"+msg);
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(Bid bid) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // adIdVals needs at least two comma-separated entries: with "a,b" the unit id is "b",
        // while a single entry such as "a" gives a one-element array and index 1 throws
        // ArrayIndexOutOfBoundsException.
        adUnitId = bidConfig.adIdVals.split(",")[1];

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dropping the earlier ad before loading means showAd finds nothing until this
                // load's onAdLoaded arrives, so a previous ad is not shown in its place.
                if(interstitialAd != null){
                    interstitialAd = null;
                }

                Interstitial.loadAd(adUnitId, new EventListener() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        log("onAdLoaded");
                        // The callback parameter shadows the field, so the outer instance is named
                        // explicitly to store the loaded ad.
                        SmaatoInterstitial.this.interstitialAd = interstitialAd;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
                        log("onAdFailedToLoad "+interstitialRequestError.toString());
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
                        log(" onAdImpression ");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
                        log(" onAdClicked ");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    // Expiry is not reported to the listener, and the stored ad is left in place.
                    @Override
                    public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
                        // A runtime error on a loaded ad is reported as a show failure, with the
                        // error's text as the reason.
                        log("onAdError "+interstitialError.toString());
                        if (listener != null) {
                            listener.onAdShowFailed(interstitialError.toString());
                        }
                    }

                    @Override
                    public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
                        // Opening only logs; the listener's show event comes from onAdImpression
                        // instead.
                        log(" onAdOpened ");
                    }

                    @Override
                    public void onAdClosed(@NonNull InterstitialAd interstitialAd) {

                        log(" onAdClosed ");
                        if (listener != null) {
                            listener.onAdClosed();
                        }

                    }
                });
            }
        });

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
                // With no loaded ad this returns quietly, and no callback reaches the listener.
                if (interstitialAd != null) {
                    interstitialAd.showAd((Activity)context);
                }
            }
        });

    }

    @Override
    public void finishAd() {

    }

}
