/*
 * Event that exposes the granted reward as an Int and keeps its ad private.
 */
package com.dravodex.sdk.events

import com.dravodex.sdk.ads.ShowableAd

class RewardEvent(id: String?, private val ad: ShowableAd, val reward: Int)
