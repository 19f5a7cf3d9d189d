/*
 * Keeps the process-wide state for config loading: the init params that every request needs, and
 * the config currently applied. loadRemoteConfig sends the ad config request at once and hands the
 * UAC request to the task manager under "task_key_get_remote_config" instead of sending it. Each
 * answer goes to whichever listener is set when that answer arrives, read from volatile fields,
 * and a missing listener drops the answer. requestAdUac sends a separate UAC request for one
 * campaign straight to the caller's listener.
 */
package com.minovex.adsdk.core.config;

import com.minovex.adsdk.DeviceInfo;
import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.ConfigResponse;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig.ConfigListener;
import com.minovex.adsdk.core.remoteconfig.AdRemoteConfig;
import com.minovex.adsdk.core.remoteconfig.UacRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The init params, the device and the config in use; runs the remote ad config request and, once
 * it has answered, the UAC request, handing their results to the listeners set.
 */
public class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    /**
     * Set by init. loadRemoteConfig, getDeviceInfo and requestAdUac all read it, so init must come
     * first.
     */
    private InitParams params;
    private ConfigResponse currentConfig;
    /**
     * Read on each callback, so a listener set after a request has started still gets its answer;
     * a null listener drops it.
     */
    private volatile ConfigListener remoteConfigListener;
    private volatile ConfigListener uacConfigListener;

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public void init(InitParams params) {
        this.params = params;
    }

    /**
     * A new DeviceInfo on every call, built from the current params.
     */
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(params);
    }

    public ConfigResponse getCurrentConfig() {
        return currentConfig;
    }

    public void setCurrentConfig(ConfigResponse currentConfig) {
        this.currentConfig = currentConfig;
    }

    public void setRemoteConfigListener(ConfigListener listener) {
        remoteConfigListener = listener;
    }

    public void setUacConfigListener(ConfigListener listener) {
        uacConfigListener = listener;
    }

    /** The remote ad config, then the UAC data; none with forceLocal. */
    public void loadRemoteConfig() {
        // Returns before anything is handed to the task manager, so the UAC request is not queued
        // either.
        if (params.isForceLocal()) {
            return;
        }
        load(new AdRemoteConfig(params), new ConfigListener() {
            @Override
            public void onSuccess(AbsRemoteConfig.ConfigResult result) {
                if (remoteConfigListener != null) {
                    remoteConfigListener.onSuccess(result);
                }
            }

            @Override
            public void onError(AbsRemoteConfig.ConfigError error) {
                if (remoteConfigListener != null) {
                    remoteConfigListener.onError(error);
                }
            }
        });
        // Deferred under this key, so the UAC request is sent only when the task manager runs the
        // task, and not here.
        AdRelyTaskManager.getInstance().dealTask("task_key_get_remote_config", () -> load(new UacRemoteConfig(params),
                new ConfigListener() {
                    @Override
                    public void onSuccess(AbsRemoteConfig.ConfigResult result) {
                        if (uacConfigListener != null) {
                            uacConfigListener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(AbsRemoteConfig.ConfigError error) {
                        if (uacConfigListener != null) {
                            uacConfigListener.onError(error);
                        }
                    }
                }));
    }

    /** A campaign asks for its UAC data again. */
    public void requestAdUac(String placement, String auId, String id, ConfigListener listener) {
        LogUtil.i("ADSDK.DeviceInfo", "requestAdUac placement: " + placement + " auId: " + auId + " id: " + id);
        Map<String, String> campaign = new HashMap<>();
        campaign.put("placement", placement);
        campaign.put("auId", auId);
        campaign.put("id", id);
        // The answer goes only to the caller's listener, never to the shared UAC listener, and
        // forceLocal is not checked.
        load(new UacRemoteConfig(params, campaign), listener);
    }

    /** A request that cannot even start (no server address) fails with code "1". */
    private static void load(AbsRemoteConfig config, ConfigListener listener) {
        // Only IllegalArgumentException becomes a ConfigError; any other runtime exception reaches
        // the caller.
        try {
            config.loadConfig(listener);
        } catch (IllegalArgumentException e) {
            AbsRemoteConfig.ConfigError error = new AbsRemoteConfig.ConfigError();
            error.setCode("1");
            error.setMessage(e.getMessage());
            listener.onError(error);
        }
    }
}
