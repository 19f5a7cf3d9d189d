/*
 * Retrofit interface for two GET endpoints. Both take the production id as a path segment, plus a
 * header map and a query map, and return the raw response body as an Observable of String that the
 * callers parse themselves.
 */
package com.minovex.adsdk.core.remoteconfig.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AdConfigApi {

    /**
     * Each map entry becomes one header or query parameter. Callers build these maps in
     * buildHeaders and buildParams.
     */
    @GET("adconfig/v5/adconfig/production/{productionId}")
    Observable<String> fetchAdConfig(
            @Path("productionId") String productionId,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params);

    @GET("adconfig/v5/uac-info/production/{productionId}")
    Observable<String> fetchUacInfo(
            @Path("productionId") String productionId,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> params);

}
