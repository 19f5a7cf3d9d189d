/*
 * Builds analytics events for each stage of an ad (request, fill, fill error, readiness, show,
 * click, close, callbacks, impression) and for SDK-wide events such as init, config and adapter
 * errors and revenue thresholds. Each event is a Bundle of named values. Most ad events join the
 * ad unit found in DataRepository with ids from AdSessionManager, so ad_session_id, ad_request_id,
 * position and ad_show_id can link the events of one show. Every event that is sent goes through
 * sendEvent, which drops it when no listener is set, logs it when logging is on, and passes it to
 * a background executor. Request, fill and fill-error events are held back for placements that are
 * not under their limit; they are then only logged with the not-sent tag. Most methods catch and
 * print any exception, so a reporting failure does not reach the caller.
 */
package com.minovex.adsdk.core;

import android.os.Bundle;
import android.util.Log;

import com.minovex.adsdk.DeviceInfo;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.ExecutorUtils;
import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.DeviceInfoProvider;
import com.minovex.adsdk.util.DeviceUtil;
import com.minovex.adsdk.util.SampleBucket;

public class AdStatsReporter {

    /**
     * Set through setListener; while it is null, sendEvent drops every event without logging it.
     */
    private static IEventListener listener;
    /**
     * Defaults to false, so impressions are dropped until setEnabled(true) is called; no other
     * event checks this flag.
     */
    private static boolean enabled;

    public static void setListener(IEventListener listener) {
        AdStatsReporter.listener = listener;
    }

