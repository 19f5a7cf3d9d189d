/*
 * Restores LTV state from the cached JSON string "adsdk_statistic_ltv", but only when the saved
 * LTV is not positive. It writes the cached "ltv" into ConfigStore, marks today's reported daily
 * thresholds in that day's SharedPreferences, and copies repeat records into "adsdk_ltv_repeat".
 * LtvManager.reportStatistics runs it on LtvThread. Each helper catches its own exceptions, so a
 * failure in the daily records does not stop the repeat records.
 */
package com.minovex.adsdk.ltv;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.SharedProxy;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.util.CacheStore;
import com.minovex.adsdk.util.ConfigStore;
import com.minovex.adsdk.util.DayUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class LtvStatisticLoader {

  @WorkerThread
  public static void loadStatisticLtv() {
    try {
      Application application = AppStatus.getInstance().getApplication();
      if (application == null) {
        return;
      }

      // A saved string that is not a number throws, the outer catch handles it, and nothing is
      // restored.
      double ltv = Double.parseDouble(ConfigStore.getLtvString(application));
      // 本地 ltv 不大于 0 时才同步 statistic ltv
      if (ltv > 0) {
        return;
      }
      // 读自定义缓存
      Object object = CacheStore.get("adsdk_statistic_ltv");
      // A cache value that is null or not a String skips the whole restore.
      if (object instanceof String) {
        String jsonStr = (String) object;
        // Malformed JSON throws here, before anything is written.
        JSONObject json = new JSONObject(jsonStr);
        // ltv
        double loadLtv = json.optDouble("ltv", 0);

        // save ltv
        ConfigStore.setLtv(AppStatus.getInstance().getApplication(), loadLtv);
        // 更新日LTV的上报记录
        saveLtvDays(application, json);
        // 更新重复LTV的上报记录
        saveRepeatLtv(application, json);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void saveLtvDays(Application application, JSONObject obj) {
    try {
      JSONObject ltvDaysJson = obj.optJSONObject("ltv_days_report");
      if (ltvDaysJson == null || ltvDaysJson.length() == 0) {
        return;
      }

      // 当前天数
      int curDays = DayUtil.getDayIndex(DataRepository.getInstance().getTimestamp());

      // 当前天数对应的SP
      String sp = "adsdk_ltv_daily_" + curDays;
      // The day index comes from DayUtil.getDayIndex on the repository timestamp, and the file
      // name follows DailyLtvTracker's "adsdk_ltv_daily_" pattern.
      SharedPreferences.Editor spEditor = SharedProxy.getSharedProxy(application, sp).getEditor();
      Iterator<String> placementIt = ltvDaysJson.keys();
      while (placementIt.hasNext()) {
        String placement = placementIt.next();
        JSONObject dayJsonObj = ltvDaysJson.optJSONObject(placement);
        // If a placement's value is not a JSON object, dayJsonObj is null and this line throws.
        // The catch then skips the remaining placements and the apply.
        Iterator<String> daysIt = dayJsonObj.keys();
        while (daysIt.hasNext()) {
          String age = daysIt.next();
          // A missing value becomes "". Integer.parseInt throws on a day key that is not a number.
          String type = dayJsonObj.optString(age, "");

          // 只处理当前天数的记录
          int c = curDays;
          int p = Integer.parseInt(age);
          if (c == p) {
            // ltv
            String[] array = type.split("_");
            // Only values with exactly two parts count. For example, "a_1" marks the placement,
            // while "a_0" or "a_b_1" does nothing.
            if (array != null && array.length == 2) {
              // 标记为 1 的记录视为已上报
              if (Integer.parseInt(array[1]) == 1) {
                // The key is the placement name and the value is "1", the same marker
                // DailyLtvTracker writes for a reported threshold.
                spEditor.putString(placement, String.valueOf(1));
              }
            }
          }
        }
      }
      // The editor is applied even when nothing was written.
      spEditor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void saveRepeatLtv(Application application, JSONObject obj) {
    try {
      JSONObject repeatLtvJson = obj.optJSONObject("ltv_repeat");
      if (repeatLtvJson != null && repeatLtvJson.length() != 0) {

        String spName = "adsdk_ltv_repeat";
        SharedPreferences.Editor spEditor = SharedProxy.getSharedProxy(application, spName).getEditor();

        Iterator<String> iterator = repeatLtvJson.keys();
        while (iterator.hasNext()) {
          // The inner try lets one bad key be skipped without stopping the others.
          try {
            // repeat report key
            String threshold = iterator.next();
            // ltvValue
            double ltvValue = repeatLtvJson.optDouble(threshold, 0);
            spEditor.putString(threshold, String.valueOf(ltvValue));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        spEditor.apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
