/*
 * Callback for rewarded ads that adds a reward notification to dismissal.
 */
package com.dravodex.sdk.callbacks

import com.dravodex.sdk.events.RewardEvent

interface RewardListener : DismissListener {

    fun onRewardEarned(event: RewardEvent)
}
