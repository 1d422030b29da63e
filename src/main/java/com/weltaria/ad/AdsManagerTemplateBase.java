/*
 * Holds the slot machinery behind the ad manager. Each AdSlot reads its adapters from the
 * settings, runs a client auction and, when it can, a remote one, then loads the highest bid's ad
 * and tracks its ready and loading flags through the adapter's events. Banner display sits on top:
 * showBanner records what is wanted, and the banner slot attaches its ad once it is both wanted
 * and loaded. The remove-ads switch lives in private shared preferences and is read again on every
 * check.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.biddingkit.bidders.Bidder;
import com.jh.utils.DebugLog;
import com.weltaria.app.base.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.config.ConfigStore;
import com.weltaria.game.callback.CallbackBridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import adsdk.bidding.auction.platform.base.AdEventListener;
import adsdk.core.adapter.AbstractAdAdapter;
import adsdk.core.config.AdzConfig;
import adsdk.core.config.BidConfig;
import app.auction.Auction;
import app.auction.AuctionListener;
import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.bidding.api.SortedBidBatch;
import app.device.DeviceInfo;
import max.bidding.MaxAdapter;
import velmera.network.adapters.bidding.smaato.SmaatoAdapter;

/**
 * The ad manager's base: the ad slots of the "ads" settings and the auction that picks each
 * slot's ad, the remove-ads switch (kept in storage), the video switch and the banner.
 */
public abstract class AdsManagerTemplateBase {
    static final String BANNER = "banner";
    private static final String PREFS = "ads_manager";
    private static final String KEY_REMOVE_ADS = "remove_ads";

    /**
     * A Handler on the main looper. post queues work there, so auction starts, winner loads and
     * bridge callbacks run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by ad type. The subclass fills it in initAds, and the methods here treat a missing
     * entry as no ad.
     */
    protected final Map<String, AdSlot> slots = new HashMap<>();
    protected Activity activity;

    private RelativeLayout bannerContainer;
    /**
     * bannerWanted records a request made before the banner loaded; bannerShown records an
     * attached ad that hideBanner must finish.
     */
    private boolean bannerWanted;
    private boolean bannerShown;
    private int bannerPosition;
    private int bannerColor;

    /** Ads are removed: no banner and no interstitial until restored. */
    public static void setRemoveAdsStatic() {
        // Also hides the banner at once, since a banner already on screen would otherwise stay
        // until the next hide.
        prefs().edit().putBoolean(KEY_REMOVE_ADS, true).apply();
        AdsManagerTemplate.getInstance().hideBanner();
    }

    public static void setRestoreAds() {
        prefs().edit().putBoolean(KEY_REMOVE_ADS, false).apply();
    }

    static boolean isRemoveAds() {
        return prefs().getBoolean(KEY_REMOVE_ADS, false);
    }

    /** The rewarded-video switch, the ads constant "ShowVideo". */
    public static boolean isAllowShowVideo() {
        return AdsContantReader.getAdsContantValueBool("ShowVideo", true);
    }

    /** Shows the banner at the bottom (position 1) or top, on the given background colour. */
    public static void showBannerStatic(int position, boolean disableClick, int color) {
        AdsManagerTemplate.getInstance().showBanner(position, color);
    }

    public static void hideBannerStatic() {
        AdsManagerTemplate.getInstance().hideBanner();
    }

    private static SharedPreferences prefs() {
        return UserApp.curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    protected void post(Runnable r) {
        main.post(r);
    }

    void showBanner(int position, int color) {
        // With ads removed the request is dropped, not remembered, so restoring ads shows nothing
        // until showBanner is called again.
        if (isRemoveAds()) {
            return;
        }
        bannerWanted = true;
        bannerPosition = position;
        bannerColor = color;
        AdSlot slot = slots.get(BANNER);
        // A banner that has not loaded yet is shown later from the banner slot's onAdLoaded, using
        // the position and colour saved above.
        if (slot != null && slot.ready) {
            attachBanner(slot);
        }
    }

    void hideBanner() {
        bannerWanted = false;
        if (bannerContainer != null) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            bannerContainer = null;
        }
        // An attached banner has used up its ad, so its winner is finished and the slot loads a
        // fresh one.
        AdSlot slot = slots.get(BANNER);
        if (bannerShown && slot != null) {
            slot.winner.finishAd();
            slot.load();
        }
        bannerShown = false;
    }

