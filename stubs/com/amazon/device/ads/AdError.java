package com.amazon.device.ads;

/** Stand-in for the header-bidding SDK's error. */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
