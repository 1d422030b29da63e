// Stand-in for AppLovin's SDK configuration (com.applovin:applovin-sdk): carries nothing.
package com.applovin.sdk;

/**
 * Empty, unlike the SDK's configuration, which carries values such as the country code.
 */
public class AppLovinSdkConfiguration {
}
