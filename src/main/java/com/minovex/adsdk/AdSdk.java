/*
 * Static facade over the SDK's singletons. init sets logging, test mode, stats reporting, install
 * time and device info, loads the config and hands it to AdMixer. The other calls forward to
 * AdMixer, AdEventTracker or the LTV thread, and getLtv answers back on the main thread.
 */
package com.minovex.adsdk;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.config.DeviceInfoProvider;
import com.minovex.adsdk.core.config.model.ConfigResponse;
import com.minovex.adsdk.impression.AdEventTracker;
import com.minovex.adsdk.ltv.LtvManager;
import com.minovex.adsdk.ltv.LtvThread;
import com.minovex.adsdk.util.MainThreadHandler;

/** The ad SDK's static entry, called by the host on its main thread. */
public class AdSdk {

    /** Receives the current LTV in USD. */
    public interface LtvCallback {
        void onLtv(double ltv);
    }

    /** Hides and destroys the placement's banner. */
    public static void hideBanner(String placementId) {
        AdMixer.getInstance().destroyAd(placementId);
    }

    /** The current LTV, read on the LTV thread after the increases before it, given on the main thread. */
    public static void getLtv(LtvCallback callback) {
        // The value is captured in a local on the LTV thread before the hop, so the callback gets
        // that snapshot and not a later reading.
        LtvThread.post(() -> {
            double ltv = LtvManager.getInstance().getLtv();
            MainThreadHandler.getInstance().post(() -> callback.onLtv(ltv));
        });
    }

    /** Init: the settings, the local or cached config applied, then the remote configs. */
    public static void init(InitParams params, IInitListener listener) {
        // The Application goes into AppStatus first, because other parts, such as AdMute and
        // AdapterManager, fetch it from there.
        AppStatus.getInstance().init(params.getKey());
        BaseMinovexAd.setShowLog(params.isShowLog());
        BaseMinovexAd.setTestMode(params.isTestMode());
        // The reporter is set up before the config load, so a load failure below can be reported.
        AdStatsReporter.setListener(params.getEventListener());
        AdStatsReporter.setEnabled(params.isStatsAdImpression());
        DataRepository.getInstance().setTimestamp(params.getInstallTime());
        DeviceInfoProvider.getInstance().init(params);
        ConfigResponse response;
        try {
            response = ConfigResponse.load(params);
        } catch (Exception e) {
            // On a load failure, the error is reported with code 1, the listener (if there is one)
            // gets AdsdkInitFail carrying the message, and init returns without calling
            // AdMixer.init.
            AdStatsReporter.reportCoreInitError(1, e.getMessage());
            if (listener != null) {
                listener.onError(AdError.AdsdkInitFail.extra(e.getMessage()));
            }
            return;
        }
        // The loaded config goes to the device info provider first, so it is in place when
        // AdMixer.init runs.
        DeviceInfoProvider.getInstance().setCurrentConfig(response);
        AdMixer.getInstance().init(response, listener, params.getEventListener());
    }

    public static boolean isReady(String placementId, String position, String refer) {
        return AdMixer.getInstance().isReady(placementId, position, refer);
    }

    public static boolean isValid(String placementId, String position) {
        // Unlike isReady, this takes no refer and only asks whether getAd returns an ad.
        return AdMixer.getInstance().getAd(placementId, position) != null;
    }

    public static void load(String placementId) {
        AdMixer.getInstance().loadWhenReady(placementId);
    }

    public static void muteAd(boolean mute) {
        AdMixer.getInstance().muteAd(mute);
    }

    public static void setAdListener(String placementId, IADListener listener) {
        AdMixer.getInstance().setAdListener(placementId, listener);
    }

    public static void setImpressionListener(AdEventTracker.ImpressionListener listener) {
        AdEventTracker.getInstance().setListener(listener);
    }

    public static void show(String placementId, String position, String refer) {
        AdMixer.getInstance().showFullscreenAd(placementId, position, refer);
    }

    public static void showBanner(String placementId, ViewGroup container, String position) {
        AdMixer.getInstance().showBanner(placementId, container, position);
    }

    public static void requestAdUac(String url, String key, String value) {
        AdMixer.getInstance().requestAdUac(url, key, value);
    }
}
