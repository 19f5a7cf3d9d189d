/*
 * Reads each value from InitParams or DeviceUtil at the moment of the call and stores only the
 * params, so every value reflects the current state. The string getters go through InitParams
 * getters, which turn null into an empty string.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.util.DeviceUtil;

/** The device and install facts that the error events carry. */
public class DeviceInfo {

    private final InitParams params;

    public DeviceInfo(InitParams params) {
        this.params = params;
    }

    public String getCountry() {
        return params.getCountry();
    }

    public String getAdvertisingId() {
        return params.getAdvertisingId();
    }

    public double getRam() {
        return DeviceUtil.getRam(params.getKey());
    }

    public double getOsVersion() {
        return DeviceUtil.getOsVersion();
    }

    public String getVersionName() {
        return params.getAppVersion();
    }

    public String getCampaignId() {
        return params.getCampaignId();
    }

    public String getMediaSource() {
        return params.getMediaSource();
    }

    public String getDevice() {
        return params.getDevice();
    }
}
