/*
 * Holds the daily and repeat trackers and reads and writes the LTV saved in ConfigStore. Its
 * methods are marked WorkerThread, and in this code LtvManager calls them only from LtvThread
 * tasks.
 */
package com.minovex.adsdk.ltv;

import androidx.annotation.WorkerThread;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;
import com.minovex.adsdk.util.ConfigStore;

/**
 * LTV的外观类，这里最关键的是更新LtvTracker的几个操作。
 */
public class LtvFacade {

  /**
   * 每日LTV跟踪器
   */
  private final LtvTracker dailyTracker = new DailyLtvTracker();
  /**
   * 重复LTV跟踪器
   */
  private final LtvTracker repeatTracker = new RepeatLtvTracker();

  /**
   * 获取SP中保存的LTV。
   *
   * @return 当前ltv，读取失败时为0
   */
  @WorkerThread
  public double getLtvFromSp() {
    try {
      return Double.parseDouble(
          ConfigStore.getLtvString(AppStatus.getInstance().getApplication()));
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * 这就是LTV增长的统一入口<br/>
   * 这里会更新每日以及重复的LTV相关统计
   */
  @WorkerThread
  public void dispatchIncrease(double incLtv) {
    // Both trackers get the saved value plus the argument. For example, saved 1.2 and argument 0.3
    // give 1.5 to each. The saved value is read once per tracker.
    dailyTracker.update(getLtvFromSp() + incLtv);
    repeatTracker.update(getLtvFromSp() + incLtv);
  }

  /**
   * 初始化，包括初始化每日LTV的分层配置和重复LTV配置。
   */
  @WorkerThread
  public void init(ConfigDecoder config) {
    // The returned value is discarded. The daily tracker is initialised before the repeat tracker.
    getLtvFromSp();

    dailyTracker.init(config);
    repeatTracker.init(config);
  }

  /**
   * 保存memoryLtv到文件，保存的值为文件中的LTV加上memoryLtv。
   *
   * @param memoryLtv 当前LTV，即内存中的LTV
   */
  @WorkerThread
  public void saveLtv(double memoryLtv) {
    if (LogUtil.isShowLog()) {
      LogUtil.i("ADSDK.LTV.Facede",
          "saveLtv memoryLtv :" + memoryLtv + " getLtvFromSp :" + getLtvFromSp());
    }
    // The new saved total is the old one plus memoryLtv. The caller has to clear its in-memory
    // amount afterwards, as LtvManager does, or the same amount is added again.
    ConfigStore.setLtv(AppStatus.getInstance().getApplication(), getLtvFromSp() + memoryLtv);
  }

}
