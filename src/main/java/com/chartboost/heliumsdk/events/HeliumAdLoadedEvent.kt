/*
 * Carries an ad load outcome: an optional view and partner name and a rate-limit flag, while the
 * identifier and error go to the AdEvent base.
 */
package com.chartboost.heliumsdk.events

import android.view.View
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.domain.AdIdentifier

class HeliumAdLoadedEvent(
    adIdentifier: AdIdentifier,
    val view: View?,
    val partnerName: String?,
    error: HeliumAdError?,
    val isRateLimited: Boolean
) : AdEvent(adIdentifier, error)
