/*
 * Routes ad commands for a placement id to one ad object per placement, chosen by the ad type in
 * that placement's config. Each command first looks up the Placement in DataRepository and then
 * switches on its ad type. Ad objects are created lazily and kept for reuse in one of four maps.
 * init stores the config, then posts work to the main thread. That work hands a callback to
 * AdRelyTaskManager under a task key; when it runs, it marks the mixer ready, drains any loads
 * queued by loadWhenReady and registers the remote-config listeners. Fullscreen shows are
 * throttled per placement by the time of the last show attempt.
 */
package com.minovex.adsdk;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.AdSessionManager;
import com.minovex.adsdk.core.AdUnit;
import com.minovex.adsdk.core.BannerAd;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.InterstitialAd;
import com.minovex.adsdk.core.NativeAd;
import com.minovex.adsdk.core.Placement;
import com.minovex.adsdk.core.RewardedAd;
import com.minovex.adsdk.core.config.DeviceInfoProvider;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;
import com.minovex.adsdk.core.config.model.ConfigResponse;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig.ConfigError;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig.ConfigListener;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig.ConfigResult;
import com.minovex.adsdk.launch.LaunchManager;
import com.minovex.adsdk.ltv.LtvManager;
import com.minovex.adsdk.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告混入层，用于分发广告指令，存储单例广告映射关系
 */
public class AdMixer {

    //存储单例广告
    private final Map<String, RewardedAd> rewardedAds = new HashMap<>(2);
    /**
     * Each map holds one ad object per placement id. The only writers are the getXxxAd helpers,
     * and they are only called from switches on the configured type, so an id lands in the map
     * matching that type.
     */
    private final Map<String, InterstitialAd> interstitialAds = new HashMap<>(2);
    private final Map<String, BannerAd> bannerAds = new HashMap<>(2);
    private final Map<String, NativeAd> nativeAds = new HashMap<>(2);

    // show cold 机制
    private long showIntervalMs = 1000L;
    /**
     * The time is stored before the ad is asked to show, so an attempt that returns no ad still
     * starts the cool-down.
     */
    private final Map<String, Long> lastShowTimes = new HashMap<>();

    //初始化完成前缓存的load任务（初始化完成后才能load）
    private List<Runnable> pendingTasks;
    /**
     * Set only to true, once, in runPendingTasks. It is volatile so loadWhenReady on another
     * thread sees the change.
     */
    private volatile boolean ready;


    /**
     * The holder class is loaded on the first getInstance call, so the single AdMixer is built
     * lazily and once, as guaranteed by JVM class initialisation.
     */
    private static class InstanceHolder {
        private static final AdMixer instance = new AdMixer();
    }

    public static AdMixer getInstance() {
        return InstanceHolder.instance;
    }

    private AdMixer() {

    }


