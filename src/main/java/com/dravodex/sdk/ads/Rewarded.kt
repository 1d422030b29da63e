package com.dravodex.sdk.ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.os.HandlerCompat
import com.dravodex.sdk.AdEventListener
import com.dravodex.sdk.ChartboostSdk
import com.dravodex.sdk.callbacks.RewardListener
import com.dravodex.sdk.events.AdEvent
import com.dravodex.sdk.events.CacheError
import com.dravodex.sdk.events.CacheEvent
import com.dravodex.sdk.events.ShowError
import com.dravodex.sdk.impl.AdController
import com.dravodex.sdk.impl.AdControllerFactory
import com.dravodex.sdk.internal.Model.CBError

/**
 * An implementation of the [ShowableAd] interface to define an ad of rewarded type.
 *
 * @property callback the [RewardListener] that gets notified of the rewarded ad event, passed into the constructor.
 * @property location the screen location of the ad, passed into the constructor.
 * @property listener the [AdEventListener] passed into the constructor and handed to the
 * controller factory.
 * @property delegate the [AdController] created lazily from the listener
 * @property mainHandler The handler to use for posting callbacks on the main thread
 */
class Rewarded(
    override val location: String,
    private val callback: RewardListener,
    private val listener: AdEventListener?
) : ShowableAd {
    /**
     * Built on first use; every caller reaches it only after the SDK-started check, so no
     * controller is built while the SDK is not started.
     */
    private val delegate: AdController by lazy { AdControllerFactory.create(this.listener) }
    /**
     * Not-started callbacks go through the main looper, so they run on the main thread and never
     * inline inside load() or show().
     */
    private val mainHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())

    /**
     * Post a notification to the associated listener when the session is not started.
     * @param isAdLoad whether it is an ad load operation
     *
     * Posts a session not started error using Android's main handler
     */
    private fun postSessionNotStarted(isAdLoad: Boolean) {
        // If posting throws, the error is only logged and never reaches the caller.
        try {
            mainHandler.post {
                // A load failure arrives in onAdLoaded with a CacheError, and a show failure
                // arrives in onAdShown with a ShowError.
                if (isAdLoad) {
                    callback.onAdLoaded(
                        AdEvent(null, this),
                        CacheError(CacheError.Code.SESSION_NOT_STARTED)
                    )
                } else {
                    callback.onAdShown(
                        CacheEvent(null, this),
                        ShowError(ShowError.Code.SESSION_NOT_STARTED)
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("Chartboost", "Interstitial ad cannot post session not started callback $e")
        }
    }

    /**
     * Method that loads the ad. If the SDK is not yet initialized then a session
     * not started error will be dispatched in the callback. Otherwise the load
     * is handed to the controller.
     */
    fun load() {
        if (ChartboostSdk.isSdkStarted()) {
            delegate.load(this, callback)
        } else {
            postSessionNotStarted(true)
        }
    }

    /**
     * Method that loads the ad with external bid response. If the SDK is not yet
     * initialized then a session not started error will be dispatched in the
     * callback. A null or empty response is reported as an invalid response.
     *
     * @param response the auction response.
     */
    fun loadWithResponse(response: String?) {
        if (ChartboostSdk.isSdkStarted()) {
            // Null and empty responses never reach the controller's loadWithResponse. This failure
            // goes through the controller directly rather than through a main-handler post.
            if (response == null || response.isEmpty()) {
                delegate.notifyLoadFailure("", CBError.CBImpressionError.INVALID_RESPONSE)
            } else {
                delegate.loadWithResponse(this, callback, response)
            }
        } else {
            postSessionNotStarted(true)
        }
    }

    /**
     * Checks if a loaded ad is ready to be shown or not.
     *
     * @return true if loaded ad is ready, false otherwise.
     */
    fun isAvailable(): Boolean = if (ChartboostSdk.isSdkStarted()) delegate.isCached(location) else false

    /**
     * Method that shows the ad. If the SDK is not yet
     * initialized then a session not started error will be dispatched in the
     * callback.
     */
    override fun show() {
        if (ChartboostSdk.isSdkStarted()) {
            delegate.show(this, callback)
        } else {
            postSessionNotStarted(false)
        }
    }
}
