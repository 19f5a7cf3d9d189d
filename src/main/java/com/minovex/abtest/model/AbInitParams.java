/*
 * Holds init's settings in a fluent object whose setters return the same instance for chaining.
 * checkNecessaryParams is its only check and throws IllegalArgumentException when a required
 * setting is missing. Fields keep whatever was last set, with no defaults other than false, zero
 * and null.
 */
package com.minovex.abtest.model;

import android.content.Context;

import com.minovex.abtest.AbTestManager;

/**
 * What the caller of AbTestManager.init hands in. Context, default config file name (in assets),
 * result mode, event callback and, unless in local mode, result callback are required.
 */
public class AbInitParams {

    /**
     * Required; a null context fails checkNecessaryParams.
     */
    private Context context;
    private boolean showLog;
    private String groupId;
    private boolean upgradeMergeAssetsConfig;
    /**
     * Required, but only checked for null here, not for whether the asset exists.
     */
    private String defaultConfigFileName;
    private long requestGapTime;
    private boolean dyeing;
    /**
     * Decides whether abResultCallback is required; a missing mode fails the check on its own.
     */
    private AbResultMode abResultMode;
    private AbTestManager.EventCallback eventCallback;
    /**
     * May stay null only when abResultMode is in local mode.
     */
    private AbTestManager.AbResultCallback abResultCallback;
    /**
     * Optional; checkNecessaryParams does not look at it.
     */
    private AbTestManager.ExceptionCallback exceptionCallback;

    /**
     * The null test on abResultMode comes before isLocalMode in the || chain, so a missing mode
     * fails the check and does not throw a NullPointerException. For example, local mode true with
     * no result callback passes, while local mode false with no result callback throws.
     */
    public void checkNecessaryParams() {
        if (context == null || defaultConfigFileName == null || eventCallback == null || abResultMode == null
                || (abResultCallback == null && !abResultMode.isLocalMode())) {
            throw new IllegalArgumentException("context, defaultConfigFileName, eventCallback, abResultMode"
                    + " and, unless in local mode, abResultCallback are required");
        }
    }

    public Context getContext() {
        return context;
    }

    public AbInitParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public AbInitParams setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isUpgradeMergeAssetsConfig() {
        return upgradeMergeAssetsConfig;
    }

    public AbInitParams setUpgradeMergeAssetsConfig(boolean upgradeMergeAssetsConfig) {
        this.upgradeMergeAssetsConfig = upgradeMergeAssetsConfig;
        return this;
    }

    public String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    public AbInitParams setDefaultConfigFileName(String defaultConfigFileName) {
        this.defaultConfigFileName = defaultConfigFileName;
        return this;
    }

    /** Milliseconds between two remote requests; 0 = no throttle. */
    public long getRequestGapTime() {
        return requestGapTime;
    }

    public AbInitParams setRequestGapTime(long requestGapTime) {
        this.requestGapTime = requestGapTime;
        return this;
    }

    public boolean isDyeing() {
        return dyeing;
    }

    public AbInitParams setDyeing(boolean dyeing) {
        this.dyeing = dyeing;
        return this;
    }

    public AbResultMode getAbResultMode() {
        return abResultMode;
    }

    public AbInitParams setAbResultMode(AbResultMode abResultMode) {
        this.abResultMode = abResultMode;
        return this;
    }

    public AbTestManager.EventCallback getEventCallback() {
        return eventCallback;
    }

    public AbInitParams setEventCallback(AbTestManager.EventCallback eventCallback) {
        this.eventCallback = eventCallback;
        return this;
    }

    public AbTestManager.AbResultCallback getAbResultCallback() {
        return abResultCallback;
    }

    public AbInitParams setAbResultCallback(AbTestManager.AbResultCallback abResultCallback) {
        this.abResultCallback = abResultCallback;
        return this;
    }

    public AbTestManager.ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public AbInitParams setExceptionCallback(AbTestManager.ExceptionCallback exceptionCallback) {
        this.exceptionCallback = exceptionCallback;
        return this;
    }
}
