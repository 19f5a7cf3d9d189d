package com.applovin.mediation;

/** Stand-in for the mediation SDK's error codes. */
public final class MaxErrorCode {

    public static final int NO_FILL = 204;
    public static final int AD_NOT_READY = -24;
}
