/*
 * Pairs a placement name with its ILRD data, held as a JSON object.
 */
package com.chartboost.heliumsdk.events

import org.json.JSONObject

class IlrdEvent(
    val placementName: String,
    val ilrdJson: JSONObject
)
