/*
 * isReached reads the stored base for this target from adsdk_ltv_repeat and keeps it in base for
 * getBase.
 */
package com.minovex.adsdk.ltv.entity;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.SharedProxy;

/**
 * A repeating LTV step: reached each time the LTV has grown by the target since the LTV stored
 * when it was last reached (the base, 0 before).
 */
public class RepeatLtvEntry {

    private double target;
    private double base;

    public void setTarget(Double target) {
        this.target = target;
    }

    public double getTarget() {
        return target;
    }

    public double getBase() {
        return base;
    }

    public boolean isReached(double ltv) {
        base = Double.parseDouble(SharedProxy.getSharedProxy(AppStatus.getInstance().getApplication(),
                "adsdk_ltv_repeat").getString(String.valueOf(target), "0"));
        // Example: target 1.0, stored base 2.5 and LTV 3.6 give 1.1 ≥ 1.0, so true; the key is the
        // target's decimal string, such as "1.0".
        return ltv - base >= target;
    }
}
