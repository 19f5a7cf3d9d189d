/*
 * Base class for fetching one kind of remote configuration. A subclass implements loadConfig with
 * the client from createApi and reports to a ConfigListener: either a ConfigResult holding the
 * payload string and a changed flag, or a ConfigError made by buildError. buildError sorts a
 * throwable into one of three string codes. writeCache stores a payload at the path the subclass
 * gives through cacheFile.
 */
package com.minovex.adsdk.core.remoteconfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.core.remoteconfig.api.AdConfigApi;
import com.minovex.adsdk.core.config.remote.api.ApiFactory;
import com.minovex.adsdk.util.ConfigStore;

public abstract class AbsRemoteConfig {

    /**
     * The init parameters that subclasses share; its key selects the stored ids and the cache
     * paths.
     */
    InitParams adUnit;


    public static class ConfigError {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class ConfigResult {

        private String data;
        /**
         * True only when the fetched id differs from the stored one, meaning the payload was
         * handled, its id saved and the cache rewritten.
         */
        private boolean changed;

        public String getData() {
            return data;
        }

        public boolean isChanged() {
            return changed;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public interface ConfigListener {
        void onSuccess(ConfigResult result);

        void onError(ConfigError error);
    }

    AbsRemoteConfig(InitParams adUnit) {
        this.adUnit = adUnit;
    }

    public abstract void loadConfig(ConfigListener listener);

    AdConfigApi createApi() {
        return ApiFactory.getInstance().createAdConfigApi(adUnit);
    }

    /**
     * Code "0" means a network or HTTP failure, "1" a payload that could not be parsed or an
     * illegal argument, and "2" anything else. Only code "1" adds context to the throwable's
     * message.
     */
    ConfigError buildError(Throwable throwable) {
        ConfigError configError = new ConfigError();
        if (throwable instanceof HttpException || throwable instanceof ConnectException ||
                throwable instanceof SocketTimeoutException ||
                throwable instanceof UnknownHostException ||
                throwable instanceof SSLHandshakeException
        ) {
            configError.setCode("0");
            configError.setMessage(throwable.getMessage());
        } else if (throwable instanceof JSONException || throwable instanceof IllegalArgumentException) {
            configError.setCode("1");
            // Shows the config id stored for this key. A parse failure stops before a new id is
            // saved, so this is the id from before the fetch.
            configError.setMessage("configId：" + getConfigId() + " " + "errorMessage：" + throwable.getMessage());
        } else {
            configError.setCode("2");
            configError.setMessage(throwable.getMessage());
        }
        return configError;
    }

    /**
     * Reads the id last saved under this unit's key. AdRemoteConfig sends it as a query parameter
     * and compares fetched ids against it.
     */
    String getConfigId() {
        return ConfigStore.getConfigId(adUnit.getKey());
    }

    InitParams getAdUnit() {
        return adUnit;
    }

    String getProductionId() {
        return adUnit.getProductionId();
    }

    /**
     * Replaces the previous file content with the whole payload, encoded in the platform default
     * charset. An IOException from opening or writing reaches the caller, after the file is closed.
     */
    void writeCache(String data) throws IOException {
        File file = cacheFile();
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bufferedOutputStream.write(data.getBytes());
            bufferedOutputStream.flush();
        }
    }


    /**
     * Each subclass returns its own path, so the ad config cache and the UAC cache do not
     * overwrite each other.
     */
    abstract File cacheFile();
}
