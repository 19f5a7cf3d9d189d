package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mediation SDK's banner view: a load answers on the main looper; while it
 * refreshes and is in a layout it is displayed (revenue paid) and every 30 s loaded again.
 */
public class MaxAdView extends FrameLayout {

    static final long REFRESH_MILLIS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final StandInAd ad;
    private final Map<String, Object> localExtras = new HashMap<>();
    private final Map<String, String> extras = new HashMap<>();
    private MaxAdRevenueListener revenueListener;
    private MaxAdViewAdListener listener;
    private boolean loaded;
    private boolean refreshing = true;
    private final Runnable refresh = this::refresh;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        ad = new StandInAd(adUnitId);
    }

    /**
     * Both extra-parameter maps are only stored and never read in this stub, unlike MAX, which
     * uses such parameters when it loads, as for adaptive banners.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            MaxError error = StandInAd.loadError(adUnitId);
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            loaded = true;
            listener.onAdLoaded(ad);
            display();
        });
    }

    private void display() {
        handler.removeCallbacks(refresh);
        if (refreshing && loaded && getParent() != null) {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    private void refresh() {
        if (refreshing && getParent() != null) {
            listener.onAdLoaded(ad);
            display();
        }
    }

    public void startAutoRefresh() {
        refreshing = true;
        handler.post(this::display);
    }

    public void stopAutoRefresh() {
        refreshing = false;
        handler.removeCallbacks(refresh);
    }
}
