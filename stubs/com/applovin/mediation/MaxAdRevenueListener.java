package com.applovin.mediation;

/** Stand-in for the mediation SDK's revenue callback. */
public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
