/*
 * Event built from an optional id and a privately held ShowableAd.
 */
package com.dravodex.sdk.events

import com.dravodex.sdk.ads.ShowableAd

class CacheEvent(id: String?, private val ad: ShowableAd)
