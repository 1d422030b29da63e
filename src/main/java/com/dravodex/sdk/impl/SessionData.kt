/*
 * Immutable snapshot of a session's id, duration and per-format impression counters, where only
 * the id is nullable.
 */
package com.dravodex.sdk.impl

internal class SessionData(
    val id: String?,
    val duration: Long,
    val sessionCounter: Int,
    val bannerImpressionCounter: Int,
    val rewardedImpressionCounter: Int,
    val interstitialImpressionCounter: Int
)
