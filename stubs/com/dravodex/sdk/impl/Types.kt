// Stand-ins for dravodex ad SDK types that the SDK's classes here use only as types.
package com.dravodex.sdk.impl

open class BaseComponent

class ServiceContext
class ApplicationComponent
class NetworkService
class SessionTracker
class DeviceInfoProvider
class TimeSource
class CacheManager
class SdkConfiguration
class PrivacyApi
class ReachabilityMonitor
class AssetDownloader
class TrackingEventSender
class IdentityProvider
class MediationInfoProvider
class BackgroundExecutor
class AdRequest
class AdResponse
class Request2
class Result
