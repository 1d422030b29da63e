// Stand-in for the dravodex ad SDK's CacheError.
package com.dravodex.sdk.events

class CacheError(
    val code: Code,
    exception: Exception? = null
) {
    enum class Code(val errorCode: Int) {
        SESSION_NOT_STARTED(7);
    }
}
