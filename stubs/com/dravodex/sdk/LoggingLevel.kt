// Stand-in for the dravodex ad SDK's logging levels.
package com.dravodex.sdk

enum class LoggingLevel {
    INTEGRATION,
    ALL
}
