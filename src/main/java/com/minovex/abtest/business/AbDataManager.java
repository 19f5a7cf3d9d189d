/*
 * Loads, merges, caches and serves A/B test configuration. init builds the startup data from a
 * private disk file, from the assets config, or from a merge of the two. It then either applies
 * that data at once (local mode) or lets AbResultManager wait for a possibly remote result. Either
 * way, dealResult builds abTestData and publishes the group id and tags through the EventCallback.
 * Small values such as the group id, dyeing tag, version code and attribution fields are kept
 * through AbTestUtil. Remote requests run on AsyncTask's thread pool and are throttled by a gap
 * time unless an attribution change forces them.
 */
package com.minovex.abtest.business;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.model.AbResultMode;
import com.minovex.abtest.model.AbTestData;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.abtest.util.AssetsUtil;
import com.minovex.abtest.util.IOUtil;

import java.util.Map;
import java.util.Random;

public class AbDataManager {

    // 染色id标记id
    public static final String KEY_DYEING_TAG = "abtest-dyeing_tag";
    public static final String KEY_AF_STATUS = "abtest-af_status";
    public static final String KEY_MEDIA_SOURCE = "abtest-media_source";
    public static final String KEY_CAMPAIGN_ID = "abtest-campaign_id";
    protected static final String KEY_LAST_REQUEST_TIME = "abtest-v4-last_request_time";
    private static final String KEY_GROUP_ID = "abtest-v4-groupId";
    // 是否升级到了4.9
    private static final String KEY_IS_UPGRADE_4_9 = "abtest-is_upgrade_4_9";
    private static final String KEY_LAST_VERSION_CODE = "abtest-v4-last_version_code";

