/*
 * Turns a request's format and extras into a bidding slot, then sends one header-bidding request
 * sized for that format and passes the single answer to the caller's callback. A null slot or an
 * uninitialised bidding SDK goes straight to onSkipped, synchronously, so the caller can go on to
 * the MAX load at once.
 */
package com.minovex.adsdk.mediation.applovinmax;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.minovex.adsdk.common.AdType;

import java.util.Map;

/**
 * Asks the header-bidding SDK for a bid before a MAX load. Each request calls back exactly once:
 * skipped when the slot is not configured or the bidding SDK is not initialised.
 */
public class AmazonBidLoader {

    public interface AmazonBidCallback {
        void onFailure(@NonNull AdError adError);

        void onSuccess(@NonNull DTBAdResponse response);

        void onSkipped();
    }

    /** The bidding slot of the request's format, from its extras; null when there is none. */
    public static String getSlotId(AdType adType, Map<String, Object> extras) {
        // Any format other than banner or interstitial reads the rewarded key.
        String key = adType == AdType.BANNER ? "apsBannerId" : adType == AdType.INTERSTITIAL ? "apsInterId" : "apsRewardId";
        Object slotId = extras == null ? null : extras.get(key);
        // toString lets either a number or a string in the extras serve as the slot id.
        return slotId == null ? null : slotId.toString();
    }

    public static void loadBannerBid(String slotId, AmazonBidCallback callback) {
        // A 320×50 banner; a null slot builds no size, so load reports onSkipped.
        load(slotId == null ? null : new DTBAdSize(320, 50, slotId), callback);
    }

    public static void loadInterstitialBid(String slotId, AmazonBidCallback callback) {
        load(slotId == null ? null : new DTBAdSize.DTBInterstitialAdSize(slotId), callback);
    }

    public static void loadRewardedBid(String slotId, AmazonBidCallback callback) {
        // A 320×480 video.
        load(slotId == null ? null : new DTBAdSize.DTBVideo(320, 480, slotId), callback);
    }

    private static void load(DTBAdSize size, AmazonBidCallback callback) {
        // Checked before any request is built, so onSkipped runs on the caller's thread before
        // this method returns.
        if (size == null || !AdRegistration.isInitialized()) {
            callback.onSkipped();
            return;
        }
        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(size);
        // Each result goes to the caller unchanged, so a failure carries the bidding SDK's
        // AdError, not the SDK's own.
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                callback.onFailure(adError);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
