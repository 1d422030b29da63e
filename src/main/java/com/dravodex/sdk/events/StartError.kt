/*
 * Start failure with a Code; only code in this module can construct it.
 */
package com.dravodex.sdk.events

class StartError internal constructor(
    val code: Code,
    exception: Exception?
) {
    enum class Code(val errorCode: Int) {
        INVALID_CREDENTIALS(0),
        NETWORK_FAILURE(1),
        SERVER_ERROR(2),
        INTERNAL(3);
    }
}
