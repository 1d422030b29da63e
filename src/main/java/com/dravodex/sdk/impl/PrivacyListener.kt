/*
 * Single-method callback, usable as a lambda, notified with a PrivacyModel that may be null.
 */
package com.dravodex.sdk.impl

import com.dravodex.sdk.privacy.model.PrivacyModel

fun interface PrivacyListener {
    fun onPrivacyUpdated(
        privacyModel: PrivacyModel?
    )
}
