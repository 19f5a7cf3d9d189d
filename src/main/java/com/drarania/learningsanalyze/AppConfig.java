/*
 * Holds one process-wide set of analytics settings, filled by init and read through the getters.
 * Until init runs, every getter returns null or false.
 */
package com.drarania.learningsanalyze;

import android.content.Context;

/** The SDK's settings, set once at start from the manifest's meta-data. */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Context context;
    private String appId;
    private String productionId;
    private String keyId;
    private String secret;
    private boolean debug;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Calling init again replaces every value; nothing here prevents a second call.
     */
    public void init(Context context, String appId, String productionId, String keyId, String secret, boolean debug) {
        // Keeps the application context, not the context passed in, so this singleton does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.productionId = productionId;
        this.keyId = keyId;
        this.secret = secret;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getSecret() {
        return secret;
    }

    /** Debug uploads go to the debug endpoint. */
    public boolean isDebug() {
        return debug;
    }
}
