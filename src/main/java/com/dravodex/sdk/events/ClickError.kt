/*
 * Click failure carrying a Code whose errorCode values run from 0 to 2.
 */
package com.dravodex.sdk.events

class ClickError(
    val code: Code,
    exception: Exception?
) {
    enum class Code(val errorCode: Int) {
        INTERNAL(0),
        URI_INVALID(1),
        URI_UNRECOGNIZED(2);
    }
}
