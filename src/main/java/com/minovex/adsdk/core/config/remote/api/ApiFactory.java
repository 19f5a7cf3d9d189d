/*
 * Builds one Retrofit client for AdConfigApi on first use and returns the same instance after
 * that. The base URL comes from the local domain config asset, responses are read as plain
 * strings, and calls return RxJava 2 types.
 */
package com.minovex.adsdk.core.config.remote.api;

import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.core.config.model.ConfigResponse;
import com.minovex.adsdk.core.remoteconfig.api.AdConfigApi;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Builds the ad config API on the server named by "baseUrl" in the local domain config file. */
public class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();

    private AdConfigApi api;

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    public synchronized AdConfigApi createAdConfigApi(InitParams params) {
        // The synchronized method and the null check make the build happen once; params passed to
        // later calls are ignored.
        if (api == null) {
            String baseUrl;
            try {
                JSONObject domainConfig = ConfigResponse.readLocal(params.getKey(), params.getLocalDomainConfigPath());
                baseUrl = domainConfig.getString("baseUrl");
            } catch (Exception e) {
                // A missing path gives a null object, and the NullPointerException it causes is
                // caught here too, so every failure to read the address becomes an
                // IllegalArgumentException.
                throw new IllegalArgumentException("no baseUrl in the local domain config: " + e.getMessage());
            }
            // Retrofit's baseUrl throws IllegalArgumentException for a malformed URL or one whose
            // path does not end in '/', outside the try above.
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AdConfigApi.class);
        }
        return api;
    }
}
