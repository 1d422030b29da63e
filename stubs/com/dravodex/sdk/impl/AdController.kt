// Stand-in for the dravodex ad SDK's ad controller.
package com.dravodex.sdk.impl

import android.util.Log
import com.dravodex.sdk.ads.ShowableAd
import com.dravodex.sdk.callbacks.RewardListener
import com.dravodex.sdk.events.AdEvent
import com.dravodex.sdk.events.CacheEvent
import com.dravodex.sdk.events.ShowError
import com.dravodex.sdk.internal.Model.CBError

/** Caches an ad per location on load and shows it once through the listener. */
class AdController {

    private val cached = mutableSetOf<String>()

    fun load(ad: ShowableAd, callback: RewardListener) {
        cached.add(ad.location)
        callback.onAdLoaded(AdEvent(null, ad), null)
    }

    fun loadWithResponse(ad: ShowableAd, callback: RewardListener, response: String) {
        load(ad, callback)
    }

    fun notifyLoadFailure(location: String, error: CBError.CBImpressionError) {
        cached.remove(location)
        Log.e("AdController", "load failed at '$location': $error")
    }

    fun isCached(location: String): Boolean = location in cached

    fun show(ad: ShowableAd, callback: RewardListener) {
        if (cached.remove(ad.location)) {
            callback.onAdShown(CacheEvent(null, ad), null)
        } else {
            callback.onAdShown(CacheEvent(null, ad), ShowError(ShowError.Code.NO_CACHED_AD))
        }
    }
}
