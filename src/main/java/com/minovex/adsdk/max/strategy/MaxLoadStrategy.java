/*
 * Loads and tracks the first ad unit of one placement through the adapter that AdapterManager
 * returns for its platform. innerLoad starts a load: it resets the notify flag, takes a new
 * request id, prepares the adapter, rejects the load while the app is in the background, records
 * the start time and calls the subclass's doLoad. The adapter's load and show callbacks come back
 * here and become stats reports and IADListener calls. onLoadSuccess notifies the listener at most
 * once per load and resets the retry count. loadWithBackoff spaces remote retries with delays that
 * double up to a cap. show, showIn and destroy do nothing.
 */
package com.minovex.adsdk.max.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdHandler;
import com.minovex.adsdk.core.AdSessionManager;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.AdUnit;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.Placement;
import com.minovex.adsdk.impression.AdEventTracker;
import com.minovex.adsdk.ltv.LtvManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class MaxLoadStrategy implements AdHandler, Adapter.IAdLoadListener, Adapter.IAdShowListener, AppStatus.AppStatusListener {

    /**
     * Bound to the main looper and shared by all instances, so every backoff retry runs innerLoad
     * on the main thread.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Load start times keyed by ad unit id and shared across instances. Two strategies that use
     * the same ad unit id overwrite each other's start time.
     */
    private final static Map<String, Long> lastLoadTimes = new HashMap<>();


    /**
     * Raised only by a remote loadWithBackoff call and reset only by onLoadSuccess.
     */
    private int retryCount;

    /**
     * Becomes true once onADLoaded has been sent for the current load and is cleared at the start
     * of each innerLoad. Repeated success callbacks from one load therefore reach the listener
     * only once.
     */
    protected boolean loading = false; //避免listener中连续两次调用onADLoaded

    protected IADListener listener;

    public Placement adUnit;

    /**
     * Skips the call when the ad or listener is null, so a success for an unknown unit sets no
     * flag.
     */
    private void notifyLoaded(AdUnit ad) {
        if (!loading && ad != null && listener != null) {
            loading = true;
            listener.onADLoaded(platformName(ad));
        }
    }

    /**
     * Returns 0 when no start time is recorded for the id. For example, a start at 10000 ms and a
     * call at 13500 ms gives 3500.
     */
    private long elapsedSinceLoad(String adUnitId) {
        return lastLoadTimes.containsKey(adUnitId) ?
                System.currentTimeMillis() - lastLoadTimes.get(adUnitId)
                : 0;
    }

    /**
     * A null ad or a null platform both fall back to the UNKNOWN platform's name.
     */
    private String platformName(AdUnit ad) {
        return ad == null ? Platform.UNKNOWN.name :
               ad.getPlatform() == null ? Platform.UNKNOWN.name :
               ad.getPlatform().name;
    }

    /**
     * Registers with AppStatus for the life of the object. All of its app status callbacks are
     * empty in this class.
     */
    public MaxLoadStrategy(String adUnitId) {
        adUnit = DataRepository.getInstance().getPlacement(adUnitId);
        AppStatus.getInstance().addAppStatusListener(this);
    }

    protected abstract void doLoad(Adapter adapter, AdUnit adUnit);

    @Override
    public AdUnit getAd(boolean report) {

        // Only the placement's first ad unit is checked. When report is true, a ready ad is
        // reported with its placement and unit ids, and a missing one with the placement id and a
        // null unit id.
        AdUnit adUnitValue = adUnit.getFirstAdUnit();
        Adapter adapter = AdapterManager.getInstance().getAdapter(adUnitValue.getPlatform());
        if (adapter.isValid(adUnitValue.getAdUnitId())) {
            if (report) {
                AdStatsReporter.reportAdReady(adUnitValue.getPlacementId(), adUnitValue.getAdUnitId(), true);
            }
            return adUnitValue;
        } else {
            if (report) {
                AdStatsReporter.reportAdReady(getAdUnitId(), null, false);
            }
        }
        return null;
    }

    @Override
    public void setListener(IADListener listener) {
        this.listener = listener;
    }

    public Placement getAdUnit() {
        return adUnit;
    }

    public String getAdUnitId() {
        if (getAdUnit() != null) {
            return getAdUnit().getPlacementId();
        } else {
            return null;
        }
    }

    /**
     * The same readiness check as getAd, but without reporting.
     */
    public AdUnit getReadyAd() {
        AdUnit adValue = adUnit.getFirstAdUnit();
        Adapter adapter = AdapterManager.getInstance().getAdapter(adValue.getPlatform());
        if (adapter.isValid(adValue.getAdUnitId())) {
            return adValue;
        }
        return null;
    }

    public void innerLoad() {
        AdUnit adUnitValue = adUnit.getFirstAdUnit();
        // Cleared first so that this load's success can notify the listener again.
        resetLoadingFlag();

        if (LogUtil.isShowLog()) {
            Log.d("ADSDK.MaxLoadStrategy", "innerLoad  adUnitId " + adUnitValue.getAdUnitId() + "  :  " + adUnitValue.getPlatform());
        }

        // A fresh request id is made before the background check, so even a rejected load reports
        // with its own request id.
        AdSessionManager.getInstance().resetAdRequestId(adUnitValue);

        Adapter adapter = AdapterManager.getInstance().getAdapter(adUnitValue.getPlatform());
        AdapterManager.getInstance().prepareAdapter(adapter);

        // A background load fails at once and records no start time. Its reported duration then
        // uses an earlier start of the same unit, or 0 if there was none.
        if (AppStatus.getInstance().isAppInBackground()) {
            onLoadError(adUnitValue.getAdUnitId(),
                    AdSessionManager.getInstance().getAdRequestId(adUnitValue.getAdUnitId()),
                    AdError.AdLoadFail.extra("app status in background"));
            return;
        }

        // Recorded just before doLoad, so a later fill or error report measures from here.
        lastLoadTimes.put(adUnitValue.getAdUnitId(), System.currentTimeMillis());
        try {
            long startTime = System.currentTimeMillis();
            doLoad(adapter, adUnitValue);
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK.MaxLoadStrategy", "innerLoad  real load diff duration :  " + (System.currentTimeMillis() - startTime));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onLoadError(adUnitValue.getAdUnitId(),
                    AdSessionManager.getInstance().getAdRequestId(adUnitValue.getAdUnitId()),
                    AdError.AdLoadFail.extra(throwable.getMessage()));
        }

    }

    /**
     * A non-remote call loads at once and leaves retryCount untouched. A remote call waits 2 to
     * the power of the count, in seconds, with the exponent capped at 6: count 1 waits 2 s, count
     * 3 waits 8 s, and count 6 or more waits 64 s.
     */
    protected void loadWithBackoff(boolean remote) {
        if (!remote) {
            innerLoad();
            return;
        }

        retryCount += 1;
        long delay = (long) Math.pow(2, Math.min(6, retryCount));
        long delayInMills = TimeUnit.SECONDS.toMillis(delay);
        mainHandler.postDelayed(() -> innerLoad(), delayInMills);
    }

    @Override
    public void load() {

        // Loads only when the adapter reports that the first unit can load. Otherwise the call
        // just logs and returns.
        AdUnit loadAdUnit = getLoadableAd();
        if (loadAdUnit == null) {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK.MaxLoadStrategy", "load :" + adUnit.getPlacementId()
                        + " , is loading or fill just wait");
            }
            return;
        }
        if (LogUtil.isShowLog()) {
            Log.d("ADSDK.MaxLoadStrategy", "load :" + adUnit.getPlacementId()
                    + " , adUnitId : " + loadAdUnit.getAdUnitId());
        }
        innerLoad();
    }

    public AdUnit getLoadableAd() {
        AdUnit adUnitValue = adUnit.getFirstAdUnit();
        if (AdapterManager.getInstance().getAdapter(
                adUnitValue.getPlatform()).canLoad(adUnitValue.getAdUnitId())) {
            return adUnitValue;
        }

        return null;
    }


    @Override
    public void onADAction(int action, String adUnitId, String adRequestId,
                           Bundle args) {
        // Only action 1 is handled. Revenue is ad_value times 1000, so 0.0025 gives 2.5, and that
        // same value is reported and added to LTV.
        if (1 == action) {
            AdStatsReporter.reportMediationCallback(adUnitId, adRequestId, args);
            double revenue = args.getDouble("ad_value", 0.0d) * 1000;
            AdStatsReporter.reportImpression(adUnitId, revenue, args);
            LtvManager.getInstance().increaseLtv(revenue);
            AdEventTracker.getInstance().trackEvent(adUnitId, args);
        }
    }

    @Override
    public void onADClick(String adUnitId, String adRequestId) {
        AdStatsReporter.reportAdClick(adUnitId, adRequestId);
        if (listener != null) {
            // This local shadows the adUnit field and is used only for the platform name.
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            listener.onADClick(platformName(adUnit));
        }
    }

    @Override
    public void onADClose(String adUnitId, String adRequestId) {
        AdStatsReporter.reportAdClose(adUnitId, adRequestId);
        if (listener != null) {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            listener.onADClose(platformName(adUnit));
        }
    }

    @Override
    public void onADShow(final String adUnitId, final String adRequestId, boolean fromAdapter) {
        AdStatsReporter.reportAdShow(adUnitId, adRequestId);
        // Records the show start time for the unit before the listener is told.
        AdSessionManager.getInstance().recordStartTime(adUnitId);
        AdUnit adValue = DataRepository.getInstance().getAdUnit(adUnitId);
        if (listener != null) {
            listener.onADShow(platformName(adValue));
        }
    }

    @Override
    public void onADShowReceived(String adUnitId, String adRequestId, boolean fromAdapter) {
        AdStatsReporter.reportShowCallback(adUnitId, adRequestId);
    }

    @Override
    public void onLoadError(String adUnitId, String adRequestId, AdError error) {

        // When error is non-null, adValue must exist because its ad type is read. Banner errors
        // report a duration of 0, and other ad types report the time since the recorded load
        // start.
        AdUnit adValue = DataRepository.getInstance().getAdUnit(adUnitId);
        if (error != null) {
            AdStatsReporter.reportAdFillError(adUnitId, adRequestId, error, adValue.getAdType() == AdType.BANNER ? 0 : elapsedSinceLoad(adUnitId));
        }

        if (listener != null) {
            listener.onError(platformName(adValue), error);
        }
    }

    @Override
    public void onLoadSuccess(String adUnitId, String adRequestId) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK.MaxLoadStrategy", "onSuccess : " + adUnitId);
        }
        AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

        // A fill resets the backoff, so the next remote retry waits 2 s again.
        retryCount = 0;
        // Banner fills report a duration of 0, and other ad types report the elapsed time since
        // the load started.
        AdStatsReporter.reportAdFill(adUnitId, adRequestId, adUnit.getAdType() == AdType.BANNER ? 0 : elapsedSinceLoad(adUnitId));
        notifyLoaded(adUnit);
    }

    @Override
    public void onNetworkRequest(String adUnitId, String adRequestId) {
        AdStatsReporter.reportAdRequest(adUnitId, adRequestId);
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitId, String adRequestId, Bundle args) {
        AdStatsReporter.reportRewardedCallback(adUnitId, adRequestId, args);
    }

    private void resetLoadingFlag() {
        loading = false;
    }

    /**
     * A show failure reaches the listener as onADClose. The error itself is neither reported nor
     * forwarded.
     */
    @Override
    public void onShowError(String adUnitId, AdError error) {
        AdUnit adValue = DataRepository.getInstance().getAdUnit(adUnitId);
        if (listener != null) {
            listener.onADClose(platformName(adValue));
        }
    }

    /**
     * All app status and activity lifecycle callbacks from here on are empty in this class.
     */
    @Override
    public void onBackground() {

    }

    @Override
    public void onBackToForeground() {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Always returns null here, and no ad is shown by this class.
     */
    @Override
    public AdUnit show() {
        //do nothing
        return null;
    }

    /**
     * Returns null and does not touch the container.
     */
    @Override
    public AdUnit showIn(ViewGroup container) {
        //do nothing
        return null;
    }

    @Override
    public void destroy() {
        //do nothing
    }
}
