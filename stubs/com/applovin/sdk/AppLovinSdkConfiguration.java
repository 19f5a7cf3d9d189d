package com.applovin.sdk;

/** Stand-in for the mediation SDK's configuration after init. */
public final class AppLovinSdkConfiguration {
}
