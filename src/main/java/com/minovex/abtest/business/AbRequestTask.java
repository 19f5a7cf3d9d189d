/*
 * Runs on an AsyncTask worker thread. It builds a JSON request from the stored group id, vcode and
 * attribution values, posts it, and turns the answer into an AbFinalData for AbResultManager. Only
 * an answer carrying a data object updates the stored vcode and merges into the disk cache;
 * otherwise the default result is delivered. Any failure, from network to parsing, is logged,
 * passed to the host's exception callback when one is set, and reported as an unsuccessful result.
 */
package com.minovex.abtest.business;

import android.content.Context;
import android.os.AsyncTask;

import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.abtest.util.IOUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the A/B-test server for this user's groups. Params: the AbInitParams and the default
 * result's JSON. The answer carries a new vcode and the data in AbFinalData's form, or only the
 * same vcode when nothing changed; new data is merged into the disk cache.
 */
public class AbRequestTask extends AsyncTask<Object, Void, Void> {

    static final String CONFIG_URL = "https://abtest.example/v4/config";
    private static final String KEY_VCODE = "abtest-v4_9-config-vcode";

    @Override
    protected Void doInBackground(Object... params) {
        // The params order is fixed: index 0 must be AbInitParams and index 1 the default JSON
        // string. These casts run outside the try, so a wrong type throws here instead of being
        // reported.
        AbInitParams initParams = (AbInitParams) params[0];
        String defaultResult = (String) params[1];
        Context context = initParams.getContext();
        try {
            // A vcode never stored is sent as "0".
            String vcode = AbTestUtil.getStringValue(context, KEY_VCODE);
            JSONObject request = new JSONObject()
                    .put("group_id", AbTestManager.getInstance().getGroupId(context))
                    .put("vcode", vcode == null ? "0" : vcode)
                    .put("af_status", AbTestUtil.getStringValue(context, AbDataManager.KEY_AF_STATUS))
                    .put("media_source", AbTestUtil.getStringValue(context, AbDataManager.KEY_MEDIA_SOURCE))
                    .put("campaign_id", AbTestUtil.getStringValue(context, AbDataManager.KEY_CAMPAIGN_ID))
                    .put("version_code", AbTestUtil.getVersionCode(context))
                    .put("package", context.getPackageName());
            AbTestLog.log("request remote data: " + request);

            HttpURLConnection connection = (HttpURLConnection) new URL(CONFIG_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            IOUtil.stringToOutputStream(request.toString(), connection.getOutputStream());
            // Any status other than 200 is turned into an exception, so the catch path reports the
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("abtest server answered " + connection.getResponseCode());
            }
            JSONObject response = new JSONObject(IOUtil.inputStream2String(connection.getInputStream(), "UTF-8"));
            AbTestLog.log("remote data: " + response);

            // Starts from the default, so an answer without data still produces a result.
            String result = defaultResult;
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // The vcode is saved before the merge. The result is then read back from disk, so
                // it reflects the whole merged cache and not only this answer.
                AbTestUtil.setStringValue(context, KEY_VCODE, response.optString("vcode"));
                AbDataManager.mergeServerAbTestDataToDisk(context, data.toString());
                result = AbDataManager.loadAbTestDataFromDisk(context);
            }
            // Written only on the success path, so a failed request leaves the last request time
            // unchanged.
            AbTestUtil.setLongValue(context, AbDataManager.KEY_LAST_REQUEST_TIME, System.currentTimeMillis());
            AbResultManager.get().onRemoteResult(true,
                    AbDataManager.getGson().fromJson(result, AbFinalData.class));
        } catch (Exception e) {
            AbTestLog.log("request remote data failed: " + e);
            AbTestManager.ExceptionCallback exceptionCallback = initParams.getExceptionCallback();
            if (exceptionCallback != null) {
                exceptionCallback.exception(e);
            }
            AbResultManager.get().onRemoteResult(false, null);
        }
        return null;
    }
}
