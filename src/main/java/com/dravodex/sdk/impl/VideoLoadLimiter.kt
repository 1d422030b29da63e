/*
 * Caps video loads per time window, taking the limit and window length from the alternate set when
 * the placement is in alternate mode. canLoad first resets the count once the window has passed,
 * then compares it to the limit. Callers record each load with incrementLoadCount.
 */
package com.dravodex.sdk.impl

import java.io.File

class VideoLoadLimiter(
    var threshold: Long,
    var defaultMaxLoads: Int,
    var alternateMaxLoads: Int,
    var defaultWindowSeconds: Long,
    var alternateWindowSeconds: Long,
    var fileMaxAgeSeconds: Long,
    reserved: Int,
    val config: Placement?,
) {
    /**
     * Cleared only by resetWindowIfExpired.
     */
    private var loadCount = 0
    /**
     * Starting at zero makes the first check see the full current time as elapsed, which opens a
     * fresh window.
     */
    var windowStart = 0L

    fun isFileExpired(file: File): Boolean {
        val lastModified = file.lastModified()
        val fileAge = System.currentTimeMillis() - lastModified
        // The age check works in milliseconds, so with fileMaxAgeSeconds 60, a file modified
        // 61,000 ms ago counts as expired.
        return fileAge > fileMaxAgeSeconds * 1000
    }

    fun isAtLeastThreshold(size: Long): Boolean = size >= threshold

    fun onLoadEvent(adLoadEventStatus: Int) {
        // no op currently
    }

    fun getMaxLoads(): Int {
        return if (config?.isAlternateMode() == true) {
            alternateMaxLoads
        } else {
            defaultMaxLoads
        }
    }

    fun getTimeToResetWindowMillis(): Long {
        return (if (config?.isAlternateMode() == true) {
            alternateWindowSeconds
        } else {
            defaultWindowSeconds
        }) * 1000
    }

    /**
     * This check does not count a load.
     */
    fun canLoad(): Boolean {
        resetWindowIfExpired()
        return loadCount < getMaxLoads()
    }

    fun incrementLoadCount() {
        loadCount++
    }

    fun resetWindowIfExpired() {
        val timeToResetWindowMillis = getTimeToResetWindowMillis()
        val currentTimeMillis = System.currentTimeMillis()
        val elapsedTime = currentTimeMillis - windowStart

        // With a 60 s window, a load 61,000 ms after windowStart resets the count and starts a new
        // window at the current time.
        if (elapsedTime > timeToResetWindowMillis) {
            DebugLog.log("Video loading limit reset")
            loadCount = 0
            windowStart = currentTimeMillis
        } else {
            DebugLog.log("Video loading limit reached, will resume in timeToResetWindow: ${timeToResetWindowMillis - elapsedTime}")
        }
    }
}
