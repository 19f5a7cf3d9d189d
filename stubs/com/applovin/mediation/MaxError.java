package com.applovin.mediation;

/** Stand-in for a mediation error. */
public interface MaxError {

    int getCode();

    String getMessage();
}
