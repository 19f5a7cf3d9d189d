/*
 * Shared contract for LTV trackers: init reads the config, and update checks a total LTV.
 */
package com.minovex.adsdk.ltv;

import com.minovex.adsdk.core.config.parser.ConfigDecoder;

public interface LtvTracker {

    /**
     * 初始化配置
     */
    void init(ConfigDecoder config);

    /**
     * 更新LTV
     */
    void update(double ltv);
}
