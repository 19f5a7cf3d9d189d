/*
 * Exposes the A/B test SDK as a process-wide singleton that delegates all work to one
 * AbDataManager. init must run once before the getters; the data they read only exists after the
 * manager delivers its first result. Later calls to init return at once. The typed getters read
 * the same map and fall back to a default, or to null, when a key is missing or holds another
 * type.
 */
package com.minovex.abtest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.model.AbInitParams;

import java.util.Map;

public class AbTestManager {

    private static AbTestManager instance;

    /**
     * Set only after the data manager's init returns, so an init that throws leaves it false and a
     * later call tries again.
     */
    private volatile boolean isInit;

    private final AbDataManager dataManager = new AbDataManager();

    /**
     * Bound to the main looper so that dyeing work posted from other threads runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }

        return instance;
    }

    /**
     * 染色abtest
     *
     * @param dyeingTag 字符串
     */
    public void dyeingTag(String dyeingTag) {
        // On the main thread the tag is applied at once. From any other thread it is queued, so it
        // has not yet taken effect when this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dataManager.dyeingAbTest(dyeingTag);
        } else {
            handler.post(() -> dataManager.dyeingAbTest(dyeingTag));
        }
    }

    /**
     * 根据key获取value
     *
     * @param key key
     * @return value
     */
    public Object get(String key) {
        Map<String, Object> abTestMap = dataManager.getData();
        return abTestMap == null ? null : abTestMap.get(key);
    }

    public Map<String, Object> getAbTestData() {
        return dataManager.getData();
    }

    public String getAllTag() {
        return dataManager.getAllTag();
    }

    public String getDyeingTag() {
        return dataManager.getDyeingTag();
    }

    /**
     * @return 返回浮点数, 如果没取到或者不是数字, 返回默认值defValue
     */
    public float getFloat(String key, float defValue) {
        Map<String, Object> abTestMap = dataManager.getData();
        if (abTestMap == null) {
            return defValue;
        }

        Object value = abTestMap.get(key);
        if (value == null) {
            return defValue;
        }

        // Any Number is accepted: an Integer 3 yields 3.0f, while a String "3" yields defValue.
        return value instanceof Number ? ((Number) value).floatValue() : defValue;
    }

    public String getGroupId(Context context) {
        return dataManager.getGroupId(context);
    }

    /**
     * @return 返回整数, 如果没取到或者不是Integer, 返回默认值defValue
     */
    public int getInt(String key, int defValue) {
        Map<String, Object> abTestMap = dataManager.getData();
        if (abTestMap == null) {
            return defValue;
        }

        Object value = abTestMap.get(key);
        if (value == null) {
            return defValue;
        }

        // Only an Integer qualifies here; a Long or Double with the same value returns defValue.
        return value instanceof Integer ? (int) value : defValue;
    }

    /**
     * @return 返回字符串, 如果没取到, 返回null
     */
    public String getString(String key) {
        Map<String, Object> abTestMap = dataManager.getData();
        // The value is cast without a type check, so a non-String value under key throws
        // ClassCastException instead of returning null.
        return abTestMap == null ? null : (String) abTestMap.get(key);
    }

    public void init(@NonNull AbInitParams initParams) {
        if (this.isInit) {
            return;
        }

        // Runs before dataManager.init, so if validation throws, the manager is never initialized
        // and isInit stays false.
        initParams.checkNecessaryParams();
        dataManager.init(initParams);
        this.isInit = true;
    }

    public void setAfParams(Context context, String appsflyerStatus, String mediaSource, String campaignId) {
        dataManager.setAfParams(context, appsflyerStatus, mediaSource, campaignId);
    }

    public void setGroupId(Context context, String groupId) {
        dataManager.setGroupId(context, groupId);
    }

    /**
     * AbDataManager invokes this when a non-local init result is delivered, passing true when the
     * result came online.
     */
    public interface AbResultCallback {
        /**
         * @param isRemote 是否请求成功
         */
        void onResult(boolean isRemote);
    }

    /**
     * AbDataManager uses this to publish the group id and tag properties and to send the init
     * result event.
     */
    public interface EventCallback {
        /**
         * 设置用户属性
         */
        void setUserProperty(String key, String value);

        /**
         * 设置公共属性
         */
        void setEventProperty(String key, String value);

        /**
         * 上报事件
         */
        void sendEvent(String name, Bundle bundle);
    }

    /**
     * Receives exceptions caught while init merges or loads cached data; the code allows it to be
     * null.
     */
    public interface ExceptionCallback {
        /**
         * 上报异常
         */
        void exception(Exception e);
    }
}
