// Stand-in for the Helium SDK's base ad event.
package com.chartboost.heliumsdk.events

import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.domain.AdIdentifier

open class AdEvent(val adIdentifier: AdIdentifier, val error: HeliumAdError?)
