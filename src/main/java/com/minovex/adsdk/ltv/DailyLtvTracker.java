/*
 * Tracks LTV thresholds set per placement and per app day, and reports each one the current LTV
 * reaches. init keeps the config JSON (placement, then day, then threshold) and keeps entries only
 * for today's age. It also records the highest configured day, then runs update once with the
 * stored LTV. update parses again when the day has changed. For each reached entry it sets status
 * 1, writes "1" under the entry's key into a SharedPreferences file named after the day, and
 * reports the threshold.
 */
package com.minovex.adsdk.ltv;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.SharedProxy;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;
import com.minovex.adsdk.ltv.entity.DailyLtvEntry;
import com.minovex.adsdk.util.ConfigStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DailyLtvTracker implements LtvTracker {
    /**
     * 日LTV配置。
     */
    private final List<DailyLtvEntry> entries = new ArrayList<>();

    /**
     * 日LTV配置信息，用来计算日LTV。
     */
    private JSONObject ltvJson;

    /**
     * 记录配置的最大天数，超过该天数，不在进行LTV的相关判断和上报。
     */
    private int maxDay;

    /**
     * 读取LTV的值。
     */
    @WorkerThread
    private double readLtv() {
        // Any failure here gives 0, including a stored string that is null or not a number.
        try {
            return Double.parseDouble(ConfigStore.getLtvString(AppStatus.getInstance().getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 解析配置的LTV分层信息。
     */
    private void parseEntries(JSONObject json) {
        // Clearing the list lets a new parse after a day change replace the previous day's
        // entries. maxDay is only ever raised here.
        entries.clear();
        Iterator<String> placementItr = json.keys();
        while (placementItr.hasNext()) {
            String placement = placementItr.next();
            JSONObject placementJson = json.optJSONObject(placement);
            if (placementJson == null) {
                continue;
            }
            Iterator<String> levelItr = placementJson.keys();
            // 获取当前天数
            int age = DataRepository.getInstance().getAge();
            while (levelItr.hasNext()) {
                // Integer.parseInt throws NumberFormatException for a key that is not a number,
                // and that exception leaves this method.
                String level = levelItr.next();
                // 记录一下配置的最大天数
                maxDay = Math.max(maxDay, Integer.parseInt(level));
                // 只有当前天数对应的那一天配置才有效
                if (age == Integer.parseInt(level)) {
                    // optDouble falls back to 0 when the value is missing or not numeric. Example:
                    // {"banner":{"0":0.5,"3":1.2}} at age 0 gives one entry (banner, day "0", 0.5)
                    // and maxDay 3.
                    double threshold = placementJson.optDouble(level, 0);
                    DailyLtvEntry entry = new DailyLtvEntry();
                    entry.setAge(level);
                    entry.setThreshold(threshold);
                    entry.setPlacement(placement);
                    entries.add(entry);
                }
            }
        }
    }

    /**
     * 初始化，这里其实处理了两个事情：
     * <ol>
     *     <li>解析配置的LTV参数</li>
     *     <li>做一次初始化更新，在初始化的时候，LTV达到了某些条件的这里需要做一次上报行为</li>
     * </ol>
     */
    @Override
    public void init(ConfigDecoder config) {
        ltvJson = config.ltvDays;
        parseEntries(ltvJson);
        // 用已保存的LTV更新一次
        double ltv = readLtv();
        update(ltv);
    }

    /**
     * 更新日LTV，达到档位的配置会被标记并上报。
     */
    @Override
    public void update(double ltv) {
        // An empty list returns before the day-change check, so a day with no matching entries
        // does not reparse here.
        if (entries.isEmpty()) {
            return;
        }
        // parseEntries keeps entries of a single age, so the first entry's age stands for the
        // whole list.
        DailyLtvEntry entry = entries.get(0);
        // 当前app的天数
        int age = DataRepository.getInstance().getAge();
        // 超过配置的最大天数的话，就不在继续相关的LTV逻辑
        if (age > maxDay) {
            return;
        }

        // 判断当前天数是否发生切换
        if (Integer.parseInt(entry.getAge()) != age) {
            // Reparsing uses the ltvJson kept by init, so init must have run first.
            parseEntries(ltvJson);
        }
        boolean hasChanged = false;
        // For example, age 3 gives "adsdk_ltv_daily_3", the same name pattern LtvStatisticLoader
        // fills when restoring.
        String sp = "adsdk_ltv_daily_" + age;
        Application app = AppStatus.getInstance().getApplication();
        if (app == null) {
            return;
        }
        SharedPreferences.Editor spEditor = SharedProxy.getSharedProxy(app, sp).getEditor();
        // 迭代每个分层，是否达到上报标准
        for (DailyLtvEntry e : entries) {
            if (e.isReached(ltv)) {
                // 上报该LTV档位
                e.setStatus(1);
                spEditor.putString(e.getKey(), "1");
                AdStatsReporter.reportAdLtv(ltv, e.getKey(), e.getAge(), "" + e.getLevel());
                hasChanged = true;
            }
        }
        // The editor is applied only when at least one entry was reached, which avoids an empty
        // write.
        if (hasChanged) {
            spEditor.apply();
        }
    }


}
