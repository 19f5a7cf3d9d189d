/*
 * Shows a banner ad inside a ViewGroup supplied by the caller, and keeps only a weak reference to
 * that container. showIn remembers the container, opens a new show session when the container
 * changes and asks the subclass to render the ready ad. If no ad was ready, onLoadSuccess later
 * fills the remembered container while it is still empty. Activity lifecycle callbacks pause or
 * resume the adapter's banner refresh, or destroy the banner, but only for the activity that owns
 * the container's context. refreshStopped and lastRefreshTime are shared by the show and refresh
 * paths, so each visible stretch is reported once as a duration.
 */
package com.minovex.adsdk.banner;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdSessionManager;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.AdUnit;
import com.minovex.adsdk.max.strategy.MaxLoadStrategy;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class BannerAdBase extends MaxLoadStrategy {

    /**
     * Start of the current visible stretch in epoch milliseconds. It is reset by each showIn that
     * renders and by each resume, and stopAutoRefresh reads it to report the duration.
     */
    private long lastRefreshTime;
    private WeakReference<ViewGroup> bannerContainer;
    /**
     * Set to true once refresh is paused, so a pause followed by destroy reports the duration only
     * once.
     */
    private boolean refreshStopped;

    public BannerAdBase(String placementId) {
        super(placementId);
    }

    @Override
    public void onLoadSuccess(String placementId, String adUnitId) {
        super.onLoadSuccess(placementId, adUnitId);
        // An empty remembered container means showIn ran before any ad was ready, so the new ad is
        // placed there now. A container that already has a child is left as it is.
        if (getBannerContainer() != null && getBannerContainer().getChildAt(0) == null) {
            showIn(getBannerContainer());
        }
    }

    private boolean isCurrentActivity(Activity activity) {
        return activity == getActivity();
    }

    private Activity getActivity() {
        try {
            View container = getBannerContainer();

            Activity activity = null;

            if (container == null) {
                return null;
            }
            // Checks the container's own context first, then one level of base context. A context
            // that is neither an Activity nor a ContextWrapper fails the cast and lands in the
            // catch, which returns null.
            if (container.getContext() instanceof Activity) {
                activity = (Activity) container.getContext();
            } else if (((ContextWrapper) container.getContext()).getBaseContext() instanceof Activity) {
                activity = (Activity) ((ContextWrapper) container.getContext()).getBaseContext();
            }

            return activity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected ViewGroup getBannerContainer() {
        return bannerContainer == null || bannerContainer.get() == null ? null : bannerContainer.get();
    }

    @Override
    public AdUnit showIn(ViewGroup container) {
        // When the same container already holds a view, the banner is only made visible again and
        // null is returned. No new show session or timing report starts.
        if (container == getBannerContainer() && container.getChildAt(0) != null) {
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK.MaxBannerApi", "there is banner view, just visible and wait refresh");
            }
            container.setVisibility(View.VISIBLE);
            return null;
        }
        lastRefreshTime = System.currentTimeMillis();
        // A new show id is generated only when the container changes, so repeated showIn calls on
        // one container stay in one session.
        if (getBannerContainer() != container) {
            bannerContainer = new WeakReference<>(container);
            AdSessionManager.getInstance().setPositionAndShowId(getAdUnitId(), AdSessionManager.getInstance().getPosition(getAdUnitId()), UUID.randomUUID().toString());
            AdStatsReporter.reportShowTiming(getAdUnitId());
        }

        return showBanner();
    }

    private AdUnit showBanner() {
        AdUnit adUnit = getCurrentAdInfo();
        if (adUnit == null) {
            return null;
        }
        Adapter adapter = AdapterManager.getInstance().getAdapter(adUnit.getPlatform());
        try {
            // Clearing the flag here lets the next pause report a duration again.
            refreshStopped = false;
            showBannerAd(getBannerContainer(), adapter, adUnit);
        } catch (Throwable e) {
            e.printStackTrace();
            onShowError(adUnit.getAdUnitId(), AdError.AdShowFail.extra(e.getMessage()));
            adUnit = null;
        }
        return adUnit;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        resetRefreshStatus(activity, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        resetRefreshStatus(activity, false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Destroy callbacks for activities other than the container's host are ignored.
        if (isCurrentActivity(activity)) {
            destroy();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Refresh is paused, and its duration reported, before the views are removed and the
        // reference is dropped. With no container, only the inherited destroy runs.
        if (getBannerContainer() != null) {
            stopAutoRefresh();
            getBannerContainer().removeAllViews();
            bannerContainer = null;
        }
    }

    private void resetRefreshStatus(Activity activity, boolean start) {
        if (!isCurrentActivity(activity)) {
            return;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK.MaxBannerApi", "resetBannerRefreshStatus : " + (start ? "startAutoRefresh" : "stopAutoRefresh"));
        }
        if (start) {
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }

    private void startAutoRefresh() {
        refreshStopped = false;
        lastRefreshTime = System.currentTimeMillis();
        // The adapter is chosen by the platform of the first unit in the group, not by the ad
        // currently shown.
        AdUnit adUnit = getAdUnit().getFirstAdUnit();
        AdapterManager.getInstance().getAdapter(adUnit.getPlatform()).resumeBanner();
    }

    private void stopAutoRefresh() {
        if (refreshStopped) {
            return;
        }
        refreshStopped = true;
        AdUnit adUnit = getAdUnit().getFirstAdUnit();
        AdapterManager.getInstance().getAdapter(adUnit.getPlatform()).pauseBanner();
        // Example: shown at 1000 ms and paused at 31000 ms reports 30000 ms. abs keeps the value
        // non-negative if the clock moved back.
        AdStatsReporter.reportBannerDuration(getAdUnitId(), Math.abs(System.currentTimeMillis() - lastRefreshTime));
    }

    private AdUnit getCurrentAdInfo() {
        return getReadyAd();
    }

    protected abstract AdUnit showBannerAd(ViewGroup container, Adapter adapter, AdUnit adUnit);
}
