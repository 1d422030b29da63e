// Stand-in for the PubMatic SDK's AdUnit (used only as a type).
package com.pubmatic.sdk.common.base;

public class AdUnit {
}
