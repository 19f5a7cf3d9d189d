/*
 * Gives the process one shared per-install ID: the first call reads it from SharedPreferences, or
 * creates a random UUID without hyphens and saves it, and the value is then kept in memory.
 * Double-checked locking on the volatile field means callers racing on the first call create only
 * one value.
 */
package com.drarania.analyze;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * @description 本地用户ID管理，SDK本地全局唯一，用于缓存用户ID。
 **/
public class LocalUuidManager {
    /**
     * 获取本地存储的UUID，没有时生成并保存
     * @return uuid
     **/
    public String getUuid(Context context) {
        // A null context gives "" and caches nothing, so a later call with a context still loads
        // the ID.
        if (context == null) return "";
        if (!TextUtils.isEmpty(uuid)) return uuid;
        synchronized (this) {
            if (TextUtils.isEmpty(uuid)) {
                SharedPreferences preferences = context.getSharedPreferences("sp_lxuid", Context.MODE_PRIVATE);
                uuid = preferences.getString("local_uuid", "");
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    // Stripping hyphens turns the 36-character UUID text into 32 hex characters.
                    uuid = uuid.replaceAll("-", "");
                    preferences.edit().putString("local_uuid", uuid).apply();
                }
            }
            return uuid;
        }
    }

    private volatile String uuid;

    private LocalUuidManager() {
    }

    private static class SingletonHolder {
        private static final LocalUuidManager INSTANCE = new LocalUuidManager();
    }

    public static LocalUuidManager getInstance() {
        return LocalUuidManager.SingletonHolder.INSTANCE;
    }
}
