/*
 * handleConfig swaps in a new ad config, and handleUacConfig updates the UAC data of the current
 * config in place.
 */
package com.minovex.adsdk.core.config.handler;

import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.config.DeviceInfoProvider;
import com.minovex.adsdk.core.config.model.ConfigResponse;

import org.json.JSONObject;

/** Applies a changed remote answer: a new ad config at once, new UAC data with the next config. */
public class ConfigDataHandler {

    public static void handleConfig(JSONObject data) throws Exception {
        ConfigResponse current = DeviceInfoProvider.getInstance().getCurrentConfig();
        // Carries the current LTV data over, so a new ad config keeps UAC data received earlier;
        // it is null when no config is current yet.
        ConfigResponse response = new ConfigResponse(data.toString(), current == null ? null : current.getLtvData());
        // The repository goes first, so if updateConfig throws, the old config stays current.
        DataRepository.getInstance().updateConfig(response);
        DeviceInfoProvider.getInstance().setCurrentConfig(response);
    }

    public static void handleUacConfig(JSONObject data) {
        ConfigResponse current = DeviceInfoProvider.getInstance().getCurrentConfig();
        if (current != null) {
            // Without a current config, the UAC data is dropped.
            current.setLtvData(data.toString());
        }
    }
}
