/*
 * Static entry points that pass configuration store, session and service creation straight to
 * ComponentFactory, exposed as Java static methods.
 */
package com.dravodex.sdk.impl

import android.content.Context

object ComponentFacade {
    @JvmStatic
    fun createConfigStore(context: Context): ConfigStore {
        return ComponentFactory.createConfigStore(context)
    }

    @JvmStatic
    fun createSession(placement: Placement, context: Context): Session {
        return ComponentFactory.createSession(placement,context)
    }

    @JvmStatic
    fun createService(serviceContext: ServiceContext): Callback {
        return ComponentFactory.createService(serviceContext)
    }
}
