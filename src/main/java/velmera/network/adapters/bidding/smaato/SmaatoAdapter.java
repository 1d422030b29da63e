/*
 * Sets up one Smaato bidding slot. setConfig splits adIdVals into an app id and a placement id,
 * maps adzType to an ad format, starts the Smaato SDK with the app id, and builds the matching ad
 * controller from that format. createAuctionBidder later reads the same three fields, so setConfig
 * must run first; before that the builder receives nulls. prepareAuction reports success at once,
 * with no extra work.
 */
package velmera.network.adapters.bidding.smaato;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.jh.utils.DebugLog;

import adsdk.core.adapter.AbstractAdAdapter;
import adsdk.core.config.AdzConfig;
import adsdk.core.config.BidConfig;
import velmera.core.init.SmaatoInitManager;
import ads.smaato.adapter.ad.AdControllerFactory;
import bidding.smaato.SmaatoBidder;

public class SmaatoAdapter extends AbstractAdAdapter {

    private String appId;
    private String placementId;
    private SmaatoAdFormat adFormat;

    /**
     * The context is later cast to Activity in initSdk, so it must be an Activity.
     */
    public SmaatoAdapter(Context ctx) {
        super();
        bidType = 1;
        this.ctx = ctx;
    }

    @Override
    public @Nullable Bidder createAuctionBidder() {

        // appId, placementId and adFormat come from setConfig and are null if it has not run or if
        // adIdVals had fewer than two fields.
        SmaatoBidder.SmaatoBuilder bidderBuilder = new SmaatoBidder.SmaatoBuilder(appId, placementId, adFormat);
        bidderBuilder.setAdzId(886);
        bidderBuilder.setZoneId(bidConfig.floorPrice);
        return bidderBuilder.build();
    }

    @Override
    public void prepareAuction(PrepareCallback callback) {
        super.prepareAuction(callback);
        // The state is set before the callback runs, so the callback already sees a successful
        // prepare.
        mPrepareState = STATE_PREPARE_SUCCESS;
        callback.onPrepareSuccess();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        // Stored before the helpers below because parseAdIdVals, resolveAdFormat and log all read
        // this field.
        this.bidConfig = bidConfig;
        parseAdIdVals();
        adFormat = resolveAdFormat();
        // Must follow parseAdIdVals because it passes appId, and it must precede controller
        // creation, which relies on adFormat just resolved.
        initSdk();
        mCurrentAdController = AdControllerFactory.create().createController(adFormat, this.bidConfig, ctx);
    }

    private SmaatoAdFormat resolveAdFormat() {
        // adzType 0 gives BANNER and 1 gives INTERSTITIAL. Any other value, such as 4, matches no
        // case and keeps REWARDED_VIDEO.
        SmaatoAdFormat adFormat = SmaatoAdFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType) {
            case 0:
                adFormat = SmaatoAdFormat.BANNER;
                break;
            case 1:
                adFormat = SmaatoAdFormat.INTERSTITIAL;
                break;
        }
        return adFormat;
    }

    private void parseAdIdVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // For "abc,123" appId is "abc" and placementId is "123", and later fields are ignored.
        // String.split drops trailing empty parts, so "abc," yields one part and returns early,
        // leaving both ids and isCheck unchanged.
        String[] split = bidConfig.adIdVals.split(",");
        int valNum = 2;
        if (split.length < valNum) {
            return;
        }
        appId = split[0];
        placementId = split[1];
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            // isCheck is only ever raised here, never cleared, and only when both ids are
            // non-empty.
            isCheck = true;
        }
    }

    private void initSdk() {
        log("initialize ");
        // The SDK is initialised on the Application of the Activity context. A failed init is
        // silently ignored.
        SmaatoInitManager.getInstance().initSDK(((Activity) ctx).getApplication(), appId, new SmaatoInitManager.InitListener() {
            @Override
            public void onInitSucceed() {
                log("onInitSucceed ");
            }

            @Override
            public void onInitFail() {
            }
        });
    }

    private void log(String msg) {
        // Nothing is logged while either config is still null.
        if (bidConfig != null && adzConfig != null) {
            String logInfo = bidConfig.platformId + "------Smaato " + adzConfig.adzCode + " controller";
            DebugLog.LogDByDebug(logInfo + "-" + msg);
        }
    }
}
