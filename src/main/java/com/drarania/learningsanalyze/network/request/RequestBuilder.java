/*
 * Collects a request's URL, headers, query parameters and body through chained setters, and build
 * passes them to UploadRequest.
 */
package com.drarania.learningsanalyze.network.request;

import java.util.Map;

/** Builds a POST: the URL, its headers, its query parameters and its text body. */
public class RequestBuilder {

    private String url;
    /**
     * The maps are stored as given, not copied, so changing them before build changes the request.
     */
    private Map<String, String> headers;
    private Map<String, String> params;
    private String body;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * Fields never set reach UploadRequest as null, and build can be called more than once.
     */
    public UploadRequest build() {
        return new UploadRequest(url, headers, params, body);
    }
}
