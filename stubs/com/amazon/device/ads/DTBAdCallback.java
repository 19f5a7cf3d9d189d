package com.amazon.device.ads;

/** Stand-in for the header-bidding SDK's bid callback. */
public interface DTBAdCallback {

    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
