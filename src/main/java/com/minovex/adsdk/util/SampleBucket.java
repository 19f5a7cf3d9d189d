/*
 * Keeps a sample bucket per install in the adsdk_sample preferences.
 */
package com.minovex.adsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.adsdk.common.AppStatus;

import java.util.Random;

/** This device's sample bucket, 0 to 99: drawn once and stored. */
public class SampleBucket {

    /**
     * synchronized, so two first calls in one process cannot draw and store different buckets. -1
     * means none has been stored yet.
     */
    public static synchronized int getBucket() {
        SharedPreferences preferences = AppStatus.getInstance().getApplication()
                .getSharedPreferences("adsdk_sample", Context.MODE_PRIVATE);
        int bucket = preferences.getInt("bucket", -1);
        if (bucket < 0) {
            bucket = new Random().nextInt(100);
            // apply updates the in-memory preferences at once, so later calls return this bucket
            // before the disk write finishes.
            preferences.edit().putInt("bucket", bucket).apply();
        }
        return bucket;
    }
}
