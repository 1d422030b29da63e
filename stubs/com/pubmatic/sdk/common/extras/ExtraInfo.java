// Stand-in for the PubMatic SDK's ExtraInfo (used only as a type).
package com.pubmatic.sdk.common.extras;

public class ExtraInfo {
}
