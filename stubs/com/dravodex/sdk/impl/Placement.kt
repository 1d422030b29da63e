// Stand-in for the dravodex ad SDK's Placement.
package com.dravodex.sdk.impl

class Placement(private val alternateMode: Boolean) {
    fun isAlternateMode(): Boolean = alternateMode
}
