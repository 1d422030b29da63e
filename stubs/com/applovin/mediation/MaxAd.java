// Stand-in for AppLovin MAX's loaded-ad interface (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAd {
    /** Revenue in US dollars for this impression. */
    double getRevenue();

    String getRevenuePrecision();

    String getNetworkName();
}
