package com.applovin.mediation;

/** Stand-in for the mediation SDK's banner callbacks. */
public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
