/*
 * Keeps one entry per configured repeat target. On each update it reports every entry whose
 * isReached returns true, together with ltv minus that entry's base, and records the reporting LTV
 * in "adsdk_ltv_repeat".
 */
package com.minovex.adsdk.ltv;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.SharedProxy;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;
import com.minovex.adsdk.ltv.entity.RepeatLtvEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 重复LTV档位的追踪。
 */
public class RepeatLtvTracker implements LtvTracker {

  /**
   * RepeatLtvTracker的实体集合
   */
  private final List<RepeatLtvEntry> entries = new ArrayList<>();

  /**
   * 初始化，这里主要是对重复LTV的配置进行解析，并创建RepeatLtvEntry的过程
   */
  @Override
  public void init(ConfigDecoder config) {
    // Clearing first stops repeated init calls from creating duplicate entries.
    entries.clear();
    // config.repeatValues must not be null. A null element would throw when unboxed in setTarget.
    for (Double threshold : config.repeatValues) {
      Log.d("ADSDK.LTV.Repeat", "initTask : " + threshold);
      RepeatLtvEntry entry = new RepeatLtvEntry();
      entry.setTarget(threshold);
      entries.add(entry);
    }
  }

  /**
   * 对重复的LTV进行更新
   */
  @Override
  public void update(double ltv) {
    Application app = AppStatus.getInstance().getApplication();
    if (app == null) {
      return;
    }
    // 本地SharedPreferences的代理类，用来做一些SP条目的标记
    SharedPreferences.Editor editor = SharedProxy.getSharedProxy(app, "adsdk_ltv_repeat")
        .getEditor();
    boolean hasChange = false;
    // 遍历所有的LTV档位
    for (RepeatLtvEntry entry : entries) {
      // 判断当前的LTV是否达到当前的档位
      if (entry.isReached(ltv)) {
        hasChange = true;
        // 上报档位以及相对基准点的LTV差值
        AdStatsReporter.reportAdValue(entry.getTarget(), ltv - entry.getBase());
        // 更新SP中当前档位的标记
        editor.putString(String.valueOf(entry.getTarget()), String.valueOf(ltv));
      }
    }
    // The editor is applied only when at least one target was reached.
    if (hasChange) {
      // 保存数据
      editor.apply();
    }
  }
}
