// Stand-in for the PubMatic SDK's OpenWrapResponse (used only as a type).
package com.pubmatic.sdk.openwrap.core;

public class OpenWrapResponse {
}
