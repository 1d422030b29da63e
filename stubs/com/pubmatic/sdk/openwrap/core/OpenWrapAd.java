// Stand-in for the PubMatic SDK's OpenWrapAd (used only as a type).
package com.pubmatic.sdk.openwrap.core;

public class OpenWrapAd {
}
