/*
 * A singleton that adds up LTV increases in memory and passes each running total to LtvFacade on
 * LtvThread. It writes that total to storage whenever an activity pauses. The private constructor
 * registers it as an AppStatus listener, so pause events arrive as soon as the instance exists.
 * The ltv field is changed only inside LtvThread tasks.
 */
package com.minovex.adsdk.ltv;

import android.app.Activity;
import android.util.Log;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;

/**
 * 统计广告LTV，使用{@link #getInstance()}获取。
 */
public class LtvManager implements AppStatus.AppStatusListener {

  private final LtvFacade facade = new LtvFacade();

  /**
   * 内存中当前已统计的增量LTV，会在Activity暂停时刷新到文件中。
   */
  private double ltv;

  /**
   * 非局部的静态单例
   */
  private static class SingletonHolder {

    /**
     * The holder class creates the instance the first time getInstance is called.
     */
    public static LtvManager instance = new LtvManager();
  }

  /**
   * 获取 LtvManager 单例
   */
  public static LtvManager getInstance() {
    return LtvManager.SingletonHolder.instance;
  }

  public double getLtv() {
    return facade.getLtvFromSp() + ltv;
  }

  /**
   * 使用增量LTV，主要增长次序是日LTV->重复LTV。
   */
  public void increaseLtv(double incLTV) {
    Log.d("ADSDK.LTVManager", "increaseLTV : " + incLTV / 1000);
    // A zero increase returns before anything is posted.
    if (incLTV == 0) {
      return;
    }
    LtvThread.post(() -> {
      // The input is divided by 1000. For example, 2.5 adds 0.0025.
      ltv += incLTV / 1000;
      // The trackers get the whole unsaved amount, not just this increase, so each check sees the
      // saved value plus everything added since the last pause.
      facade.dispatchIncrease(ltv);
    });
  }

  /**
   * 初始化LTV<br/>
   * 具体守护逻辑在{@link LtvFacade#init(ConfigDecoder)}
   */
  public void initLtv(ConfigDecoder config) {
    LtvThread.post(() -> facade.init(config));
  }

  /**
   * 从统计缓存中恢复SP中的LTV<br/>
   * 具体的操作看{@link LtvStatisticLoader#loadStatisticLtv()}
   */
  public void reportStatistics() {
    LtvThread.post(LtvStatisticLoader::loadStatisticLtv);
  }

  @Override
  public void onActivityCreated(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {
    // 内存中累积的LTV在Activity暂停时保存到文件，并清零
    LtvThread.post(() -> {
      // Skips the write when nothing has been added since the last flush.
      if (ltv == 0) {
        return;
      }
      facade.saveLtv(ltv);
      ltv = 0;
    });
  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onBackToForeground() {

  }

  @Override
  public void onBackground() {

  }

  private LtvManager() {
    AppStatus.getInstance().addAppStatusListener(this);
  }
}
