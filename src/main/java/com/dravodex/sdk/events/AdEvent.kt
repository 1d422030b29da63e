/*
 * Event that exposes its ShowableAd publicly through the ad property.
 */
package com.dravodex.sdk.events

import com.dravodex.sdk.ads.ShowableAd

class AdEvent(id: String?, val ad: ShowableAd)
