// Stand-in for the dravodex ad SDK's BaseListener.
package com.dravodex.sdk.callbacks

import com.dravodex.sdk.events.AdEvent
import com.dravodex.sdk.events.CacheError
import com.dravodex.sdk.events.CacheEvent
import com.dravodex.sdk.events.ShowError

/** Load and show results; a null error means success. */
interface BaseListener {
    fun onAdLoaded(event: AdEvent, error: CacheError?)
    fun onAdShown(event: CacheEvent, error: ShowError?)
}
