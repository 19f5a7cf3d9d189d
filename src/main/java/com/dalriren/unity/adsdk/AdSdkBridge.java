/*
 * Exposes static entry points that Unity calls to drive an ad SDK, and sends results back to named
 * Unity objects through UnitySendMessage. Most calls are posted to the current Unity activity's UI
 * thread, so their effects and replies happen after the call has returned. Banner display relies
 * on three shared pieces of state: one inflated container view, a per-placement size table filled
 * by setBannerSize, and the last computed offset, which createBannerView stores and
 * getBannerOffsetPixel reads. init reads its parameters from AdSdkBridgeSettings only when its
 * posted task runs, so those settings must be set before init is called.
 */
package com.dalriren.unity.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IADListener;
import com.dalriren.unity.adsdk.analytcs_delegate.AdEventListener;
import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;
import com.minovex.adsdk.impression.AdImpressionData;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkBridge {

    private static final String TAG = "AdSdkBridge：";

    /**
     * Single banner container shared by every placement. It is inflated on the first
     * createBannerView, reused afterwards, and touched only on the UI thread.
     */
    private static ViewGroup bannerViewGroup;

    /**
     * Maps placement id to banner size. setBannerSize writes it on the caller's thread and
     * showBanner reads it on the UI thread, so it needs a concurrent map.
     */
    private static Map<String, BannerSize> bannerSizeMap = new ConcurrentHashMap<>();

    /**
     * Pixel offset from the most recent createBannerView, including any safe-area inset. It is
     * written on the UI thread and read by getBannerOffsetPixel on the caller's thread, hence
     * volatile. It stays 0 until a banner has been shown.
     */
    private static volatile int cacheOffsetPx;

    /**
     * Attaches the shared container to the activity's content area, sized and anchored for this
     * request. It must run on the UI thread, which showBanner ensures. Height comes from the
     * size's dimension resource and width wraps the content.
     */
    private static void createBannerView(BannerSize bannerSize, int position, int offsetPx, boolean includeSafeArea) {
        final Activity activity = UnityPlayer.currentActivity;
        if (bannerViewGroup == null) {
            bannerViewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ad_banner_layout, null);
        }
        // A view can have only one parent, so the container is detached from its earlier parent
        // before being added again; addContentView would throw otherwise.
        if (bannerViewGroup.getParent() != null) {
            ((ViewGroup) bannerViewGroup.getParent()).removeView(bannerViewGroup);
        }
        final int dpDimen = getBannerDpDimen(bannerSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpDimen);
        // The cutout inset for the anchored edge is added to the caller's offset. For example,
        // offset 20 with a 40 px bottom inset and position 0 gives a bottom margin of 60.
        if (includeSafeArea) {
            offsetPx += getSafeArea(position == 0, activity);
        }
        // Cached after the inset is added, so getBannerOffsetPixel reports the margin actually
        // applied.
        cacheOffsetPx = offsetPx;
        // position 0 anchors the banner to the bottom, anything else to the top
        if (position == 0) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = offsetPx;
        } else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = offsetPx;
        }
        activity.addContentView(bannerViewGroup, params);
        // Undoes the INVISIBLE state set by hideBanner when the container is reused.
        bannerViewGroup.setVisibility(View.VISIBLE);
    }

    public static void show(String placementId, String position, String refer) {
        runOnUiThread(() -> {
            AdSdk.show(placementId, position, refer);
        });
    }

    private static void runOnUiThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    /**
     * Registers per-placement callbacks that forward each ad event to the named Unity object, with
     * the placement id as the message. Errors are not forwarded. Each handler notifies Unity first
     * and then calls the base implementation. Unlike most methods here, this runs on the calling
     * thread.
     */
    public static void setADListener(String placementId, String callback) {
        AdSdk.setAdListener(placementId, new IADListener() {

            @Override
            public void onError(String placementId, AdError error) {
            }

            @Override
            public void onADClick(String placementId) {
                UnityPlayer.UnitySendMessage(callback, "OnADClick", placementId);
                super.onADClick(placementId);
            }

            @Override
            public void onADClose(String placementId) {
                UnityPlayer.UnitySendMessage(callback, "OnADClose", placementId);
                super.onADClose(placementId);
            }

            @Override
            public void onADLoaded(String placementId) {
                UnityPlayer.UnitySendMessage(callback, "OnADLoaded", placementId);
                super.onADLoaded(placementId);
            }

            @Override
            public void onADShow(String placementId) {
                UnityPlayer.UnitySendMessage(callback, "OnADShow", placementId);
                super.onADShow(placementId);
            }

            @Override
            public void onRewardedVideoCompleted(String placementId) {
                UnityPlayer.UnitySendMessage(callback, "OnRewardedVideoCompleted", placementId);
                super.onRewardedVideoCompleted(placementId);
            }
        });
    }

    /**
     * Builds the parameters and starts the SDK on the UI thread. The outcome goes to the object
     * named by getInitListenerCallback: the error's text on failure, an empty string on success.
     */
    public static void init() {
        runOnUiThread(() -> {
            InitParams ad_parameters = getAdParameters();
            AdSdk.init(ad_parameters, new IInitListener() {
                @Override
                public void onError(AdError error) {
                    UnityPlayer.UnitySendMessage(AdSdkBridgeSettings.getInitListenerCallback(), "OnInitError", error.toString());
                }

                @Override
                public void onSuccess() {
                    UnityPlayer.UnitySendMessage(AdSdkBridgeSettings.getInitListenerCallback(), "OnInitSuccess", "");
                }
            });
        });
    }

    /**
     * Copies the stored settings into the init builder at the moment it runs, so later changes to
     * AdSdkBridgeSettings do not affect this initialisation.
     */
    private static InitParams getAdParameters() {
        final Application application = UnityPlayer.currentActivity.getApplication();
        InitParams.Builder builder = new InitParams.Builder(application);
        builder.setProductionId(AdSdkBridgeSettings.getProductionId());
        builder.setLocalDomainConfigPath(AdSdkBridgeSettings.getLocalDomainConfigPath());
        builder.setLocalUacPath(AdSdkBridgeSettings.getLocalUacPath());
        builder.setDebug(AdSdkBridgeSettings.isDebug());
        builder.setShowLog(AdSdkBridgeSettings.isShowLog());
        builder.setTestMode(AdSdkBridgeSettings.isTestMode());
        builder.setUuid(AdSdkBridgeSettings.getUuid());
        builder.setCampaignId(AdSdkBridgeSettings.getCampaignId());
        builder.setMediaSource(AdSdkBridgeSettings.getMediaSource());
        builder.setAfStatus(AdSdkBridgeSettings.getAfStatus());
        builder.setInstallTime(AdSdkBridgeSettings.getInstallTime());
        // May pass null when no A/B JSON was set or it failed to parse.
        builder.setAbTestMap(AdSdkBridgeSettings.getAbTestMap());
        builder.setForceLocal(AdSdkBridgeSettings.isForceLocal());
        builder.setStatsAdImpression(AdSdkBridgeSettings.isStatsAdImpression());
        // Relays SDK analytics events and properties to AdEventListener, using whichever activity
        // is current when each event fires.
        builder.setEventListener(new IEventListener() {
            @Override
            public void sendEvent(String eventName, Bundle bundle) {
                AdEventListener.getInstance().sendEvent(UnityPlayer.currentActivity, eventName, bundle);
            }

            @Override
            public void setEventProperty(String key, String value) {
                AdEventListener.getInstance().setEventProperty(UnityPlayer.currentActivity, key, value);
            }
        });
        return builder.build();
    }

    /**
     * Sizes and attaches the container first, then hands that same view to the SDK. The order
     * matters because the SDK must receive the container that createBannerView has just placed.
     * Position 0 anchors the banner at the bottom; any other value anchors it at the top.
     */
    public static void showBanner(String placementId, int position, int offsetPx, String adPosition, boolean includeSafeArea) {
        runOnUiThread(() -> {
            // Used when no size was registered under placementId.
            BannerSize bannerSize = BannerSize.HEIGHT_SMALL;
            if (bannerSizeMap.containsKey(placementId)) {
                bannerSize = bannerSizeMap.get(placementId);
            }
            createBannerView(bannerSize, position, offsetPx, includeSafeArea);
            AdSdk.showBanner(placementId, bannerViewGroup, adPosition);
        });
    }

    /**
     * Hides the SDK banner and sets the container to INVISIBLE. An invisible view stays attached
     * and still takes its layout space; the next showBanner detaches it and re-adds it.
     */
    public static void hideBanner(String placementId) {
        runOnUiThread(() -> {
            AdSdk.hideBanner(placementId);
            if (bannerViewGroup != null) {
                bannerViewGroup.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void setMuteAd(boolean isMute) {
        runOnUiThread(() -> AdSdk.muteAd(isMute));
    }

    public static void requestForCampaign(String url, String key, String value) {
        runOnUiThread(()-> AdSdk.requestAdUac(url, key, value));
    }

    /**
     * Returns the display-cutout inset in pixels for the bottom or top edge, or 0 if it cannot be
     * read. Cutouts exist only from API 28, and getRootWindowInsets gives null until the decor
     * view is attached, so each step is checked. Any exception or error is printed and also
     * results in 0.
     */
    private static int getSafeArea(boolean bottom, Activity activity) {
        if (activity == null) {
            return 0;
        }
        int safeInset = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            if (bottom) {
                                safeInset = displayCutout.getSafeInsetBottom();
                            } else {
                                safeInset = displayCutout.getSafeInsetTop();
                            }
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return safeInset;
    }

    /**
     * Stores the size chosen by getBannerSize. A later call for the same placement replaces it,
     * and it takes effect on the next showBanner.
     */
    public static void setBannerSize(String placementId, int size) {
        bannerSizeMap.put(placementId, getBannerSize(size));
    }

    /**
     * Maps a requested height to a size constant. 60, 90 and 250 select their matching sizes. 50
     * and any other value, such as 100, fall back to HEIGHT_SMALL.
     */
    private static BannerSize getBannerSize(int pxSize) {
        switch (pxSize) {
            case 60:
                return BannerSize.HEIGHT_SMALL_60;
            case 90:
                return BannerSize.HEIGHT_MEDIUM;
            case 250:
                return BannerSize.HEIGHT_LARGE;
            case 50:
            default:
                return BannerSize.HEIGHT_SMALL;
        }
    }

    /**
     * Converts a size to its height in pixels through the matching dimension resource.
     * getDimension applies the display metrics, and the int cast drops any fraction. It reads the
     * current activity's resources, so a live activity is required.
     */
    private static int getBannerDpDimen(BannerSize bannerSize) {
        final Activity activity = UnityPlayer.currentActivity;
        switch (bannerSize) {
            case HEIGHT_SMALL_60:
                return (int) activity.getResources().getDimension(R.dimen.dp_60);
            case HEIGHT_MEDIUM:
                return (int) activity.getResources().getDimension(R.dimen.dp_90);
            case HEIGHT_LARGE:
                return (int) activity.getResources().getDimension(R.dimen.dp_250);
            case HEIGHT_SMALL:
            default:
                return (int) activity.getResources().getDimension(R.dimen.dp_50);
        }
    }

    /**
     * Returns the pixel height for a placement with a registered size, or 0 if setBannerSize was
     * never called for it. Runs on the calling thread.
     */
    public static float getBannerHeightPixel(String placementId) {
        if (bannerSizeMap.containsKey(placementId)) {
            return getBannerDpDimen(bannerSizeMap.get(placementId));
        }
        return 0f;
    }

    /**
     * Returns the offset stored by the most recent createBannerView. That value is shared by all
     * placements.
     */
    public static float getBannerOffsetPixel(String placementId) {
        return cacheOffsetPx;
    }

    /**
     * Replies asynchronously to the named object with "true" or "false", a space and the request
     * id. For example, request 7 gets "true 7", which lets the Unity side match the reply to its
     * request.
     */
    public static void isReady(String placementId, String position, String refer, String listener, int requestId) {
        runOnUiThread(() -> {
            boolean isReady = AdSdk.isReady(placementId, position, refer);
            UnityPlayer.UnitySendMessage(listener, "IsReady", (isReady ? "true" : "false") + " " + requestId);
        });
    }

    /**
     * Uses the same reply format as isReady, under the IsValid method name, and takes no refer
     * argument.
     */
    public static void isValid(String placementId, String position, String listener, int requestId) {
        runOnUiThread(() -> {
            boolean isValid = AdSdk.isValid(placementId, position);
            UnityPlayer.UnitySendMessage(listener, "IsValid", (isValid ? "true" : "false") + " " + requestId);
        });
    }

    /**
     * Each impression is serialised by convertAdImpressionDataToJson and sent to the named object
     * as a JSON string.
     */
    public static void setAdImpressionListener(String listener) {
        runOnUiThread(() -> AdSdk.setImpressionListener(adImpressionData -> {
            UnityPlayer.UnitySendMessage(listener, "OnAdImpression", convertAdImpressionDataToJson(adImpressionData));
        }));
    }

    /**
     * The lifetime value arrives through a callback and is forwarded as its String.valueOf text.
     */
    public static void getLtv(String unityListener) {
        runOnUiThread(() -> {
            AdSdk.getLtv(ltv -> {
                UnityPlayer.UnitySendMessage(unityListener, "GetCurrentLtv", String.valueOf(ltv));
            });
        });
    }

    /**
     * Opens the mediation adapter's debugger screen over the current activity.
     */
    public static void showNetworkDebugger() {
        runOnUiThread(()-> MaxAdapter.showMediationDebugger(UnityPlayer.currentActivity));
    }

    /**
     * Builds a JSON object with fixed keys for the Unity side; platform and ad type are sent as
     * their name fields. If a put throws, the object is returned holding only the keys added so
     * far.
     */
    private static String convertAdImpressionDataToJson(AdImpressionData adImpressionData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PlacementId", adImpressionData.getPlacementId());
            jsonObject.put("Position", adImpressionData.getPosition());
            jsonObject.put("Platform", adImpressionData.getPlatform().name);
            jsonObject.put("AdUnitId", adImpressionData.getAdUnitId());
            jsonObject.put("AdType", adImpressionData.getAdType().name);
            jsonObject.put("Ecpm", adImpressionData.getEcpm());
            jsonObject.put("SecondaryNetwork", adImpressionData.getSecondaryNetwork());
            jsonObject.put("SecondaryAdUnitId", adImpressionData.getSecondaryAdUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void load(String placementId) {
        runOnUiThread(()-> AdSdk.load(placementId));
    }

}
