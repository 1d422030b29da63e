// Stand-in for the PubMatic SDK's AdSize (used only as a type).
package com.pubmatic.sdk.common;

public class AdSize {
}
