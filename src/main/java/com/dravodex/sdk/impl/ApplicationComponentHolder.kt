package com.dravodex.sdk.impl

/**
 * A holder providing access to the application component
 */
internal interface ApplicationComponentHolder {

    /**
     * An instance of [ApplicationComponent].
     */
    val applicationComponent: ApplicationComponent
}