    /**
     * 开启后才上报 impression 指标
     */
    public static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * ad_click
     */
    public static void reportAdClick(String adUnitId, String ad_request_id) {
        try {
            // If the ad unit id is unknown, the click is only written to the error log and no
            // event is sent.
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            String position;
            // The position is read once and reused as part of the show-id key, so both values come
            // from the same stored position; a placement with no stored position reports "void".
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId()));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(adUnit.getPlacementId(), position));
            sendEvent("adsdk_ad_click", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_close
     */
    public static void reportAdClose(String adUnitId, String ad_request_id) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId()));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(adUnit.getPlacementId(), position));
            // This is the time stored by recordStartTime under the same ad unit id, or -1 if none
            // was recorded.
            long start = AdSessionManager.getInstance().getStartTime(adUnitId);
            double duration;
            if (start != -1) {
                // For example, a start of 1000 and a current time of 4500 give 3500 ms, stored as
                // a double; the start time is not cleared, so a later close measures from the same
                // start.
                duration = System.currentTimeMillis() - start;
            } else {
                // A duration of -1 marks that no start time is known.
                duration = -1;
            }
            bundle.putDouble("duration", duration);
            sendEvent("adsdk_ad_close", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ad_fill
     */
    public static void reportAdFill(String adUnitId, String ad_request_id, long duration) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            // The placement of the ad unit decides, through isUnderLimit, whether the fill is sent
            // or only logged.
            Placement placementAdUnit = DataRepository.getInstance().getPlacement(adUnit.getPlacementId());
            // When the placement is not under its limit, no fill event is sent; with logging on,
            // the same values are written to the log under the not-sent tag.
            if (!placementAdUnit.isUnderLimit()) {
                if (LogUtil.isShowLog()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("config_id", DataRepository.getInstance().getConfigId());
                    bundle.putString("sdk_version", "4.5.1.0");
                    bundle.putString("primary_network", adUnit.getPlatform().getName());
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", adUnit.getPlacementId());
                    bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
                    bundle.putString("ad_request_id", ad_request_id);
                    // Unlike the close event, the duration here comes from the caller and is not
                    // worked out from a stored start time.
                    bundle.putDouble("duration", duration);
                    logEvent("adsdk_ad_fill", bundle, false);
                }
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            bundle.putDouble("duration", duration);

            sendEvent("adsdk_ad_fill", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 有错误的填充
    public static void reportAdFillError(String adUnitId, String adRequestId, AdError adError, long duration) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Placement placementAdUnit = DataRepository.getInstance().getPlacement(adUnit.getPlacementId());
            // The event is sent only when both checks pass: the placement is under its limit and
            // the error is not NoFill. No-fill errors and placements over the limit only go to the
            // log.
            if (placementAdUnit.isUnderLimit() && adError != AdError.NoFill) {
                Bundle bundle = new Bundle();
                bundle.putString("config_id", DataRepository.getInstance().getConfigId());
                bundle.putString("sdk_version", "4.5.1.0");
                bundle.putString("primary_network", adUnit.getPlatform().getName());
                bundle.putString("ad_unit_id", adUnitId);
                bundle.putString("placement", adUnit.getPlacementId());
                bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
                bundle.putString("ad_request_id", adRequestId);
                bundle.putDouble("duration", duration);
                // Adding "" turns the error code into a string, so the code is sent as text, not
                // as a number.
                bundle.putString("error_code", adError.getCode() + "");
                bundle.putString("error_message", adError.getErrorMessageForFirebase());

                sendEvent("adsdk_ad_fill_error", bundle);
            } else {
                if (BaseMinovexAd.isShowLog()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("config_id", DataRepository.getInstance().getConfigId());
                    bundle.putString("sdk_version", "4.5.1.0");
                    bundle.putString("primary_network", adUnit.getPlatform().getName());
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", adUnit.getPlacementId());
                    bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
                    bundle.putString("ad_request_id", adRequestId);
                    bundle.putDouble("duration", duration);
                    bundle.putString("error_code", adError.getCode() + "");
                    bundle.putString("error_message", adError.getErrorMessageForFirebase());
                    logEvent("adsdk_ad_fill_error", bundle, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_ready
     */
    public static void reportAdReady(String placementId, String adUnitId, boolean isReady) {
        try {

            // The ad unit is looked up only for a ready result; a not-ready report sends "void"
            // for network, ad unit id and request id.
            AdUnit adUnit = null;
            if (isReady) {
                adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            }
            if (isReady && adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad ready error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit != null ? adUnit.getPlatform().getName() : "void");
            bundle.putString("ad_unit_id", adUnit != null ? adUnit.getAdUnitId() : "void");
            bundle.putString("placement", placementId);
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            // getAdRequestId makes and stores a new id when the unit has none, so checking
            // readiness can create the request id that later events of that unit reuse.
            bundle.putString("ad_request_id", adUnit != null ? AdSessionManager.getInstance().getAdRequestId(adUnit.getAdUnitId()) : "void");
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(placementId));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(placementId, position));
            bundle.putString("ready_status", isReady ? "ready" : "not_ready");

            sendEvent("adsdk_ad_is_ready", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * rewarded_callback_received
     */
    public static void reportRewardedCallback(String adUnitId, String ad_request_id, Bundle extra) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            // The extra values are copied first, so the fixed keys added after them replace any
            // keys of the same name from extra.
            bundle.putAll(extra);
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);

            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId()));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            sendEvent("adsdk_rewarded_callback_received", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_show
     */
    public static void reportAdShow(String adUnitId, String ad_request_id) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId()));

            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            sendEvent("adsdk_ad_show", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show_callback_received
     */
    public static void reportShowCallback(String adUnitId, String ad_request_id) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId()));

            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(adUnit.getPlacementId(), position));


            sendEvent("adsdk_show_callback_received", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ad_impression
     */
    public static void reportImpression(String adUnitId, double impressPrice, Bundle extra) {
        try {
            // The flag is checked before any lookup, so while reporting is off no work is done.
            if (!enabled) {
                return;
            }

            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad impression error ad unit not find  :" + adUnitId);
                return;
            }
            Placement placementAdUnit = DataRepository.getInstance().getPlacement(adUnit.getPlacementId());
            if (placementAdUnit == null) {
                Log.e("ADSDK.Stats", "stats ad impression error ad placementAdUnit not find  :" + adUnit.getPlacementId());
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("currency", "USD");
            // 价格除以 1000 后上报
            impressPrice = impressPrice / 1000.0d;
            bundle.putDouble("value", impressPrice);
            //收益来源
            bundle.putString("ad_platform", "max");
            // 联盟来源
            bundle.putString("ad_source", extra.getString("secondary_network"));
            // 广告类型
            bundle.putString("ad_format", adUnit.getAdType().name);
            // unit_id 即 placement id
            bundle.putString("ad_unit_name", placementAdUnit.placementId);
            sendEvent("ad_impression", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ad_show_timing
     */
    public static void reportShowTiming(String placement) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("placement", placement);
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(placement));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(placement, position));
            // The placement type is always reported as "banner", whatever placement the caller
            // passes.
            bundle.putString("placement_type", "banner");


            sendEvent("adsdk_ad_show_timing", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adapter_init_error
     */
    public static void reportAdapterInitError(String platform, String errorCode, String errorMessage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("primary_network", platform);
            bundle.putString("error_code", errorCode);
            bundle.putString("error_message", errorMessage);

            sendEvent("adsdk_adapter_init_error", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports how long a banner placement stayed up, using the duration the caller gives; no ad
     * unit is looked up, so there is no network or request id.
     */
    public static void reportBannerDuration(String placement, double duration) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("placement", placement);
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(placement));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(placement, position));
            bundle.putDouble("duration", duration);

            sendEvent("adsdk_banner_duration", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed config update with the caller's code and message, along with the current
     * config and session ids.
     */
    public static void reportConfigUpdateError(String errorCode, String errorMessage) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("error_code", errorCode);
            bundle.putString("error_message", errorMessage);

            sendEvent("adsdk_config_update_error", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports SDK start-up with the country, RAM and sample bucket, read from the application that
     * AppStatus holds.
     */
    public static void reportCoreInit() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("country", DeviceUtil.getCountry(AppStatus.getInstance().getApplication()));
            bundle.putInt("sample_number", SampleBucket.getBucket());
            bundle.putDouble("RAM", DeviceUtil.getRam(AppStatus.getInstance().getApplication()));

            sendEvent("adsdk_core_init", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike reportCoreInit, no config_id is added here; device details come from
     * DeviceInfoProvider, and living_day comes from DataRepository.getAge.
     */
    public static void reportCoreInitError(int errorCode, String errorMessage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            // If deviceInfo is null, the first getter throws inside the try, and the error event
            // is dropped.
            DeviceInfo deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo();
            bundle.putString("country", deviceInfo.getCountry());
            bundle.putString("advertising_id", deviceInfo.getAdvertisingId());
            bundle.putDouble("ram", deviceInfo.getRam());
            bundle.putDouble("os_version", deviceInfo.getOsVersion());
            bundle.putString("version_name", deviceInfo.getVersionName());
            bundle.putString("campaign_id", deviceInfo.getCampaignId());
            bundle.putString("media_source", deviceInfo.getMediaSource());
            bundle.putString("device", deviceInfo.getDevice());
            bundle.putDouble("living_day", DataRepository.getInstance().getAge());
            bundle.putInt("sample_number", SampleBucket.getBucket());
            bundle.putString("error_code", String.valueOf(errorCode));
            bundle.putString("error_message", errorMessage);


            sendEvent("adsdk_core_init_error", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared path for every event that is sent: without a listener, nothing is logged or sent.
     */
    private static void sendEvent(String name, Bundle bundle) {
        if (listener == null) {
            return;
        }
        if (LogUtil.isShowLog()) {
            // Logging happens on the calling thread before the send is queued, with the sent tag.
            logEvent(name, bundle, true);
        }
        // The same Bundle object is handed to the executor, so the caller must not change it after
        // this call.
        ExecutorUtils.runExecutorService(() -> listener.sendEvent(name, bundle));
    }

    private static void logEvent(String name, Bundle bundle, boolean real) {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append(":" + "\n");
        // Each entry is logged with its value and its runtime class name, which shows whether a
        // number went in as a string or as a double.
        for (String key : bundle.keySet()) {
            builder.append("[ ").append(key).append(" = ").append(bundle.get(key)).append(" ]")
                    .append(" --> ").append(bundle.get(key).getClass().getSimpleName()).append("\n");
        }
        // The tag tells whether the event was really sent or was held back by a limit check.
        LogUtil.i(real ? "ADEVENT_REAL_SEND" : "ADEVENT_NOT_SEND", builder.toString());
    }

    /**
     * adsdk_mediation_callback_received
     */
    public static void reportMediationCallback(String adUnitId, String ad_request_id, Bundle extra) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putAll(extra);
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");

            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);

            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            String position;
            bundle.putString("position", position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId()));
            bundle.putString("ad_show_id", AdSessionManager.getInstance().getAdShowId(adUnit.getPlacementId(), position));
            // A key that extra already holds is kept as is; otherwise "void" is filled in, so the
            // key is always present.
            if (!bundle.containsKey("secondary_ad_unit_id")) {
                bundle.putString("secondary_ad_unit_id", "void");
            }

            sendEvent("adsdk_mediation_callback_received", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAdRequest(String adUnitId, String ad_request_id) {
        try {
            // The bundle is made before the lookup so that both the log-only branch and the send
            // branch can fill it.
            Bundle bundle = new Bundle();
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e("ADSDK.Stats", "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Placement placementAdUnit = DataRepository.getInstance().getPlacement(adUnit.getPlacementId());
            // Uses the same limit check as reportAdFill: a placement that is not under its limit
            // gets at most a log line.
            if (!placementAdUnit.isUnderLimit()) {
                if (BaseMinovexAd.isShowLog()) {
                    bundle.putString("config_id", DataRepository.getInstance().getConfigId());
                    bundle.putString("sdk_version", "4.5.1.0");
                    bundle.putString("primary_network", adUnit.getPlatform().getName());
                    bundle.putString("ad_unit_id", adUnitId);
                    bundle.putString("placement", adUnit.getPlacementId());
                    bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
                    bundle.putString("ad_request_id", ad_request_id);
                    // The floor price comes from getPrice, and the current highest bid comes from
                    // getBidPrice, both read at report time.
                    bundle.putDouble("floor_price", adUnit.getPrice());
                    bundle.putDouble("current_high_price", adUnit.getBidPrice());

                    logEvent("adsdk_ad_request", bundle, false);
                }
                return;
            }
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("ad_request_id", ad_request_id);
            bundle.putDouble("floor_price", adUnit.getPrice());
            bundle.putDouble("current_high_price", adUnit.getBidPrice());

            sendEvent("adsdk_ad_request", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * There is no try/catch here, so an exception from DataRepository or from sendEvent reaches
     * the caller. The key is "configId", not "config_id" as in the other events.
     */
    public static void reportAdLtv(double percent, String revenueType, String dayCount, String threshold) {
        Bundle bundle = new Bundle();
        // The percent is sent as text, so 0.5 becomes "0.5".
        bundle.putString("ad_ltv", percent + "");
        bundle.putString("currency", "USD");
        bundle.putString("sdk_version", "4.5.1.0");
        bundle.putString("configId", DataRepository.getInstance().getConfigId());
        bundle.putString("living_days", dayCount);
        bundle.putString("living_days_threshold", threshold);

        // The event name ends with revenueType as given, so a revenueType of "x" gives
        // "grt_25_adsvalue_x".
        sendEvent("grt_25_adsvalue_" + revenueType, bundle);
    }

    /**
     * There is no try/catch here either; the ltv is sent as the value, while the revenue only
     * shapes the event name.
     */
    public static void reportAdValue(double revenue, double ltv) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", ltv);
        bundle.putString("currency", "USD");
        bundle.putString("configId", DataRepository.getInstance().getConfigId());
        bundle.putString("sdk_version", "4.5.1.0");

        // The cast cuts off the fraction after scaling, so a revenue of 0.25 gives
        // "grt_30_adsvalue_2500", and 0.00019 (1.9 after scaling) gives "grt_30_adsvalue_1".
        sendEvent("grt_30_adsvalue_" + (int) (revenue * 10000), bundle);
    }

    /**
     * Reports a uac fetch error with the caller's code and message, along with the config and
     * session ids.
     */
    public static void reportUacGetError(String errorCode, String msg) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("config_id", DataRepository.getInstance().getConfigId());
            bundle.putString("sdk_version", "4.5.1.0");
            bundle.putString("ad_session_id", AdSessionManager.getInstance().getAdSessionId());
            bundle.putString("error_code", errorCode);
            bundle.putString("error_message", msg);

            sendEvent("adsdk_uac_get_error", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
