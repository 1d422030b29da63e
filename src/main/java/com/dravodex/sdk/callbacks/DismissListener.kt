package com.dravodex.sdk.callbacks

import com.dravodex.sdk.events.ShowEvent

/**
 * Shared by AdListener and RewardListener, so both receive onAdDismiss.
 */
interface DismissListener : BaseListener {
    /*
     An ad has been fully dismissed is returning to the hosting app
    */
    fun onAdDismiss(event: ShowEvent)
}
