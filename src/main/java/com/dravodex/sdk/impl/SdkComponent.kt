package com.dravodex.sdk.impl

import java.util.concurrent.atomic.AtomicReference

/**
 * A holder for providing access to the SDK services
 */
internal interface SdkComponent {

    /**
     * An instance of [ApplicationComponent].
     */
    val applicationComponent: ApplicationComponent

    /**
     * An instance of [NetworkService].
     */
    val networkService: NetworkService

    /**
     * An instance of [SessionTracker].
     */
    val sessionTracker: SessionTracker

    /**
     * An instance of [DeviceInfoProvider].
     */
    val deviceInfoProvider: DeviceInfoProvider

    /**
     * An instance of [TimeSource].
     */
    val timeSource: TimeSource

    /**
     * An instance of [CacheManager].
     */
    val cacheManager: CacheManager

    /**
     * The current [SdkConfiguration], held in an [AtomicReference].
     */
    val sdkConfigurationReference: AtomicReference<SdkConfiguration?>

    /**
     * An instance of [PrivacyApi].
     */
    val privacyApi: PrivacyApi

    /**
     * An instance of [ReachabilityMonitor].
     */
    val reachabilityMonitor: ReachabilityMonitor

    /**
     * An instance of [AssetDownloader].
     */
    val assetDownloader: AssetDownloader

    /**
     * An instance of [TrackingEventSender].
     */
    val trackingEventSender: TrackingEventSender

    /**
     * An instance of [IdentityProvider].
     */
    val identityProvider: IdentityProvider

    /**
     * An instance of [MediationInfoProvider].
     */
    val mediationInfoProvider: MediationInfoProvider

    /**
     * An instance of [BackgroundExecutor].
     */
    val backgroundExecutor: BackgroundExecutor
}