    /**
     * Initialize all ad units and register the listeners to remote config
     * @param response  initialize config data
     * @param iInitListener     listener for init result
     * @param iEventListener    event report listener for SDK
     */
    public void init(ConfigResponse response, IInitListener iInitListener, IEventListener iEventListener) {
        // updateConfig runs synchronously on the caller's thread. If it or the post throws, the
        // error is reported with code 1 and the exception message, but only when iInitListener is
        // non-null, and always on the main thread.
        try {
            DataRepository.getInstance().updateConfig(response);
            MainThreadHandler.getInstance().post(() -> {

                // Order inside the callback matters. The A/B tag is set before the init report,
                // and queued loads are issued before onSuccess, so the caller hears success only
                // after its early loads have started. Remote-config listeners come last.
                AdRelyTaskManager.getInstance().dealTask("task_key_app_enter_front", () -> {
                    setAbTestTag(iEventListener);

                    AdStatsReporter.reportCoreInit();
                    runPendingTasks();
                    if (iInitListener != null) {
                        iInitListener.onSuccess();
                    }

                    registerRemoteConfigListeners();
                });


                // Runs on the main thread right after the callback is handed to the task manager;
                // it does not wait for that callback to run.
                LaunchManager.getInstance().start();
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (iInitListener != null) {
                MainThreadHandler.getInstance().post(() -> {
                    final String extra = e.getMessage();
                    AdStatsReporter.reportCoreInitError(1, extra);
                    iInitListener.onError(AdError.AdsdkInitFail.extra(extra));
                });
            }
        }
    }

    /**
     * Register listeners for remote config
     */
    private void registerRemoteConfigListeners() {
        // Both outcomes mark the remote-config task key as dealable, so a failed fetch still
        // releases whatever AdRelyTaskManager holds behind that key. Only the error path also
        // reports.
        DeviceInfoProvider.getInstance().setRemoteConfigListener(new ConfigListener() {
            @Override
            public void onSuccess(ConfigResult result) {
                AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_get_remote_config");
            }

            @Override
            public void onError(ConfigError error) {
                AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_get_remote_config");
                AdStatsReporter.reportConfigUpdateError(error.getCode(), error.getMessage());
            }
        });

        // Acts only when the result reports a change. The data is decoded on the callback's thread
        // and LTV setup is posted to the main thread. A decode exception is printed and dropped,
        // so the LTV setup is not rerun for that result.
        DeviceInfoProvider.getInstance().setUacConfigListener(new ConfigListener() {
            @Override
            public void onSuccess(ConfigResult result) {
                try {
                    if (result.isChanged()) {
                        if(LogUtil.isShowLog()) {
                            LogUtil.i("ADSDK.Mixer", "getRemoteAdUac change, data: " + result.getData());
                        }

                        ConfigDecoder decoder = ConfigDecoder.decode(result.getData());
                        MainThreadHandler.getInstance().post(() -> LtvManager.getInstance().initLtv(decoder));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ConfigError error) {
                AdStatsReporter.reportUacGetError(error.getCode(), error.getMessage());
            }
        });
    }


    /**
     * Run tasks after AdSDK initialization is completed
     */
    private void runPendingTasks() {
        // ready is set before draining, so any loadWhenReady call made during or after the drain
        // loads directly instead of re-queueing. Removing index 0 each time keeps the original
        // call order.
        ready = true;
        while (pendingTasks != null && !pendingTasks.isEmpty()) {
            pendingTasks.remove(0).run();
        }
    }

    /**
     * Returns the cached object for this id, or creates and caches one. Repeated calls for the
     * same id always get the same instance, since null is never stored.
     */
    private RewardedAd getRewardedAd(String placementId) {
        RewardedAd rewardedAd;
        if (rewardedAds.containsKey(placementId)) {
            rewardedAd = rewardedAds.get(placementId);
        } else {
            rewardedAd = new RewardedAd(placementId);
            rewardedAds.put(placementId, rewardedAd);
        }
        return rewardedAd;
    }

    /**
     * Same lazy create-and-cache pattern as getRewardedAd, for interstitials.
     */
    private InterstitialAd getInterstitialAd(String placementId) {
        InterstitialAd interstitialAd;
        if (interstitialAds.containsKey(placementId)) {
            interstitialAd = interstitialAds.get(placementId);
        } else {
            interstitialAd = new InterstitialAd(placementId);
            interstitialAds.put(placementId, interstitialAd);
        }
        return interstitialAd;
    }

    private BannerAd getBannerAd(String placementId) {
        BannerAd bannerAd;
        if (bannerAds.containsKey(placementId)) {
            bannerAd = bannerAds.get(placementId);
        } else {
            bannerAd = new BannerAd(placementId);
            bannerAds.put(placementId, bannerAd);
        }
        return bannerAd;
    }

    private NativeAd getNativeAd(String placementId) {
        NativeAd nativeAd;
        if (nativeAds.containsKey(placementId)) {
            nativeAd = nativeAds.get(placementId);
        } else {
            nativeAd = new NativeAd(placementId);
            nativeAds.put(placementId, nativeAd);
        }
        return nativeAd;
    }

    /**
     * An unknown placement id is logged and ignored. An ad type not listed in the switch matches
     * no case and does nothing.
     */
    private void loadAd(String placementId) {
        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "load error not find config for placementId  : " + placementId);
            return;
        }

        switch (placement.getAdType()) {
            case REWARDED:
                RewardedAd rewardedAd = getRewardedAd(placementId);
                rewardedAd.load();
                break;
            case INTERSTITIAL:
                InterstitialAd interstitialAd = getInterstitialAd(placementId);
                interstitialAd.load();
                break;

            case BANNER:
                final BannerAd bannerAd = getBannerAd(placementId);
                bannerAd.load();
                break;

            case NATIVE:
                final NativeAd nativeAd = getNativeAd(placementId);
                nativeAd.load();
                break;
        }
    }

    /**
     * Rewarded and interstitial placements are deliberately left alone. For banner or native, the
     * helper creates the object first if it was never used, then destroys it.
     */
    void destroyAd(String placementId) {
        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "destroy error not find config for placementId  : " + placementId);
            return;
        }

        switch (placement.getAdType()) {
            case REWARDED:
            case INTERSTITIAL:
                break;

            case BANNER:
                final BannerAd bannerAd = getBannerAd(placementId);
                bannerAd.destroy();
                break;

            case NATIVE:
                final NativeAd nativeAd = getNativeAd(placementId);
                nativeAd.destroy();
                break;
        }
    }