    private void attachBanner(AdSlot slot) {
        // The container is made once and reused until hideBanner removes it, so position and
        // colour take effect only when it is created. Example: showBanner(1, red) and then
        // showBanner(0, blue) with no hide in between keep a red bar at the bottom.
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(activity);
            bannerContainer.setId(R.id.ads_banner_container);
            bannerContainer.setBackgroundColor(bannerColor);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, bannerPosition == 1 ? Gravity.BOTTOM : Gravity.TOP);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerContainer, params);
        }
        // Marks the loaded ad as used, so a repeated showBanner cannot attach it a second time.
        slot.ready = false;
        bannerShown = true;
        slot.winner.attachView(bannerContainer);
        slot.winner.showAd();
    }

    /** The banner slot: a loaded banner is shown when one is wanted; its impression is reported. */
    protected AdSlot bannerSlot(Activity act) {
        return new AdSlot(BANNER, act) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Removal is checked again because ads may have been removed after the banner was
                // requested.
                if (bannerWanted && !isRemoveAds()) {
                    attachBanner(this);
                }
            }

            @Override
            public void onAdShow() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        CallbackBridge.getInstance().onBannerShow();
                    }
                });
            }
        };
    }

    /**
     * One ad type: the adapters the "ads" settings list for it, the auction among them and the
     * winner whose ad is loaded. Its events keep the ready state; subclasses map them on.
     */
    protected class AdSlot implements AdEventListener {
        final String type;
        private final AbstractAdAdapter[] adapters;
        /**
         * Maps each bidder's name to the adapter that created it, so the winning bid can be traced
         * back to an adapter; it is rebuilt for every auction round.
         */
        private final Map<String, AbstractAdAdapter> byBidder = new HashMap<>();
        AbstractAdAdapter winner;
        boolean ready;
        private boolean loading;
        /**
         * The number of auctions still running in this round, guarded by the slot's lock because
         * auction callbacks may arrive on other threads.
         */
        private int pending;
        /**
         * The highest bid seen so far in this round, and the auction it came from, which must
         * receive the winner notice.
         */
        private BidResponse best;
        private Auction bestAuction;

        protected AdSlot(String type, Activity act) {
            this.type = type;
            JSONArray list = ConfigStore.getSection("ads").optJSONArray(type);
            // A missing entry for the type gives zero adapters, and a slot with none never loads.
            adapters = new AbstractAdAdapter[list == null ? 0 : list.length()];
            // "adapter" names the network: "max", else Smaato.
            for (int i = 0; i < adapters.length; i++) {
                JSONObject item = list.optJSONObject(i);
                adapters[i] = "max".equals(item.optString("adapter")) ? new MaxAdapter(act) : new SmaatoAdapter(act);
                AdzConfig adzConfig = new AdzConfig();
                adzConfig.adzCode = type;
                BidConfig bidConfig = new BidConfig();
                // A missing platformId or adzType becomes 0, and a missing floorPrice becomes the
                // string "0".
                bidConfig.platformId = item.optInt("platformId");
                bidConfig.adzType = item.optInt("adzType");
                bidConfig.adIdVals = item.optString("adIdVals");
                bidConfig.floorPrice = item.optString("floorPrice", "0");
                adapters[i].setConfig(adzConfig, bidConfig);
            }
        }

        /** Runs an auction and loads the winner's ad, unless one is loaded or loading. */
        void load() {
            // The loading and ready flags allow one round at a time per slot. A second load does
            // nothing while an auction or ad load is running, or while a loaded ad waits to be
            // shown.
            if (loading || ready || adapters.length == 0) {
                return;
            }
            loading = true;
            winner = null;
            // Posted, so the SDK start-ups that setConfig began report first.
            post(new Runnable() {
                @Override
                public void run() {
                    startAuctions();
                }
            });
        }

        /** Shows the loaded ad; false when none is loaded. */
        boolean show() {
            if (!ready) {
                return false;
            }
            // Cleared before showing, so the same loaded ad is never shown twice; the slot stays
            // empty until something calls load again.
            ready = false;
            winner.showAd();
            return true;
        }

        /**
         * bidType 0 adapters bid in a client auction, bidType 1 adapters (once prepared) in the
         * remote waterfall; the highest-priced bid of both wins.
         */
        private void startAuctions() {
            byBidder.clear();
            final Auction.Builder client = new Auction.Builder().setPlacementId(type);
            final Auction.Builder remote = new Auction.Builder().setPlacementId(type);
            // counts is an array so the callbacks below can add to it. Slot 0 counts client
            // bidders and slot 1 remote ones, and slot 1 is read right after the loop.
            final int[] counts = new int[2];
            for (final AbstractAdAdapter adapter : adapters) {
                // isCheck must return true for an adapter of either kind to take part, and any
                // bidType other than 0 takes the prepare path.
                if (adapter.getBidType() == 0) {
                    if (adapter.isCheck()) {
                        counts[0] += enter(adapter, client);
                    }
                    continue;
                }
                // Adapters prepare at once (SmaatoAdapter calls back before returning).
                adapter.prepareAuction(new AbstractAdAdapter.PrepareCallback() {
                    @Override
                    public void onPrepareSuccess() {
                        if (adapter.isCheck()) {
                            counts[1] += enter(adapter, remote);
                        }
                    }
                });
            }
            String root = DeviceInfo.getInstance().getBidS2SRootUrl();
            // The remote auction needs at least one bidder and a root URL; with bidders but no URL
            // it is skipped.
            boolean remoteRuns = counts[1] > 0 && !TextUtils.isEmpty(root);
            synchronized (this) {
                // Example: two client bidders plus one remote bidder with a URL give pending 2,
                // one client bidder and no URL give 1, and no bidders at all give 0.
                pending = (counts[0] > 0 ? 1 : 0) + (remoteRuns ? 1 : 0);
            }
            // With nothing to run, loadWinner finds no bid and marks the load failed, which frees
            // the slot to try again.
            if (pending == 0) {
                loadWinner();
                return;
            }
            if (counts[0] > 0) {
                Auction auction = client.build();
                auction.startAuction(new SortedBidBatch(), collect(auction));
            }
            if (remoteRuns) {
                Auction auction = remote.build();
                auction.startRemoteAuction(root, new SortedBidBatch(), collect(auction),
                        app.ads.bidding.config.BidConfig.getTimeoutMs(), 1);
            }
        }

        private int enter(AbstractAdAdapter adapter, Auction.Builder builder) {
            Bidder bidder = adapter.createAuctionBidder();
            if (bidder == null) {
                return 0;
            }
            // Bidder names must differ within a round, because a duplicate name overwrites the
            // earlier adapter in byBidder.
            byBidder.put(bidder.getBidderName(), adapter);
            builder.addBidder(bidder);
            return 1;
        }

        /** Keeps the best bid of an auction; the last auction to finish loads the winner. */
        private AuctionListener collect(final Auction auction) {
            return new AuctionListener() {
                @Override
                public void onAuctionCompleted(BidBatch bidBatch) {
                    synchronized (AdSlot.this) {
                        for (BidResponse bid : bidBatch.entries()) {
                            // Only a strictly higher price wins, so on a tie the bid seen first
                            // stays. Example: 120 then 120 keeps the first bid; 120 then 150 takes
                            // the second.
                            if (best == null || bid.getPrice() > best.getPrice()) {
                                best = bid;
                                bestAuction = auction;
                            }
                        }
                        // Every finished auction except the last returns here; only the one that
                        // brings pending to 0 goes on to load the winner.
                        if (--pending > 0) {
                            return;
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadWinner();
                        }
                    });
                }
            };
        }

        private void loadWinner() {
            BidResponse bid;
            synchronized (this) {
                bid = best;
                best = null;
            }
            // A bid whose bidder name is not in byBidder is treated like no bid.
            winner = bid == null ? null : byBidder.get(bid.getBidderName());
            DebugLog.LogDByDebug("AdSlot " + type + " winner " + (bid == null ? "none" : bid.getBidderName() + " " + bid.getPrice()));
            if (winner == null) {
                onAdLoadFailed();
                return;
            }
            // The winning auction is told its winner before the ad loads, and the slot then
            // listens to that adapter's events.
            bestAuction.notifyWinner(bid);
            winner.setListener(this);
            winner.loadAd(bid.getBid());
        }

        @Override
        public void onAdRequest() {
        }

        @Override
        public void onAdLoaded() {
            // Both load events end the round: loaded makes show possible, and failed lets load
            // start a new round.
            loading = false;
            ready = true;
        }

        @Override
        public void onAdLoadFailed() {
            loading = false;
            ready = false;
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdShowFailed(String error) {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdCompleted() {
        }
    }
}
