/*
 * Exposes a read-only config of type AdRequest and session of type AdResponse.
 */
package com.dravodex.sdk.impl

interface DataProvider {
    val config: AdRequest
    val session: AdResponse
}