    /**
     * The session is marked with the activity hash before the check, so asking also records the
     * session even when the answer is false. Readiness means getCachedAd returned non-null.
     */
    boolean isReady(String placementId, String auId, String activityHashcode) {
        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "isReady error not find config for placementId  : " + placementId);
            return false;
        }

        AdSessionManager.getInstance().markSession(placementId, auId, activityHashcode);
        AdUnit adUnit = null;
        switch (placement.getAdType()) {
            case REWARDED:
                adUnit = getRewardedAd(placementId).getCachedAd();
                break;
            case INTERSTITIAL:
                adUnit = getInterstitialAd(placementId).getCachedAd();
                break;
            case BANNER:
                adUnit = getBannerAd(placementId).getCachedAd();
                break;
            case NATIVE:
                adUnit = getNativeAd(placementId).getCachedAd();
                break;
        }

        return adUnit != null;
    }

    /**
     * Differs from isReady in two ways: it asks getAvailableAd instead of getCachedAd, and it
     * marks the session without an activity. It returns null both for an unknown placement and
     * when no ad is available.
     */
    AdUnit getAd(String placementId, String auId) {
        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "isReady error not find config for placementId  : " + placementId);
            return null;
        }

        AdSessionManager.getInstance().markSessionWithoutActivity(placementId, auId);
        AdUnit adUnit = null;
        switch (placement.getAdType()) {
            case REWARDED:
                adUnit = getRewardedAd(placementId).getAvailableAd();
                break;
            case INTERSTITIAL:
                adUnit = getInterstitialAd(placementId).getAvailableAd();
                break;
            case BANNER:
                adUnit = getBannerAd(placementId).getAvailableAd();
                break;
            case NATIVE:
                adUnit = getNativeAd(placementId).getAvailableAd();
                break;
        }

        return adUnit;
    }

    /**
     * Mute state is passed to AdMute as a whole and is not tied to any placement.
     */
    void muteAd(boolean isMute) {
        AdMute.muteAd(isMute);
    }

    /**
     * Before init finishes, each call queues a closure over the id. Two calls for the same id
     * queue two loads, and both run in order once ready.
     */
    public void loadWhenReady(String placementId) {
        if (ready) {
            loadAd(placementId);
        } else {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }

            pendingTasks.add(() -> loadAd(placementId));
        }
    }

    /**
     * A null listener is treated as a request to clear; clearAdListener does its own config
     * lookup.
     */
    void setAdListener(String placementId, IADListener listener) {

        if (listener == null) {
            clearAdListener(placementId);
        } else {
            Placement placement = DataRepository.getInstance().getPlacement(placementId);
            if (placement == null) {
                Log.e("ADSDK.Mixer", "registerADListener error not find config for placementId  : " + placementId);
                return;
            }

            switch (placement.getAdType()) {
                case REWARDED:
                    RewardedAd rewardedAd = getRewardedAd(placementId);
                    rewardedAd.setListener(listener);
                    break;
                case INTERSTITIAL:
                    InterstitialAd interstitialAd = getInterstitialAd(placementId);
                    interstitialAd.setListener(listener);
                    break;

                case BANNER:
                    final BannerAd bannerAd = getBannerAd(placementId);
                    bannerAd.setListener(listener);
                    break;

                case NATIVE:
                    final NativeAd nativeAd = getNativeAd(placementId);
                    nativeAd.setListener(listener);
                    break;
            }
        }
    }

    /**
     * Example: last attempt at 10,000 ms and a call at 10,800 gives l = 800 <= 1000, so an empty
     * result is returned and the stored time stays 10,000. A call at 11,001 passes, stores 11,001
     * and shows.
     */
    public AdShowResult showFullscreenAd(String placementId, String auId, String activityHashcode) {

        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "show error not find config for placementId  : " + placementId);
            return new AdShowResult();
        }

        if (lastShowTimes.containsKey(placementId)) {
            final long l = System.currentTimeMillis() - lastShowTimes.get(placementId);

            if (l <= showIntervalMs) {
                LogUtil.i("ADSDK.Mixer", "placementId : " + placementId + " show interval setting is  " + showIntervalMs + " ms, and now interval :" + l);
                return new AdShowResult();
            }
        }

        // 记录show的时间，用于show cold
        lastShowTimes.put(placementId, System.currentTimeMillis());

        AdSessionManager.getInstance().markSession(placementId, auId, activityHashcode);
        AdUnit adUnit = null;
        switch (placement.getAdType()) {
            case REWARDED:
                RewardedAd rewardedAd = getRewardedAd(placementId);
                adUnit = rewardedAd.show();
                break;
            case INTERSTITIAL:
                InterstitialAd interstitialAd = getInterstitialAd(placementId);
                adUnit = interstitialAd.show();
                break;
        }

        return AdShowResult.from(adUnit);
    }

    /**
     * No cool-down applies here. A placement whose configured type is not BANNER gets an empty
     * result without touching any ad object.
     */
    public AdShowResult showBanner(String placementId, ViewGroup container,
                                   String auId) {

        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "show error not find config for placementId  : " + placementId);
            return new AdShowResult();
        }

        if (placement.getAdType() != AdType.BANNER) {
            return new AdShowResult();
        }

        AdSessionManager.getInstance().markSessionWithoutActivity(placementId, auId);
        BannerAd bannerAd = getBannerAd(placementId);
        AdUnit adUnit = bannerAd.showIn(container);

        return AdShowResult.from(adUnit);
    }


    /**
     * Like the other commands, this creates the ad object if it does not yet exist, just to set
     * its listener to null.
     */
    void clearAdListener(String placementId) {
        Placement placement = DataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            Log.e("ADSDK.Mixer", "registerADListener error not find config for placementId  : " + placementId);
            return;
        }

        switch (placement.getAdType()) {
            case REWARDED:
                RewardedAd rewardedAd = getRewardedAd(placementId);
                rewardedAd.setListener(null);
                break;
            case INTERSTITIAL:
                InterstitialAd interstitialAd = getInterstitialAd(placementId);
                interstitialAd.setListener(null);
                break;

            case BANNER:
                final BannerAd bannerAd = getBannerAd(placementId);
                bannerAd.setListener(null);
                break;

            case NATIVE:
                final NativeAd nativeAd = getNativeAd(placementId);
                nativeAd.setListener(null);
                break;
        }
    }

    /**
     * Does nothing until DeviceInfoProvider has a current config. TextUtils.isEmpty covers both
     * null and "", so either becomes "unknown" before the request.
     */
    public void requestAdUac(String placement, String auId, String id) {
        if (DeviceInfoProvider.getInstance().getCurrentConfig() == null) {
            return;
        }
        if (TextUtils.isEmpty(placement)) {
            placement = "unknown";
        }

        if (TextUtils.isEmpty(auId)) {
            auId = "unknown";
        }

        if (TextUtils.isEmpty(id)) {
            id = "unknown";
        }
        // The success callback is intentionally empty here. Failures go to the same config-update
        // error report used elsewhere.
        DeviceInfoProvider.getInstance().requestAdUac(placement, auId, id, new ConfigListener() {
            @Override
            public void onSuccess(ConfigResult configResult) {

            }

            @Override
            public void onError(ConfigError error) {
                AdStatsReporter.reportConfigUpdateError(error.getCode(), error.getMessage());
            }
        });

    }

    /**
     * Skipped when there is no event listener. A null or empty tag is normalised to "", so the
     * adAbTestTag property is always set to a non-null string.
     */
    private void setAbTestTag(IEventListener iEventListener) {
        if (iEventListener == null) {
            return;
        }

        String abTestTag = DataRepository.getInstance().getAbTestTag();
        if (TextUtils.isEmpty(abTestTag)) {
            abTestTag = "";

        }

        iEventListener.setEventProperty("adAbTestTag", abTestTag);
    }
}
