/*
 * Callback that receives start failures; the error argument may be null.
 */
package com.dravodex.sdk.callbacks

import com.dravodex.sdk.events.StartError

interface StartListener {
    fun onStartFailed(error: StartError?)
}
