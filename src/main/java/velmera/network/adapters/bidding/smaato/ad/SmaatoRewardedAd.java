/*
 * Adapts the Smaato rewarded interstitial SDK to the ad controller interface. loadAd takes the
 * placement id from the second field of adIdVals and asks RewardedInterstitial to load it on the
 * UI thread, keeping the ad handed to onAdLoaded. showAd plays that stored ad. SDK events are
 * forwarded one-to-one to the AdEventListener, with the reward reported as onAdCompleted.
 * setListener must come before loadAd for events to reach the listener. finishAd and attachView do
 * nothing because the SDK presents the ad itself.
 */
package velmera.network.adapters.bidding.smaato.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

import adsdk.core.config.BidConfig;
import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.bidding.auction.platform.base.AdEventListener;

public class SmaatoRewardedAd extends AbstractAdController {
    private Context context;
    private BidConfig bidConfig;
    /**
     * Null until the SDK reports a successful load, and reset to null at the start of each new
     * load.
     */
    private RewardedInterstitialAd rewardedAd;
    private String adId;
    private AdEventListener adListener;

    public SmaatoRewardedAd(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String logInfo) {
        String tag = bidConfig.platformId + "------Smaato Video ";
        DebugLog.LogDByDebug(tag + "-" + logInfo);
    }

    @Override
    public void setListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd(final Bid bid) {
        logDebug(" loadAd ");
        if (adListener != null) {
            adListener.onAdRequest();
        }
        String[] adIdVals = bidConfig.adIdVals.split(",");
        // For "abc,123" adId is "123". With fewer than two fields this throws before any load
        // starts, after onAdRequest has already been reported.
        adId = adIdVals[1];
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous ad is dropped first, so showAd cannot play a stale ad while a new
                // load is pending. If the new load fails, the field stays null.
                if (rewardedAd != null) {
                    rewardedAd = null;
                }
                //加载激励插页式广告，指定placementId，并注册Listener以接收广告的状态
                RewardedInterstitial.loadAd(adId, new EventListener() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        logDebug("onAdLoaded");
                        rewardedAd = rewardedInterstitialAd;
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull RewardedRequestError rewardedRequestError) {
                        // The error detail is only logged; the listener gets a plain failure.
                        logDebug("onAdFailedToLoad " + rewardedRequestError.getRewardedError().toString());
                        if (adListener != null) {
                            adListener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        logDebug(" onAdStarted ");
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdError(@NonNull RewardedInterstitialAd rewardedInterstitialAd, @NonNull RewardedError rewardedError) {
                        logDebug("onAdError " + rewardedError.toString());
                        if (adListener != null) {
                            // Errors after loading, such as during playback, reach the listener as
                            // a show failure carrying the error text.
                            adListener.onAdShowFailed(rewardedError.toString());
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        logDebug(" onAdClicked ");
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                    }

                    @Override
                    public void onAdReward(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        logDebug(" onAdReward ");
                        if (adListener != null) {
                            // The SDK's reward event is reported to the listener as completion.
                            adListener.onAdCompleted();
                        }
                    }

                    @Override
                    public void onAdClosed(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        logDebug(" onAdClosed ");
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showAd() {
        logDebug(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no ad has loaded, with no failure sent to the listener.
                if (rewardedAd != null) {
                    rewardedAd.showAd();
                }
            }
        });
    }

    @Override
    public void finishAd() {

    }

    @Override
    public void attachView(ViewGroup adContainer) {

    }
}
