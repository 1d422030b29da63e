// Stand-in for the dravodex ad SDK's debug log.
package com.dravodex.sdk.impl

import android.util.Log

object DebugLog {
    fun log(message: String) {
        Log.d("DebugLog", message)
    }
}
