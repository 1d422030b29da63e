/*
 * Adapts AppLovin MAX to the bidding framework. setConfig stores the configs, reads the app id
 * from the first comma-separated entry of adIdVals, starts SDK initialization and builds the
 * controller for the placement type. checkReady sets isCheck once an app id is present and either
 * initialization has succeeded or adzType is 2. createAuctionBidder copies the platform id into
 * adPlatConfig and builds a MaxAuctionBidder from the app id, type and floor price, so it relies
 * on setConfig having run first.
 */
package max.bidding;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.biddingkit.bidders.Bidder;
import com.jh.utils.DebugLog;

import max.controller.MaxControllerFactory;
import adsdk.bidding.bidder.network.max.MaxAuctionBidder;
import adsdk.core.adapter.AbstractAdAdapter;
import adsdk.core.config.AdzConfig;
import adsdk.core.config.BidConfig;
import adsdk.core.init.AppLovinInitializer;

public class MaxAdapter extends AbstractAdAdapter {

    private int adType;

    public MaxAdapter(Context ctx) {
        bidType = 0;
        this.ctx = ctx;
    }

    private void readAppId() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);

        String[] split = bidConfig.adIdVals.split(",");
        // split drops trailing empty strings, so an id list of only commas such as ",," yields
        // length 0, and the method returns before mAppId is set.
        if(split.length < 1){
            return;
        }

        mAppId = split[0];

        checkReady();
    }

    private void initSdk(){
        AppLovinSdk.getInstance( ctx ).setMediationProvider( "max" );

        AppLovinInitializer.getInstance().initSDK(ctx, new AppLovinInitializer.InitCallback() {

            @Override
            public void onInitSucceed(AppLovinSdkConfiguration configuration) {
                MaxAdapter.this.log(" onInitSucceed ");
                // Marks that initialization succeeded; checkReady tests only that this value is
                // non-empty.
                mBidToken = "success";
                checkReady();
            }

            // On failure mBidToken stays empty, so isCheck is not set unless adzType is 2.
            @Override
            public void onInitFail() {

            }
        });
    }

    private void log(String msg) {
        // Logging is skipped until setConfig has supplied both configs.
        if(bidConfig == null || adzConfig == null){
            return;
        }
        String objName = bidConfig.platformId + "------Max " + adzConfig.adzCode + " controller";
        DebugLog.LogDByDebug(objName + "-" + msg);
    }

    private void applyPlatformId() {
        adPlatConfig.platId = bidConfig.platformId;
    }

    private void checkReady() {
        if(TextUtils.isEmpty(mAppId)){
            return;
        }

        // adzType 2 is ready without a bid token
        if(TextUtils.isEmpty(mBidToken) && bidConfig.adzType != 2){
            return;
        }

        isCheck = true;
    }

    @Override
    public @Nullable
    Bidder createAuctionBidder() {
        applyPlatformId();

        MaxAuctionBidder maxBidder = new MaxAuctionBidder(ctx, mAppId, adType, this);
        maxBidder.setFloorPrice(bidConfig.floorPrice);
        maxBidder.setPlatformId(bidConfig.platformId);

        return maxBidder.build();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;

        readAppId();
        initSdk();

        // adType is read after the SDK setup has begun, and it selects which MAX controller the
        // factory builds.
        adType = this.bidConfig.adzType;
        mCurrentAdController = MaxControllerFactory.create().createController(adType, this.bidConfig, adPlatConfig, ctx);
    }
}
