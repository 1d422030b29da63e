/*
 * Show failure pairing a Code with an exception that defaults to null.
 */
package com.dravodex.sdk.events

class ShowError(
    val code: Code,
    exception: Exception? = null
) {
    /**
     * errorCode differs from ordinal: for example, NO_CACHED_AD has ordinal 5 but errorCode 34.
     */
    enum class Code(val errorCode: Int) {
        INTERNAL(0),
        SESSION_NOT_STARTED(7),
        AD_ALREADY_VISIBLE(8),
        INTERNET_UNAVAILABLE(25),
        PRESENTATION_FAILURE(33),
        NO_CACHED_AD(34),
        BANNER_DISABLED(36),
        BANNER_VIEW_IS_DETACHED(37);
    }
}
