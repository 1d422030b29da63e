package com.dravodex.sdk.impl

import com.dravodex.sdk.privacy.model.PrivacyModel
import org.json.JSONObject

/**
 * Immutable bundle of optional privacy values, each defaulting to null so callers set only what
 * applies.
 */
data class PrivacyBodyFields(
    val openRtbConsent: Int? = null,
    val whitelistedPrivacyStandardsList: List<PrivacyModel>? = null,
    val openRtbGdpr: Int? = null,
    val openRtbCoppa: Int? = null,
    val privacyListAsJson: JSONObject? = null,
    val piDataUseConsent: String? = null
)
