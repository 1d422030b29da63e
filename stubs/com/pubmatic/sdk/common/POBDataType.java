// Stand-in for the PubMatic SDK's POBDataType (its video event type is used only as a type).
package com.pubmatic.sdk.common;

public class POBDataType {

    public enum POBVideoAdEventType {
    }
}
