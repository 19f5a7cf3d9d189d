package com.applovin.mediation;

/** Stand-in for a mediated ad: its revenue in USD and the network that served it. */
public interface MaxAd {

    String getAdUnitId();

    double getRevenue();

    String getRevenuePrecision();

    String getNetworkName();

    String getNetworkPlacement();
}
