/*
 * Keeps the ids and timestamps that tie ad events together, in one lazily created instance: a
 * session id made on first request and then reused, a random request id per ad unit, the last
 * position per placement, a show id keyed by placement plus position, and a start time per ad
 * unit. Lookups fall back to "void" or -1 when nothing was stored, and AdStatsReporter reads these
 * values into each event.
 */
package com.minovex.adsdk.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdSessionManager {

    //广告 session 相关参数
    private final Map<String, String> adRequestIds = new HashMap<>();

    private final Map<String, String> positions = new HashMap<>();
    /**
     * Keys are the placement id and the position joined with no separator, so placement "p1" with
     * position "top" is stored under "p1top".
     */
    private final Map<String, String> adShowIds = new HashMap<>();

    private String adSessionId;

    private final Map<String, Long> startTimes = new HashMap<>();

    /**
     * The holder class is initialized on first access, so the JVM creates the single instance
     * lazily and only once, even across threads.
     */
    public static AdSessionManager getInstance() {
        return InstanceHolder.instance;
    }


    public String getPosition(String placement) {
        if (positions.containsKey(placement)) {
            return positions.get(placement);
        }
        return "void";
    }

    /**
     * The id is made on the first call and then stays the same until resetAdRequestId replaces it.
     */
    public String getAdRequestId(String adUnitId) {
        if (!adRequestIds.containsKey(adUnitId)) {
            adRequestIds.put(adUnitId, UUID.randomUUID().toString());
        }
        return adRequestIds.get(adUnitId);
    }

    public String getAdShowId(String placement, String position) {
        String key = placement + position;
        if (adShowIds.containsKey(key)) {
            return adShowIds.get(key);
        }
        return "void";
    }

    public long getStartTime(String adUnitId) {
        if (startTimes.containsKey(adUnitId)) {
            return startTimes.get(adUnitId);
        }
        return -1;
    }

    public String getAdSessionId() {
        // isEmpty treats both null and "" as missing, so the first call creates the id.
        if (TextUtils.isEmpty(adSessionId)) {
            adSessionId = UUID.randomUUID().toString();
        }
        return adSessionId;
    }

    public void setPosition(String placementId, String position) {
        positions.put(placementId, position);
    }

    public void setPositionAndShowId(String placementId, String position, String showId) {
        positions.put(placementId, position);
        // The get reads back the position stored on the line above, so the key is placementId +
        // position.
        String key = placementId + positions.get(placementId);
        adShowIds.put(key, showId);
    }

    /** A show asked from an activity: the position and a new show id. */
    public void markSession(String placementId, String position, String activityHashcode) {
        setPositionAndShowId(placementId, position, UUID.randomUUID().toString());
    }

    public void markSessionWithoutActivity(String placementId, String position) {
        // Only the position changes here; getAdShowId finds an id only if an earlier markSession
        // stored one with this same position.
        setPosition(placementId, position);
    }

    public void resetAdRequestId(AdUnit adUnit) {
        if (adUnit == null) {
            return;
        }
        String adUnitId = adUnit.getAdUnitId();

        adRequestIds.put(adUnitId, UUID.randomUUID().toString());
    }

    public void recordStartTime(String adUnit) {
        startTimes.put(adUnit, System.currentTimeMillis());
    }


    private AdSessionManager() {
    }

    private static class InstanceHolder {
        private static final AdSessionManager instance = new AdSessionManager();
    }


}
