package com.pubmatic.sdk.openwrap.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.AdSize;
import com.pubmatic.sdk.common.extras.ExtraInfo;
import com.pubmatic.sdk.openwrap.core.OpenWrapAd;
import com.pubmatic.sdk.openwrap.core.OpenWrapAdapter;

/**
 * Optional getters return null here; subclasses override the ones they support.
 */
public abstract class BaseBannerAdapter extends OpenWrapAdapter {

    public abstract void setListener(@NonNull BannerListener listener);

    @Nullable
    public abstract AdSize[] getAdSizes();

    /**
     * Returns null for every key unless a subclass overrides it.
     */
    @Nullable
    public ExtraInfo getExtra(@Nullable String key) {
        return null;
    }

    /**
     * @return Instance of OpenWrap Ad.
     */
    @Nullable
    public OpenWrapAd getOpenWrapAd() {
        return null;
    }

    /**
     * @return Instance of ad view.
     */
    @Nullable
    public View getAdView() {
        return null;
    }

    /**
     * @return Ad size of ads rendered on Ad view.
     */
    @Nullable
    public AdSize getAdSize() {
        return null;
    }

}
