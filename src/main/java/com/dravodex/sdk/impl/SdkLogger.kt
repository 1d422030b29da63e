/*
 * Sends SDK messages to android.util.Log at warn, error, info, verbose and debug priority, gated
 * by one shared mutable level.
 */
package com.dravodex.sdk.impl

import android.util.Log

import com.dravodex.sdk.LoggingLevel

object SdkLogger {

    /**
     * Each method below logs only when this equals ALL, so the default INTEGRATION, like any other
     * level, suppresses all output.
     */
    @JvmField
    var loggingLevel = LoggingLevel.INTEGRATION

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (loggingLevel == LoggingLevel.ALL) {
            Log.w(tag, msg)
        }
    }

    @JvmStatic
    fun errorWithCause(tag: String, msg: String, tr: Throwable) {
        if (loggingLevel == LoggingLevel.ALL) {
            Log.e(tag, msg, tr)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (loggingLevel == LoggingLevel.ALL) {
            Log.i(tag, msg)
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (loggingLevel == LoggingLevel.ALL) {
            Log.e(tag, msg)
        }
    }

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        if (loggingLevel == LoggingLevel.ALL) {
            Log.v(tag, msg)
        }
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (loggingLevel == LoggingLevel.ALL) {
            Log.d(tag, msg)
        }
    }
}
