/*
 * Counts the whole days that have passed since a millisecond timestamp.
 */
package com.minovex.adsdk.util;

import java.util.concurrent.TimeUnit;

public class DayUtil {

    /** Whole days from the timestamp to now: 0 on the first day. */
    public static int getDaysSince(long timestamp) {
        // toDays truncates. Example: 47 hours gives 1. A timestamp less than a day in the future
        // also gives 0.
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp);
    }

    /** The day number of today counted from the timestamp, as the daily LTV age counts it. */
    public static int getDayIndex(long timestamp) {
        return getDaysSince(timestamp);
    }
}
