/*
 * Main-thread callbacks reporting a banner load: success with an optional response id, or failure
 * with an error.
 */
package com.pubmatic.sdk.openwrap.banner;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.AdError;

@MainThread
public interface BannerListener {

    void onAdLoaded(@Nullable String adResponseId);

    void onAdFailed(@NonNull AdError adError);
}
