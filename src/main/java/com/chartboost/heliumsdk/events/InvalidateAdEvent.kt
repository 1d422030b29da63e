/*
 * Holds a partner name and an ad reference of any type, with no behavior.
 */
package com.chartboost.heliumsdk.events

class InvalidateAdEvent(
    val partnerName: String,
    val ad: Any
)
