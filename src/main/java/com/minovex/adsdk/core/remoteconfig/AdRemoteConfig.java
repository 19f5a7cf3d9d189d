/*
 * Fetches the ad configuration for the production id, sending the stored config id and app,
 * attribution and device details as query parameters. The response's "data" object is checked by
 * its configId. If that id equals the stored one, the result is returned as unchanged and nothing
 * else happens. A new id is passed to ConfigDataHandler, then saved, and then the payload is
 * written to the cache file. The work runs on the RxJava io scheduler, and the listener is called
 * on that scheduler as well.
 */
package com.minovex.adsdk.core.remoteconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.handler.ConfigDataHandler;
import com.minovex.adsdk.storage.StorageManager;
import com.minovex.adsdk.util.ConfigStore;
import com.minovex.adsdk.util.DeviceUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdRemoteConfig extends AbsRemoteConfig {

    public AdRemoteConfig(InitParams adUnit) {
        super(adUnit);
    }

    @Override
    File cacheFile() {
        return new File(StorageManager.getInstance().getConfigCachePath(getAdUnit().getKey()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadConfig(final ConfigListener listener) {
        // Both the JSON parsing and the cache write run inside map, so a JSONException or
        // IOException becomes the error callback and is passed through buildError.
        createApi().fetchAdConfig(getProductionId(), buildHeaders(), buildParams())
                .map(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String dataStr = data.toString();
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("AbsRemoteConfig_AdRemoteConfig", "getRemoteAdConfig: " + dataStr);
                    }
                    // getString throws when configId is absent, which buildError reports as code
                    // "1".
                    String configId = data.getString("configId");
                    AbsRemoteConfig.ConfigResult configResult = new AbsRemoteConfig.ConfigResult();
                    configResult.setData(dataStr);

                    // TextUtils.equals treats two nulls as equal. It compares against the id saved
                    // by the previous successful change.
                    if (TextUtils.equals(ConfigStore.getConfigId(getAdUnit().getKey()), configId)) {
                        if (LogUtil.isShowLog()) {
                            LogUtil.i("AbsRemoteConfig_AdRemoteConfig", "getRemoteAdConfig not change, configId: " + configId);
                        }
                        configResult.setChanged(false);
                        return configResult;
                    }

                    // The handler runs before the id is saved. If it throws, the old id stays in
                    // place and the next fetch treats the payload as new again.
                    ConfigDataHandler.handleConfig(data);

                    configResult.setChanged(true);
                    // The id is saved before the cache write. A failing write therefore reports
                    // onError but leaves the new id stored, and later fetches of the same id come
                    // back unchanged.
                    ConfigStore.setConfigId(getAdUnit().getKey(), configId);
                    //写入本地文件缓存
                    writeCache(dataStr);
                    return configResult;

                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        result -> {
                            // With a null listener the result and any error are dropped without
                            // notice.
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }, error -> {
                            if (listener != null) {
                                listener.onError(buildError(error));
                            }
                        }
                );
    }

    Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        // For example, osName "14", appName "Demo" and appVersion "2.1" give "Android/14
        // Demo/2.1".
        headers.put("User-Agent", "Android/" + getAdUnit().getOsName() + " " + getAdUnit().getAppName() + "/" + getAdUnit().getAppVersion());
        return headers;
    }

    Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("configId", getConfigId());
        params.put("appVersion", getAdUnit().getAppVersion());
        params.put("country", getAdUnit().getCountry());
        params.put("adTestGroupId", getAdUnit().getAdTestGroupId());
        params.put("installTime", String.valueOf(getAdUnit().getInstallTime()));
        params.put("mediaSource", getAdUnit().getMediaSource());
        params.put("campaignId", getAdUnit().getCampaignId());
        params.put("afStatus", getAdUnit().getAfStatus());
        params.put("device", getAdUnit().getDevice());
        params.put("advertisingId", getAdUnit().getAdvertisingId());
        // The cast drops any fraction. A value of zero or less leaves the "ram" key out of the
        // request.
        int ram = (int) DeviceUtil.getRam(getAdUnit().getKey());
        if (ram > 0) {
            params.put("ram", String.valueOf(ram));
        }
        params.put("osVersion", String.valueOf(DeviceUtil.getOsVersion()));
        return params;
    }

}
