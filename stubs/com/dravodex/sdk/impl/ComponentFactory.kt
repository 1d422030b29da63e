// Stand-in for the dravodex ad SDK's component factory and the components it makes.
package com.dravodex.sdk.impl

import android.content.Context

object ComponentFactory {
    fun createConfigStore(context: Context): ConfigStore = ConfigStore(context)

    fun createSession(placement: Placement, context: Context): Session = Session(placement, context)

    fun createService(serviceContext: ServiceContext): Callback = Callback(serviceContext)
}

class ConfigStore(val context: Context)

class Session(val placement: Placement, val context: Context)

class Callback(val serviceContext: ServiceContext)
