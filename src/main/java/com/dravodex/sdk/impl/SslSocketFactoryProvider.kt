package com.dravodex.sdk.impl

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

// Helper responsible for creating the SSLSocketFactory used for secure connections
internal class SslSocketFactoryProvider {

    companion object {

        // Cached factory, created on first use
        @Volatile
        private var socketFactory: SSLSocketFactory? = null

        // Returns the shared TLSv1.2 socket factory, creating it on first use
        @JvmStatic
        fun createSocketFactory(): SSLSocketFactory {
            // The volatile read skips locking once the factory exists.
            if (socketFactory == null) {
                synchronized(this) {
                    // Checked again under the lock so only one factory is ever built.
                    if (socketFactory == null) {
                        val sslContext = SSLContext.getInstance("TLSv1.2")
                        // Null arguments select the default key managers, trust managers and
                        // randomness.
                        sslContext.init(null, null, null)
                        sslContext.createSSLEngine()
                        socketFactory = SslSocketFactoryWrapper(sslContext.socketFactory)
                    }
                }
            }
            return socketFactory!!
        }
    }
}
