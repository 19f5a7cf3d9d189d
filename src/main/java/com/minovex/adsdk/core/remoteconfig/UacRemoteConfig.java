/*
 * Fetches the UAC info for the production id with the same flow as the ad config, but it is keyed
 * by uacVersionId. The request carries the stored version id plus any campaign entries. A "data"
 * object whose uacVersionId equals the stored one is returned as unchanged. A new one goes to
 * ConfigDataHandler.handleUacConfig, then its id is saved and the payload is written to the UAC
 * cache file. The listener is called on the io scheduler.
 */
package com.minovex.adsdk.core.remoteconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.handler.ConfigDataHandler;
import com.minovex.adsdk.storage.StorageManager;
import com.minovex.adsdk.util.ConfigStore;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UacRemoteConfig extends AbsRemoteConfig {

    /**
     * Stored as given, so later changes the caller makes to this map appear in later requests.
     */
    private final Map<String, String> campaign;

    public UacRemoteConfig(InitParams adUnit) {
        // An empty map, so buildParams sends only the version id.
        this(adUnit, new HashMap<>());
    }

    /** A campaign's request: its values go as query parameters beside the version id. */
    public UacRemoteConfig(InitParams adUnit, Map<String, String> campaign) {
        super(adUnit);
        this.campaign = campaign;
    }


    @Override
    File cacheFile() {
        return new File(StorageManager.getInstance().getUacCachePath(getAdUnit().getKey()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadConfig(ConfigListener listener) {
        createApi().fetchUacInfo(getProductionId(), buildHeaders(), buildParams())
                .map(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String dataStr = data.toString();
                    if (LogUtil.isShowLog()) {
                        LogUtil.i("AbsRemoteConfig_UacRemoteConfig", "getRemoteAdUac: " + dataStr);
                    }
                    AbsRemoteConfig.ConfigResult configResult = new AbsRemoteConfig.ConfigResult();
                    configResult.setData(dataStr);
                    // A missing uacVersionId throws JSONException, which buildError maps to code
                    // "1". Its message still shows the stored ad config id, not the UAC version
                    // id.
                    String uacVersionId = data.getString("uacVersionId");
                    if (TextUtils.equals(ConfigStore.getUacVersionId(getAdUnit().getKey()), uacVersionId)) {
                        configResult.setChanged(false);
                        if (LogUtil.isShowLog()) {
                            LogUtil.i("AbsRemoteConfig_UacRemoteConfig", "getRemoteAdUac not change, uacVersionId: " + uacVersionId);
                        }
                        //返回无变更数据
                        return configResult;
                    }
                    // The handler runs before the version id is saved. If it throws, the old id
                    // remains and the same payload is treated as new on the next fetch.
                    ConfigDataHandler.handleUacConfig(data);

                    configResult.setChanged(true);
                    // Saved before the cache write. If the write throws, the listener gets onError
                    // while the new version id is already stored.
                    ConfigStore.setUacVersionId(getAdUnit().getKey(), uacVersionId);
                    //写入本地文件缓存
                    writeCache(dataStr);
                    return configResult;

                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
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
        // Same User-Agent format as the ad config request: "Android/", OS name, app name, "/" and
        // app version.
        headers.put("User-Agent", "Android/" + getAdUnit().getOsName() + " " + getAdUnit().getAppName() + "/" + getAdUnit().getAppVersion());
        return headers;
    }

    Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // Only the stored version id and a campaign's values are sent; no device or app details go
        // with this request.
        params.put("uacVersionId", ConfigStore.getUacVersionId(getAdUnit().getKey()));
        // Added after the version id, so a campaign entry keyed "uacVersionId" replaces the stored
        // id in the request.
        params.putAll(campaign);

        return params;
    }
}
