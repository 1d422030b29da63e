// Stand-in for the dravodex ad SDK's entry point.
package com.dravodex.sdk

/** Remembers whether the SDK's start was called. */
object ChartboostSdk {

    @Volatile
    private var started = false

    @JvmStatic
    fun start() {
        started = true
    }

    @JvmStatic
    fun isSdkStarted(): Boolean = started
}
