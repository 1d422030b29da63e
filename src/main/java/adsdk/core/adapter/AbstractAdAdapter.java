/*
 * Base of a network adapter for one ad slot. setConfig stores the slot and bid settings and
 * derives a PlatConfig from the platform id. A subclass supplies the bidder and sets
 * mCurrentAdController, which receives the preload, the price lookup and every ad call. preLoadAd
 * and getBidPrice work without a controller: the first reports at once and the second prices at 0.
 * The ad calls need a controller.
 */
package adsdk.core.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;

import java.util.concurrent.CountDownLatch;

import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.bidding.auction.platform.base.AdEventListener;
import adsdk.core.config.AdzConfig;
import adsdk.core.config.BidConfig;
import adsdk.core.config.PlatConfig;

/**
 * One ad network for one ad slot: it joins an auction through its bidder and hands the ad itself
 * to its controller. bidType 0 bids on the client (the controller preloads and reports a price);
 * bidType 1 bids through the server waterfall.
 */
public abstract class AbstractAdAdapter {
    public static final int STATE_PREPARE_NONE = 0;
    public static final int STATE_PREPARE_SUCCESS = 1;

    protected int bidType;
    /** Must be an Activity: the controllers cast it. */
    protected Context ctx;
    protected BidConfig bidConfig;
    protected AdzConfig adzConfig;
    protected PlatConfig adPlatConfig;
    protected String mAppId;
    protected String mBidToken;
    /** Configured and ready to bid. */
    protected boolean isCheck;
    protected int mPrepareState = STATE_PREPARE_NONE;
    protected AbstractAdController mCurrentAdController;

    public interface PrepareCallback {
        void onPrepareSuccess();
    }

    public AbstractAdAdapter() {
    }

    /** The bidder this adapter puts into an auction; null when it cannot bid. */
    public abstract @Nullable com.facebook.biddingkit.bidders.Bidder createAuctionBidder();

    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        this.adzConfig = adzConfig;
        this.bidConfig = bidConfig;
        // Replaced on every call, so earlier changes to platId are dropped.
        adPlatConfig = new PlatConfig();
        adPlatConfig.platId = bidConfig.platformId;
    }

    /** Resets the prepare state; an adapter that must prepare reports through the callback. */
    public void prepareAuction(PrepareCallback callback) {
        // Going back to STATE_PREPARE_NONE stops a success from an earlier auction from carrying
        // over; the base never calls the callback.
        mPrepareState = STATE_PREPARE_NONE;
    }

    public int getBidType() {
        return bidType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Preloads the controller's ad on the UI thread; a client bidder calls it from a pool thread
     * and waits on the latch.
     */
    public void preLoadAd(final CountDownLatch latch) {
        if (mCurrentAdController == null) {
            // Without a controller there is nothing to preload, so the latch is released at once
            // instead of holding the bidder until its timeout.
            latch.countDown();
            return;
        }
        // The preload runs later on the main thread, so the thread waiting on the latch must not
        // be the main thread; otherwise the posted preload only runs after the wait has timed out.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCurrentAdController.preLoadAd(latch);
            }
        });
    }

    /** The preloaded ad's price, CPM x 100000; 0 when there is none. */
    public double getBidPrice() {
        // Zero when there is no controller, which a client bidder treats as no bid.
        return mCurrentAdController == null ? 0 : mCurrentAdController.getRevenue();
    }

    public void setListener(AdEventListener listener) {
        // This and the calls below need mCurrentAdController set; without one they throw
        // NullPointerException.
        mCurrentAdController.setListener(listener);
    }

    public void loadAd(Bid bid) {
        mCurrentAdController.loadAd(bid);
    }

    public void showAd() {
        mCurrentAdController.showAd();
    }

    public void attachView(ViewGroup container) {
        mCurrentAdController.attachView(container);
    }

    public void finishAd() {
        mCurrentAdController.finishAd();
    }
}
