/*
 * Single-method callback, usable as a lambda, receiving a Request2 together with its Result.
 */
package com.dravodex.sdk.impl

fun interface RequestCallback {
    fun onResult(
        request: Request2,
        result: Result
    )
}
