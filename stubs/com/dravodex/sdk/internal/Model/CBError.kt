// Stand-in for the dravodex ad SDK's CBError.
package com.dravodex.sdk.internal.Model

class CBError {
    enum class CBImpressionError {
        INVALID_RESPONSE
    }
}