    // 磁盘缓存
    private static final String DISK_CACHE_FILE_NAME = "abtestV4DiskCache";
    /**
     * One instance is shared by all managers and the static disk helpers. Whole-valued doubles are
     * written as longs, so 3.0 becomes 3 while 2.5 stays 2.5. A double beyond the long range, such
     * as 1e20, fails the equality test and stays a double.
     */
    private static Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, jsonSerializationContext) -> {
                if (src.longValue() == src) {
                    return new JsonPrimitive(src.longValue());
                }

                return new JsonPrimitive(src);
            }).create();
    private Context context;
    private AbInitParams initParams;
    /**
     * Stays null until dealResult runs, so the getters and dyeingAbTest depend on a delivered
     * result. In non-local mode that happens only when AbResultManager calls back.
     */
    private AbTestData abTestData;
    // 默认结果
    private String defaultResult;

    /**
     * The persisted dyeing tag is read first and passed into AbTestData.create, so tags survive
     * restarts. It is rewritten only when its serialized form differs.
     */
    private void dealResult(AbFinalData finalData) {
        String tagString = AbTestUtil.getStringValue(context, KEY_DYEING_TAG);
        abTestData = AbTestData.create(finalData, AbTestData.deserializationDyeingTag(tagString));

        String serializationDyeingTag = AbTestData.serializationDyeingTag(abTestData);
        if (!TextUtils.equals(tagString, serializationDyeingTag)) {
            AbTestUtil.setStringValue(context, KEY_DYEING_TAG, serializationDyeingTag);
        }

        // 设置abTest用户属性
        initParams.getEventCallback().setUserProperty("abTestGroupId", getGroupId(context));
        // With dyeing disabled, the all-tag is also published under abTestTag, matching what
        // getDyeingTag returns.
        setDyeingTag(initParams.isDyeing() ? abTestData.getDyeingTag() : abTestData.getAllTag());
        setAllTag(abTestData.getAllTag());
    }

    public static Gson getGson() {
        return mGson;
    }

    /**
     * Returns null on any failure, including a cache file that does not exist yet.
     */
    public static String loadAbTestDataFromDisk(Context context) {
        String config = null;
        try {
            config = IOUtil.inputStream2String(context.openFileInput(DISK_CACHE_FILE_NAME), "UTF-8");
        } catch (Exception e) {
            AbTestLog.log("加载本地数据失败。" + e.getMessage());
        }

        return config;
    }

    /**
     * 合并服务端返回的abTest数据 {@param serverAbTestDataResponses} 到本地磁盘缓存中
     *
     * @param context                   上下文
     * @param serverAbTestDataResponses 服务端返回的json串
     */
    protected static synchronized void mergeServerAbTestDataToDisk(Context context,
                                                                   String serverAbTestDataResponses) {
        // 将存在磁盘的本地json串转化为AbTestData
        String loadAbTestDataString = loadAbTestDataFromDisk(context);
        // The class-level lock serializes calls to this method, so two responses cannot interleave
        // their read, merge and write. The disk data goes to createFrom as the first JSON and the
        // server response as the second.
        AbFinalData finalData = AbFinalData.createFrom(mGson, loadAbTestDataString,
                serverAbTestDataResponses);
        String abTestData = mGson.toJson(finalData);
        saveAbTestDataToDisk(context, abTestData);
    }

    private void requestRemoteData(boolean refresh) {
        if (initParams == null) {
            AbTestLog.log("sdk not init, stop request");
            return;
        }

        // Example: gap 3600000 ms, last request at 1000, now 3601500; elapsed 3600500 exceeds the
        // gap, so a request starts. A gap of 0 disables throttling and refresh bypasses it. This
        // method only reads the last request time.
        long requestGapTime = initParams.getRequestGapTime();
        long compareTime = AbTestUtil.getLongValue(context, KEY_LAST_REQUEST_TIME, 0);
        if (refresh || requestGapTime == 0 || (System.currentTimeMillis() - compareTime > requestGapTime)) {
            // defaultResult, the startup JSON chosen in init, is passed along with the params.
            new AbRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, initParams, defaultResult);
        }
    }

    public static void saveAbTestDataToDisk(Context context, String abTestData) {
        try {
            // MODE_PRIVATE replaces the whole file. Failures are only printed, so callers cannot
            // tell that a write failed.
            IOUtil.stringToOutputStream(abTestData, context.openFileOutput(DISK_CACHE_FILE_NAME,
                    Context.MODE_PRIVATE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAllTag(String allTag) {
        initParams.getEventCallback().setEventProperty("abTestAllTag", allTag);
    }

    private void setDyeingTag(String tag) {
        initParams.getEventCallback().setEventProperty("abTestTag", tag);
    }

    /**
     * 染色traceId
     */
    public void dyeingAbTest(String traceIdObject) {
        // Requires init first, since initParams is dereferenced without a null check, and
        // abTestData must already exist.
        if (!initParams.isDyeing()) {
            AbTestLog.log("dyeing fail, dyeing of initParams is false");
            return;
        }

        // Only a tag that abTestData accepts is published and persisted, so the stored tag matches
        // what dealResult reloads.
        if (abTestData.dyeing(traceIdObject)) {
            setDyeingTag(abTestData.getDyeingTag());
            String data = AbTestData.serializationDyeingTag(abTestData);
            AbTestUtil.setStringValue(context, KEY_DYEING_TAG, data);
        }
    }

    public String getAllTag() {
        return abTestData.getAllTag();
    }

    public Map<String, Object> getData() {
        return abTestData.getData();
    }

    public String getDyeingTag() {
        return initParams.isDyeing() ? abTestData.getDyeingTag() : abTestData.getAllTag();
    }

    public String getGroupId(Context context) {
        String groupId = AbTestUtil.getStringValue(context, KEY_GROUP_ID);
        // A missing or empty id is replaced by a random one in 0..999999999 and stored, so later
        // calls return the same value.
        if (TextUtils.isEmpty(groupId)) {
            groupId = String.valueOf(new Random().nextInt(1000000000));
            AbTestUtil.setStringValue(context, KEY_GROUP_ID, groupId);
        }

        return groupId;
    }

    public void init(AbInitParams initParams) {
        // Assigned first because the helpers called below read initParams and context.
        this.initParams = initParams;
        // 设置是否打印log
        AbTestLog.setShowLog(initParams.isShowLog());

        context = initParams.getContext();
        // 初始化结果管理器
        AbResultManager.get().init((Application) context.getApplicationContext());

        // 生成抽样组id
        initParams.setGroupId(getGroupId(context));

        // 获取当前版本
        int appVer = AbTestUtil.getVersionCode(context);
        // 获取之前的版本
        int lastVer = AbTestUtil.getIntValue(context, KEY_LAST_VERSION_CODE, 0);
        AbTestLog.log("abTest init" + ", application version code:" + appVer
                + " lastVersionCode:" + lastVer);
        // 检查是否升级到了4.9
        int isUpdate = AbTestUtil.getIntValue(context, KEY_IS_UPGRADE_4_9, -1);
        String jsonString = null;
        AbFinalData localAbTestData = null;
        try {
            // 没有更新过4_9, 或者(需要合并assets配置, 并且版本号发生了更新)
            if (isUpdate < 0 || (initParams.isUpgradeMergeAssetsConfig() && appVer != lastVer)) {
                AbTestLog.log("合并assets和本地的数据");
                String localJson = loadAbTestDataFromDisk(context);
                String assetsJson = loadAbTestFromAssets(initParams);
                AbTestLog.log("本地数据：" + localJson);
                AbTestLog.log("Assets数据：" + assetsJson);
                // 合并assets和本地的数据
                localAbTestData = AbFinalData.createFrom(mGson, localJson, assetsJson);
                jsonString = mGson.toJson(localAbTestData);
                AbTestLog.log("合并结果:" + jsonString);
                // 保存结果
                saveAbTestDataToDisk(context, jsonString);
                AbTestUtil.setIntValue(context, KEY_LAST_VERSION_CODE, appVer);
                AbTestUtil.setIntValue(context, KEY_IS_UPGRADE_4_9, 1);
            } else {
                // 直接从本地取出数据
                jsonString = loadAbTestDataFromDisk(context);
                // If the cache file is missing, jsonString is null and Gson returns null, which
                // sends control to the assets fallback below.
                localAbTestData = mGson.fromJson(jsonString, AbFinalData.class);
            }
        } catch (Exception e) {
            // If the failure came after localAbTestData was set, the merged data is kept;
            // otherwise the fallback below loads the assets.
            e.printStackTrace();
            // 数据合并失败，以防崩溃，直接加载assets中的配置
            AbTestManager.ExceptionCallback exceptionCallback =
                    initParams.getExceptionCallback();
            if (exceptionCallback != null) {
                exceptionCallback.exception(e);
            }
        }

        if (localAbTestData == null) {
            // loadAbTestFromAssets throws when the asset is empty, and nothing here catches it, so
            // init fails and AbTestManager leaves isInit false.
            jsonString = loadAbTestFromAssets(initParams);
            localAbTestData = mGson.fromJson(jsonString, AbFinalData.class);
            saveAbTestDataToDisk(context, jsonString);
        }

        // Keeps the JSON of the startup data, which every remote request receives.
        defaultResult = jsonString;

        AbFinalData finalLocalAbTestData = localAbTestData;

        AbResultMode abResultMode = initParams.getAbResultMode();
        // Local mode applies the data synchronously. Otherwise dealResult runs later, from the
        // AbResultManager callback given the wait time, with either remote data or this local
        // data; an event then records which one was delivered.
        if (abResultMode.isLocalMode()) {
            dealResult(finalLocalAbTestData);
        } else {
            // 默认逻辑
            // 等待SDK初始化结果，
            AbResultManager.get().startWaitResult(abResultMode.getWaitTime(), finalLocalAbTestData, (isRemote, finalAbTestData) -> {
                // 结果处理
                dealResult(finalAbTestData);

                // 上报事件
                Bundle bundle = new Bundle();
                bundle.putString("result_type", isRemote ? "online" : "local");
                initParams.getEventCallback().sendEvent("abtestsdk_init_result", bundle);
                // 回调结果
                initParams.getAbResultCallback().onResult(isRemote);
            });
        }

        // 发送网络请求
        RelyTaskManager.get().dealTask("task_key_sdk_request_remote_data", () -> requestRemoteData(false));
    }

    public String loadAbTestFromAssets(AbInitParams initParams) {
        // Reads the asset named by the default config file name. The group id is read through
        // this.context, so context must already be set, as init does before calling this.
        String assetsString = AssetsUtil.getContentByPath(initParams.getContext(),
                initParams.getDefaultConfigFileName());
        if (TextUtils.isEmpty(assetsString)) {
            throw new RuntimeException("assets文件内容不能为空");
        }

        // The asset text becomes AbFinalData with the group id and is serialized again, so the
        // result takes the same form as the disk cache.
        return mGson.toJson(AbFinalData.createFromAssetsData(initParams.getContext(),
                mGson, getGroupId(context), assetsString));
    }

    public void setAfParams(Context context, String cacheAfStatus, String cacheMediaSource, String cacheCampaignId) {
        String localAfStatus = AbTestUtil.getStringValue(context, AbDataManager.KEY_AF_STATUS);
        String localMediaSource = AbTestUtil.getStringValue(context, AbDataManager.KEY_MEDIA_SOURCE);
        String localCampaignId = AbTestUtil.getStringValue(context, AbDataManager.KEY_CAMPAIGN_ID);

        // "Unknown" in any letter case counts as no value for all three params, and so does an
        // empty campaign id. The stored campaign id gets the same empty-to-null step, so empty
        // versus null never counts as a change.
        cacheAfStatus = "Unknown".equalsIgnoreCase(cacheAfStatus) ? null : cacheAfStatus;
        cacheMediaSource = "Unknown".equalsIgnoreCase(cacheMediaSource) ? null : cacheMediaSource;
        cacheCampaignId = "Unknown".equalsIgnoreCase(cacheCampaignId)
                || TextUtils.isEmpty(cacheCampaignId) ? null : cacheCampaignId;
        localCampaignId = TextUtils.isEmpty(localCampaignId) ? null : localCampaignId;

        boolean changed = false;
        if (!TextUtils.equals(localMediaSource, cacheMediaSource)) {
            changed = true;
            AbTestUtil.setStringValue(context, AbDataManager.KEY_MEDIA_SOURCE, cacheMediaSource);
        }

        // The status is collapsed before it is compared and stored: empty or "Organic" is kept,
        // anything else such as "Paid" becomes "Non-organic".
        // 如果来的参数不是null,organic,将它设置为non-organic
        cacheAfStatus = (TextUtils.isEmpty(cacheAfStatus) || "Organic".equalsIgnoreCase(cacheAfStatus)) ?
                cacheAfStatus :
                "Non-organic";
        // Because of the collapse above, a switch from "Paid" to "Restricted" stores nothing and
        // counts as no change, while a switch to "Organic" does count.
        if (!TextUtils.equals(localAfStatus, cacheAfStatus)) {
            changed = true;
            AbTestUtil.setStringValue(context, AbDataManager.KEY_AF_STATUS, cacheAfStatus);
        }

        if (!TextUtils.equals(localCampaignId, cacheCampaignId)) {
            changed = true;
            AbTestUtil.setStringValue(context, AbDataManager.KEY_CAMPAIGN_ID, cacheCampaignId);
        }

        // Any change resets the config vcode to "0" and forces a request with refresh true, which
        // bypasses the gap time.
        if (changed) {
            // 重置vcode,保证获取配置不走vcode
            AbTestUtil.setStringValue(context, "abtest-v4_9-config-vcode", "0");
            AbTestLog.log("af数据发生变化，重新发起请求");
            // af状态变化时, 可以重新发起请求
            RelyTaskManager.get().dealTask("task_key_sdk_af_request_remote_data", () -> requestRemoteData(true));
        }
    }

    /**
     * 设置抽样组id
     */
    public void setGroupId(Context context, String groupId) {
        // Unlike setAfParams, this only stores values and starts no request itself.
        AbTestUtil.setStringValue(context, KEY_GROUP_ID, groupId);
        // 重置vcode,保证获取配置不走vcode
        AbTestUtil.setStringValue(context, "abtest-v4_9-config-vcode", "0");
    }
}
