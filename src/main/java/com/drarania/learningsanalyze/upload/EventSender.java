/*
 * Uploads stored analytics events one batch at a time, where a batch is every stored event row
 * sharing a commit id. uploadHistoryEvents takes the oldest batch and uploadNewestEvents takes the
 * newest. Both check the network and queue work on the single upload thread. That work picks the
 * commit id under CommitIdManager.lock and advances the current id if it has been reached.
 * uploadByCommitId builds a JSON body from the rows plus the property snapshots matching that id.
 * uploadBody encodes, size-checks, signs and posts the body, and after an HTTP 200 it deletes the
 * batch and trims property history.
 */
package com.drarania.learningsanalyze.upload;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.drarania.analytics.common.NetworkUtils;
import com.drarania.learningsanalyze.AppConfig;
import com.drarania.learningsanalyze.DataStore;
import com.drarania.learningsanalyze.properties.PublicProperties;
import com.drarania.learningsanalyze.network.UploadResponse;
import com.drarania.learningsanalyze.network.request.RequestBuilder;
import com.drarania.learningsanalyze.data.model.DynamicPropertyRecord;
import com.drarania.learningsanalyze.data.model.EventPropertyRecord;
import com.drarania.learningsanalyze.data.model.EventRecord;
import com.drarania.learningsanalyze.data.model.UserPropertyRecord;
import com.drarania.learningsanalyze.util.Encoder;
import com.drarania.learningsanalyze.util.FileLogger;
import com.drarania.learningsanalyze.util.Logger;
import com.drarania.learningsanalyze.util.PayloadCodec;
import com.drarania.learningsanalyze.util.SignatureUtil;
import com.drarania.learningsanalyze.repository.database.Database;
import com.drarania.learningsanalyze.repository.database.DatabaseDao;
import com.drarania.learningsanalyze.session.CommitIdManager;
import com.drarania.learningsanalyze.session.PropertiesManager;
import com.drarania.learningsanalyze.task.TaskExecutor;
import com.drarania.learningsanalyze.task.TaskScheduler;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@WorkerThread
public class EventSender {

    /**
     * Guards the write that clears historyPending.
     */
    private final static Object LOCK = new Object();
    /**
     * Starts true and is cleared only when a history upload finds no stored batch; volatile so
     * callers on other threads see that change.
     */
    private volatile boolean historyPending = true;
    /**
     * Built on first use by getHeaders and then reused for every later upload.
     */
    Map<String, String> headers;

    /**
     * Chooses the event-property snapshot for commitId by walking the list from its end and
     * keeping the first match. For timestamps 100, 200, 300 and commitId 250, the record at 300 is
     * skipped and the record at 200 is used. A null or empty list, or one where every timestamp is
     * after commitId, gives an empty object.
     */
    private JSONObject getEventProperty(long commitId) {
        List<EventPropertyRecord> records = PropertiesManager.getInstance().getEventProperties();
        EventPropertyRecord record = null;
        if (records != null && !records.isEmpty()) {
            // newest record whose timestamp is not after the commit id
            for (int i = records.size() - 1; i >= 0; i--) {
                EventPropertyRecord candidate = records.get(i);
                if (candidate.getTimestamp() <= commitId) {
                    record = candidate;
                    break;
                }
            }
        }
        return record == null ? new JSONObject() : record.getJson();
    }

    /**
     * Headers sent with every upload are the production id, the app version, and a user-agent made
     * of the Android release, the platform name and the app version.
     */
    private Map<String, String> getHeaders() {
        if (headers != null) {
            return headers;
        }

        PublicProperties publicProperties = PropertiesManager.getInstance().getPublicProperties();
        headers = new HashMap<>();
        headers.put("production-id", AppConfig.getInstance().getProductionId());
        headers.put("app-version", publicProperties.getAppVersion());
        headers.put("user-agent", "android/" + Build.VERSION.RELEASE + " " + publicProperties.getPlatformName() + "/" + publicProperties.getAppVersion()
                + "");
        return headers;
    }

