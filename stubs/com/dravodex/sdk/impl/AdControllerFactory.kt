// Stand-in for the dravodex ad SDK's controller factory.
package com.dravodex.sdk.impl

import com.dravodex.sdk.AdEventListener

object AdControllerFactory {
    fun create(listener: AdEventListener?): AdController = AdController()
}
