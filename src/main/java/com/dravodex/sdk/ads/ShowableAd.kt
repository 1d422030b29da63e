package com.dravodex.sdk.ads

/**
 * An interface of showable SDK ad type.
 */
interface ShowableAd {

    /**
     * The associated location of this Ad.
     */
    val location: String

    /**
     * Method that shows the ad.
     */
    fun show()
}
