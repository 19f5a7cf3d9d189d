/*
 * Keeps the platforms that get registered, creates their adapters on refresh, and initialises each
 * adapter at most once with its platform config from DataRepository. The registered set and the
 * adapter map are concurrent collections, while the prepared set is guarded by the synchronized
 * prepareAdapter. refresh has to run after registration before findPlatform can return an adapter.
 */
package com.minovex.adsdk.adapter;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.config.model.ConfigParser;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The adapter of each platform that the config names and this SDK supports (AppLovin MAX);
 * prepareAdapter initialises an adapter once, with its platform config.
 */
public class AdapterManager {

    private static final AdapterManager INSTANCE = new AdapterManager();

    /**
     * Platforms seen so far, kept even when no adapter exists for them.
     */
    private final Set<Platform> registered = ConcurrentHashMap.newKeySet();
    private final Map<Platform, Adapter> adapters = new ConcurrentHashMap<>();
    private final Set<Adapter> prepared = new HashSet<>();

    public static AdapterManager getInstance() {
        return INSTANCE;
    }

    public void registerPlatform(Platform platform) {
        registered.add(platform);
    }

    /** Creates the adapters of the registered platforms that have none yet. */
    public void refresh() {
        for (Platform platform : registered) {
            // Only APPLOVINMAX gets an adapter, so findPlatform returns null for any other
            // registered platform. The containsKey test keeps an existing adapter, so refresh can
            // be repeated.
            if (platform == Platform.APPLOVINMAX && !adapters.containsKey(platform)) {
                adapters.put(platform, new MaxAdapter());
            }
        }
    }

    /** Null when the platform has no adapter. */
    public Adapter findPlatform(Platform platform) {
        return adapters.get(platform);
    }

    /**
     * The same lookup as findPlatform.
     */
    public Adapter getAdapter(Platform platform) {
        return adapters.get(platform);
    }

    public synchronized void prepareAdapter(Adapter adapter) {
        // The adapter is marked before initialize runs, so a second call returns at once even if
        // the first initialisation failed; it is never retried.
        if (!prepared.add(adapter)) {
            return;
        }
        ConfigParser.PlatformConfig config = DataRepository.getInstance().getPlatformConfig(adapter.getPlatform());
        // Without a platform config, a null id and null extras are passed to the adapter.
        adapter.initialize(AppStatus.getInstance().getApplication(), config == null ? null : config.platformId,
                config == null ? null : config.extras, new IInitListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(AdError error) {
                        // Success needs no action; a failure is only reported with the platform,
                        // code and message.
                        AdStatsReporter.reportAdapterInitError(adapter.getPlatform(),
                                String.valueOf(error.getCode()), error.getErrorMessageForFirebase());
                    }
                });
    }
}