    public static EventSender getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Uses the same selection over dynamic property records. When no record qualifies, a warning
     * is logged and the public properties are sent instead. A record whose stored string is not
     * valid JSON gives an empty object.
     */
    private JSONObject getProperty(long commitId) {
        List<DynamicPropertyRecord> records = PropertiesManager.getInstance().getDynamicProperties();
        DynamicPropertyRecord record = null;
        if (records != null && !records.isEmpty()) {
            for (int i = records.size() - 1; i >= 0; i--) {
                DynamicPropertyRecord candidate = records.get(i);
                if (candidate.getTimestamp() <= commitId) {
                    record = candidate;
                    break;
                }
            }
        }
        if (record == null) {
            Logger.warn("EventSender", "Can not get dynamic properties.");
            return PropertiesManager.getInstance().getPublicProperties().toJson();
        } else {
            try {
                return new JSONObject(record.getJsonString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /**
     * Builds the query parameters: a signature over the encoded payload with the configured secret
     * appended, plus the configured key id.
     */
    private Map<String, String> buildSignature(String body) {
        Map<String, String> params = new HashMap<>();
        String sign = SignatureUtil.sign(body + AppConfig.getInstance().getSecret());
        params.put("signature", sign);
        params.put("key_id", AppConfig.getInstance().getKeyId());
        return params;
    }

    /**
     * Uses the same selection for user-property snapshots; an empty object is sent when none has a
     * timestamp at or before commitId.
     */
    private JSONObject getUserProperty(long commitId) {
        List<UserPropertyRecord> records = PropertiesManager.getInstance().getUserProperties();
        UserPropertyRecord record = null;
        if (records != null && !records.isEmpty()) {
            for (int i = records.size() - 1; i >= 0; i--) {
                UserPropertyRecord candidate = records.get(i);
                if (candidate.getTimestamp() <= commitId) {
                    record = candidate;
                    break;
                }
            }
        }
        return record == null ? new JSONObject() : record.getJson();
    }

    /**
     * Runs only for a 200 response. It counts, on the main thread, the rows still stored under the
     * commit id and logs a warning when that count differs from the number of events sent. It must
     * run before the batch is deleted, because afterwards the count would be zero.
     */
    private void verifyUploadResult(UploadResponse response, int eventCount) {
        if (Logger.isDebugEnabled()) {
            Logger.info("EventSender", "upload result. commitId = " + response.commitId + " response code = " + response.statusCode);
        }

        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            // The upload thread blocks until the main-thread count finishes or 5000 ms pass. After
            // a timeout or an interruption the upload continues without waiting for the check.
            final CountDownLatch latch = new CountDownLatch(1);
            TaskScheduler.getInstance().runOnMainThread(() -> {
                int count = Database.getInstance().getDao().countByCommitId(response.commitId);
                if (count != eventCount) {
                    Logger.warn("EventSender", "Has lost events. num = " + (count - eventCount));
                }
                latch.countDown();
            });
            try {
                latch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadBody(String bodyString, long commitId, int count) {
        long startTime = System.currentTimeMillis();
        // The body is encoded to bytes and then to a string, and the size limit, the signature and
        // the request body all use that string rather than the raw JSON.
        byte[] encodeBytes = Encoder.encode(bodyString);
        String payload = PayloadCodec.encodeToString(encodeBytes);

        if (Logger.isDebugEnabled()) {
            Logger.info("EventSender", "eventCount : " + count + "   body size = " + payload.getBytes(StandardCharsets.UTF_8).length);
        }
        // Payloads of 1,024,000 UTF-8 bytes or more are not sent. Because the method returns
        // before the delete step, the batch rows stay stored.
        if (payload.getBytes(StandardCharsets.UTF_8).length >= 1024000) {
            if (Logger.isDebugEnabled()) {
                Logger.warn("EventSender", "body overSize = " + payload.getBytes(StandardCharsets.UTF_8).length);
            }
            return;
        }
        // A debug configuration posts to a separate debug endpoint.
        String url = AppConfig.getInstance().isDebug() ? "https://event-portal.example/v1/debug-event"
                : "https://event-portal.example/v1/event";
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl(url);
        requestBuilder.setHeaders(getHeaders());
        requestBuilder.setParams(buildSignature(payload));
        requestBuilder.setBody(payload);
        UploadResponse response = requestBuilder.build().send();
        // Copying the commit id onto the response lets verifyUploadResult count the matching rows.
        response.commitId = commitId;
        if (response.statusCode == HttpURLConnection.HTTP_OK && Logger.isDebugEnabled()) {
            DataStore.getInstance().reportUploaded(count);
        }
        verifyUploadResult(response, count);
        // A batch that the server took is not sent again, nor are the property records that no
        // stored batch needs any more.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            DatabaseDao dao = Database.getInstance().getDao();
            dao.deleteByCommitId(commitId);
            // The oldest commit id is read after the delete, so the batch just sent no longer
            // holds back trimming.
            PropertiesManager.getInstance().trimHistory(dao.getOldestCommitId(AppConfig.getInstance().getAppId()));
        }
        if (Logger.isDebugEnabled()) {
            Logger.info("EventSender", "upload :" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Loads every row for commitId, builds the body and passes uploadBody the number of events
     * actually included. A failed database read leaves records null and is handled like an empty
     * batch. Rows whose JSON conversion returns null are skipped, and if all are skipped nothing
     * is sent.
     */
    private void uploadByCommitId(long commitId) {
        if (Logger.isDebugEnabled()) {
            Logger.info("EventSender", "uploadByCommitId commitId = " + commitId);
        }
        List<EventRecord> records = null;
        try {
            records = Database.getInstance().getDao().getEventsByCommitId(commitId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (Logger.isDebugEnabled()) {
            DataStore.getInstance().reportEventCount(records != null && !records.isEmpty() ? records.size() : 0);
        }

        if (records != null && !records.isEmpty()) {
            JSONArray events = new JSONArray();
            for (EventRecord record : records) {
                JSONObject object = EventRecord.toJsonObject(record);
                if (object != null) {
                    events.put(object);
                }
                if (Logger.isDebugEnabled()) {
                    DataStore.getInstance().reportEvent(record);
                }
            }
            if (events.length() == 0) {
                Logger.info("EventSender", "events is empty when upload.");
                return;
            }
            // If a put throws, the exception is logged and the body is still sent with the
            // sections added before it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("property", getProperty(commitId));
                jsonObject.put("events", events);
                jsonObject.put("user_property", getUserProperty(commitId));
                jsonObject.put("event_property", getEventProperty(commitId));
            } catch (JSONException e) {
                Logger.logException(e);
            }
            if (Logger.isDebugEnabled()) {
                FileLogger.writeToFile("EventSender", jsonObject.toString(), "body");
            }
            // The count is events.length() rather than records.size(), so skipped rows are not
            // counted as sent.
            uploadBody(jsonObject.toString(), commitId, events.length());
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.info("EventSender", "events is empty.");
            }
        }
    }

    public boolean isHistoryPending() {
        return historyPending;
    }

    /**
     * The network check runs on the caller's thread, while all database work and the upload run
     * later on the upload thread.
     */
    public void uploadHistoryEvents() {
        if (!NetworkUtils.isNetworkValid(AppConfig.getInstance().getContext())) {
            Logger.info("EventSender", "Network is not valid, stop upload when UploadHistoryEvents");
            return;
        }

        TaskExecutor.getInstance().execute(() -> {
            long commitId = 0;
            // Choosing the commit id and advancing the current one both happen under
            // CommitIdManager.lock. The upload itself runs after the lock is released.
            synchronized (CommitIdManager.lock) {
                DatabaseDao dao = Database.getInstance().getDao();
                try {
                    commitId = dao.getOldestCommitId(AppConfig.getInstance().getAppId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // A non-positive id, including the 0 left when the query throws, means there is no
                // stored batch.
                if (commitId <= 0) {
                    synchronized (LOCK) {
                        Logger.info("EventSender", "has no events. stop upload history events.");
                        historyPending = false;
                    }
                    return;
                }

                // When the oldest batch is the current one, the current commit id is advanced so
                // the batch being sent is no longer current.
                if (commitId >= CommitIdManager.getInstance().getCurrentCommitId()) {
                    Logger.info("EventSender", "upload commitId equals current commitId, current commitId increase.");
                    CommitIdManager.getInstance().increaseCommitId();
                }

            }
            Logger.info("EventSender", "realUploadHistoryEvents. commitId = " + commitId);
            uploadByCommitId(commitId);

        });
    }

    /**
     * Follows the same flow as uploadHistoryEvents, but takes the newest stored batch and never
     * clears historyPending.
     */
    public void uploadNewestEvents() {
        if (!NetworkUtils.isNetworkValid(AppConfig.getInstance().getContext())) {
            Logger.info("EventSender", "Network is not valid, stop upload when UploadNewestEvents");
            return;
        }

        TaskExecutor.getInstance().execute(() -> {
            long commitId = 0;
            synchronized (CommitIdManager.lock) {
                DatabaseDao dao = Database.getInstance().getDao();
                try {
                    commitId = dao.getNewestCommitId(AppConfig.getInstance().getAppId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (commitId <= 0) {
                    Logger.info("EventSender", "has no events. when UploadNewestEvents.");
                    return;
                }

                Logger.info("EventSender", "realUploadNewestEvent. commitId = " + commitId);

                if (commitId >= CommitIdManager.getInstance().getCurrentCommitId()) {
                    Logger.info("EventSender", "upload commitId equals current commitId, current commitId increase.");
                    CommitIdManager.getInstance().increaseCommitId();
                }
            }
            uploadByCommitId(commitId);
        });
    }

    /**
     * The instance is created once, when getInstance first initialises this holder class.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final EventSender instance = new EventSender();
    }

    private EventSender() {

    }

}
