/*
 * Callback that receives either the loaded configuration JSON or an error message.
 */
package com.dravodex.sdk.impl

import org.json.JSONObject

interface ConfigListener {
    fun onConfigLoaded(configJson: JSONObject)
    fun onError(errorMsg: String)
}
