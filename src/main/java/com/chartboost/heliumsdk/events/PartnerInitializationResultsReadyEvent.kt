/*
 * Wraps one JSON object of partner initialization results, with no other state.
 */
package com.chartboost.heliumsdk.events

import org.json.JSONObject

class PartnerInitializationResultsReadyEvent(
    val data: JSONObject
)
