package com.applovin.mediation;

/** Stand-in for a rewarded ad's reward. */
public interface MaxReward {

    String getLabel();

    int getAmount();
}
