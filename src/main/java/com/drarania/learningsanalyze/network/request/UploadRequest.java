/*
 * Sends one POST whose body is plain UTF-8 text, with the params URL-encoded into a query string
 * and the headers applied after the default Content-Type. send never throws. Any exception is
 * logged, and the returned UploadResponse keeps the status it was created with. Only a finished
 * exchange sets statusCode from the server's answer.
 */
package com.drarania.learningsanalyze.network.request;

import com.drarania.learningsanalyze.network.UploadResponse;
import com.drarania.learningsanalyze.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A built upload request; send always gives a response, with status -1 on failure. */
public class UploadRequest {

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String body;

    /**
     * Package-private, so requests are created from inside this package. The maps are stored as
     * given, not copied, so later changes to them show up at send time.
     */
    UploadRequest(String url, Map<String, String> headers, Map<String, String> params, String body) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.body = body;
    }

    public UploadResponse send() {
        UploadResponse response = new UploadResponse();
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // The first pair opens the query with '?' and each later pair joins with '&'.
                    // For example, params {a: 1, b: x y} give ?a=1&b=x+y. String.valueOf turns a
                    // null value into the text null.
                    query.append(query.length() == 0 ? '?' : '&')
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Set before the custom headers, so a Content-Type entry in headers replaces this
            // default.
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for the server's answer. Reaching it means the whole body was
            // written.
            response.statusCode = connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return response;
    }
}
