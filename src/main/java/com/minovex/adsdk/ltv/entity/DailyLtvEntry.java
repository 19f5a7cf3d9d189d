/*
 * Holds one threshold from the ltvDays config. isReached combines the status, the LTV and a
 * per-day preferences file named after age, where the value "1" under the key means the event was
 * already sent.
 */
package com.minovex.adsdk.ltv.entity;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.SharedProxy;

/**
 * One daily LTV threshold: its revenue key, its day and its threshold in USD. Reached once per
 * day, when the LTV is at the threshold and the key is not marked in that day's preferences.
 */
public class DailyLtvEntry {

    private String age;
    private double threshold;
    private String placement;
    /**
     * A status of 1 always makes isReached false.
     */
    private int status;

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public double getLevel() {
        return threshold;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /** The revenue key, which names the event and marks it as sent. */
    public String getKey() {
        return placement;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReached(double ltv) {
        // Example: threshold 0.5, LTV 0.62, status 0 and no "1" under the key in adsdk_ltv_daily_
        // plus age gives true. AppStatus.init must run first, since the preferences come from its
        // Application.
        return status != 1 && ltv >= threshold && !"1".equals(SharedProxy.getSharedProxy(
                AppStatus.getInstance().getApplication(), "adsdk_ltv_daily_" + age).getString(placement, null));
    }
}
