/*
 * Holds the app's current public properties and three histories of property records (dynamic,
 * user, event), each loaded from the database into a CopyOnWriteArrayList at init. Every change
 * follows the same path: CommitIdManager advances, a new record carrying the current commit id, a
 * full JSON snapshot and the current time is inserted through the DAO, appended to the matching
 * in-memory list, and an upload is scheduled with delay 0. A record is written only when the value
 * differs from the latest one, so each list ends in the current state. init must run before
 * updateLanguage and the add methods, which use the fields without a null check; trimHistory
 * prunes old rows afterwards.
 */
package com.drarania.learningsanalyze.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.drarania.learningsanalyze.properties.PublicProperties;
import com.drarania.learningsanalyze.data.model.DynamicPropertyRecord;
import com.drarania.learningsanalyze.data.model.EventPropertyRecord;
import com.drarania.learningsanalyze.data.model.UserPropertyRecord;
import com.drarania.learningsanalyze.util.DeviceUtils;
import com.drarania.learningsanalyze.util.Logger;
import com.drarania.learningsanalyze.repository.database.Database;
import com.drarania.learningsanalyze.repository.database.DatabaseDao;
import com.drarania.learningsanalyze.task.TaskScheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertiesManager {
    /**
     * Null until init; the update methods return silently while it is null.
     */
    private PublicProperties publicProperties;

    /**
     * The last element of each list is read as the current state, and new records are always
     * appended at the end.
     */
    private List<EventPropertyRecord> eventProperties;
    private List<UserPropertyRecord> userProperties;
    private List<DynamicPropertyRecord> dynamicProperties;


    private PropertiesManager() {
    }

    /**
     * Set only after every field is filled; volatile so a call on another thread sees that init
     * finished.
     */
    private volatile boolean initialized = false;

    private Context context;

    public static PropertiesManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PropertiesManager instance = new PropertiesManager();
    }

    /**
     * Snapshots the whole public property set as one dynamic record. A failed insert (a result of
     * zero or less) is only logged: the record is still appended in memory and the upload still
     * scheduled.
     */
    private void insertDynamicProperty() {
        final CommitIdManager commitIdManager = CommitIdManager.getInstance();
        commitIdManager.advance();
        DynamicPropertyRecord dynamicPropertyRecord = new DynamicPropertyRecord(
                commitIdManager.getCurrentCommitId(), publicProperties.toJson().toString(), System.currentTimeMillis());
        long r = Database.getInstance().getDao().insertDynamicProperty(dynamicPropertyRecord);
        if (r <= 0) {
            Logger.warn("PropertiesManager", "Insert dynamic property failed.");
        }
        dynamicProperties.add(dynamicPropertyRecord);
        TaskScheduler.getInstance().scheduleUpload(0, false);
    }

    /**
     * Writes a snapshot at startup when there is no earlier dynamic record, or when the last one,
     * rebuilt as PublicProperties, is not isSame as the current set. It then requests the
     * advertising id. The callback is moved onto TaskScheduler and writes a second snapshot only
     * if the gaid or the limited-ad-tracking flag actually changed, so an unchanged id costs no
     * record.
     */
    private void refreshDynamicProperties() {
        DynamicPropertyRecord dynamicPropertyRecord = null;
        if (dynamicProperties != null && !dynamicProperties.isEmpty()) {
            dynamicPropertyRecord = dynamicProperties.get(dynamicProperties.size() - 1);
        }
        boolean needInsert = true;
        if (dynamicPropertyRecord != null) {
            needInsert = !publicProperties.isSame(new PublicProperties(dynamicPropertyRecord));
        }
        if (needInsert) {
            insertDynamicProperty();
        }
        DeviceUtils.fetchAdvertisingId(context, (gaid, isLimitedAdTracking) -> TaskScheduler.getInstance().execute(() -> {
            boolean changed = false;
            if (publicProperties.updateGaid(gaid)) {
                changed = true;
            }
            if (publicProperties.updateLimitAdTracking(isLimitedAdTracking)) {
                changed = true;
            }
            if (changed) {
                if (Logger.isDebugEnabled()) {
                    Logger.info("PropertiesManager", "PublicProperty gaid = " + gaid + " isLimitedAdTracking = " + isLimitedAdTracking);
                }
                insertDynamicProperty();
            }
        }));
    }

    // Deletes old property records from the database, always keeping the latest ones
    public void trimHistory(long earliestTimestamp) {
        // The three blocks below work the same way and act only when a list holds more than one
        // record. With earliestTimestamp zero or less, each deletes from the first record's commit
        // id to the second-to-last's, leaving the newest. Otherwise it scans from newest to oldest
        // and stops at the second record whose commit id is at most earliestTimestamp. Example:
        // commit ids 3, 5, 8, 12 and earliestTimestamp 9: 12 is skipped, 8 sets earliest, 5 ends
        // the scan, so the range 3 to 5 is deleted and 8 and 12 remain.
        boolean earliest = false;
        final DatabaseDao databaseDao = Database.getInstance().getDao();
        List<DynamicPropertyRecord> dynamicPropertyRecords = PropertiesManager.getInstance().getDynamicProperties();
        if (dynamicPropertyRecords != null && dynamicPropertyRecords.size() > 1) {
            int length = dynamicPropertyRecords.size();
            long firstCommitId = dynamicPropertyRecords.get(0).getCommitId();
            long lastCommitId = 0;
            if (earliestTimestamp <= 0) {
                lastCommitId = dynamicPropertyRecords.get(length - 2).getCommitId();
                databaseDao.deleteDynamicProperties(firstCommitId, lastCommitId);
            } else {
                // If fewer than two records qualify, the loop ends without deleting anything.
                for (int i = length - 1; i >= 0; i--) {
                    if (dynamicPropertyRecords.get(i).getCommitId() <= earliestTimestamp) {
                        if (earliest) {
                            lastCommitId = dynamicPropertyRecords.get(i).getCommitId();
                            databaseDao.deleteDynamicProperties(firstCommitId, lastCommitId);
                            break;
                        } else {
                            earliest = true;
                        }
                    }
                }
            }
        }

        // Reset so the user-property scan starts fresh. Only database rows are deleted here; the
        // in-memory lists are left unchanged.
        earliest = false;
        List<UserPropertyRecord> userPropertyRecords = PropertiesManager.getInstance().getUserProperties();
        if (userPropertyRecords != null && userPropertyRecords.size() > 1) {
            int length = userPropertyRecords.size();
            long firstCommitId = userPropertyRecords.get(0).getCommitId();
            long lastCommitId = 0;
            if (earliestTimestamp <= 0) {
                lastCommitId = userPropertyRecords.get(length - 2).getCommitId();
                databaseDao.deleteUserProperties(firstCommitId, lastCommitId);
            } else {
                for (int i = length - 1; i >= 0; i--) {
                    if (userPropertyRecords.get(i).getCommitId() <= earliestTimestamp) {
                        if (earliest) {
                            lastCommitId = userPropertyRecords.get(i).getCommitId();
                            databaseDao.deleteUserProperties(firstCommitId, lastCommitId);
                            break;
                        } else {
                            earliest = true;
                        }
                    }
                }
            }
        }

        earliest = false;
        List<EventPropertyRecord> eventPropertyRecords = PropertiesManager.getInstance().getEventProperties();
        if (eventPropertyRecords != null && eventPropertyRecords.size() > 1) {
            int length = eventPropertyRecords.size();
            long firstCommitId = eventPropertyRecords.get(0).getCommitId();
            long lastCommitId = 0;
            if (earliestTimestamp <= 0) {
                lastCommitId = eventPropertyRecords.get(length - 2).getCommitId();
                databaseDao.deleteEventProperties(firstCommitId, lastCommitId);
            } else {
                for (int i = length - 1; i >= 0; i--) {
                    if (eventPropertyRecords.get(i).getCommitId() <= earliestTimestamp) {
                        if (earliest) {
                            lastCommitId = eventPropertyRecords.get(i).getCommitId();
                            databaseDao.deleteEventProperties(firstCommitId, lastCommitId);
                            break;
                        } else {
                            earliest = true;
                        }
                    }
                }
            }
        }


    }

    public List<EventPropertyRecord> getEventProperties() {
        return eventProperties;
    }

    public List<DynamicPropertyRecord> getDynamicProperties() {
        return dynamicProperties;
    }


    public PublicProperties getPublicProperties() {
        return publicProperties;
    }

    public List<UserPropertyRecord> getUserProperties() {
        return userProperties;
    }

    /**
     * Repeated calls only log and return.
     */
    public void init(final Context context, final String appID, final String appKey, final String channel) {
        if (initialized) {
            Logger.debug("PropertiesManager", "has init. do not init again.");
            return;
        }
        this.context = context;
        this.publicProperties = new PublicProperties(this.context);
        this.publicProperties.setup(appID, appKey, DeviceUtils.getDeviceInfo(), channel);
        if (Logger.isDebugEnabled()) {
            Logger.info("PropertiesManager", "PublicProperty = " + publicProperties.toString());
        }
        final DatabaseDao dao = Database.getInstance().getDao();
        // Copy-on-write lists let other threads read or iterate them while new records are
        // appended.
        userProperties = new CopyOnWriteArrayList<>(dao.queryUserProperties());
        eventProperties = new CopyOnWriteArrayList<>(dao.queryEventProperties());
        dynamicProperties = new CopyOnWriteArrayList<>(dao.queryDynamicProperties());
        // publicProperties and the three lists must already be set here, because
        // refreshDynamicProperties reads the last dynamic record and compares it with the current
        // properties.
        refreshDynamicProperties();
        DeviceUtils.initialize(context);
        initialized = true;
    }


    /**
     * Missing or empty values become "unset". A null map therefore sets all four fields to
     * "unset", and a record is written only if they were not already so.
     */
    public void updateAfConversionData(final Map<String, String> data) {
        String afStatus = null;
        String mediaSource = null;
        String campaignId = null;
        String campaignName = null;
        if (data != null) {
            afStatus = data.get("af_status");
            mediaSource = data.get("media_source");
            campaignId = data.get("campaign_id");
            campaignName = data.get("campaign_name");
        }
        if (TextUtils.isEmpty(afStatus)) {
            afStatus = "unset";
        }
        if (TextUtils.isEmpty(mediaSource)) {
            mediaSource = "unset";
        }
        if (TextUtils.isEmpty(campaignId)) {
            campaignId = "unset";
        }
        if (TextUtils.isEmpty(campaignName)) {
            campaignName = "unset";
        }
        boolean changed = false;
        // |= evaluates every update, unlike ||, so all four fields are applied even after the
        // first one reports a change, and a single snapshot covers all of them.
        if (publicProperties != null) {
            changed |= publicProperties.updateAfStatus(afStatus);
            changed |= publicProperties.updateMediaSource(mediaSource);
            changed |= publicProperties.updateCampaignId(campaignId);
            changed |= publicProperties.updateCampaignName(campaignName);
            if (changed) {
                Logger.warn("PropertiesManager", "PublicProperty update AfConversionData.  " +
                        "afStatus = " + afStatus + " mediaSource = " + mediaSource + " campaignId = " + campaignId
                        + " campaignName = " + campaignName);
                insertDynamicProperty();
            }
        }
    }

    /**
     * This setter and the two that follow write a new dynamic record only when publicProperties
     * exists and its update method reports a change.
     */
    public void updateLearningsId(final String learningsId) {
        if (publicProperties != null && publicProperties.updateLearningsId(learningsId)) {
            Logger.info("PropertiesManager", "PublicProperty update learningsId. id = " + learningsId);
            insertDynamicProperty();
        }
    }

    public void updateLuid(final String luid) {
        if (publicProperties != null && publicProperties.updateLuid(luid)) {
            Logger.info("PropertiesManager", "PublicProperty update luid. id = " + luid);
            insertDynamicProperty();
        }
    }

    public void updatePseudoId(final String pseudoId) {
        if (publicProperties != null && publicProperties.updatePseudoId(pseudoId)) {
            Logger.info("PropertiesManager", "PublicProperty update pseudoId. id = " + pseudoId);
            insertDynamicProperty();
        }
    }

    /**
     * Event properties are stored cumulatively: the new record holds the latest record's keys plus
     * this key. Example: latest {"a":"1"}; adding a=1 is rejected as repeated, adding a=2 writes
     * {"a":"2"}, and adding b=3 writes {"a":"1","b":"3"}.
     */
    @WorkerThread
    public void addEventProperty(final String key, final String value) {
        EventPropertyRecord record = null;
        boolean anyChange = false;
        if (eventProperties != null && !eventProperties.isEmpty()) {
            record = eventProperties.get(eventProperties.size() - 1);
        }
        JSONObject object;
        if (record == null) {
            object = new JSONObject();
            anyChange = true;
        } else {
            object = record.getJson();
            // A null value never equals the stored string, so it always counts as a change;
            // org.json's put with a null value removes the key.
            if (!object.has(key) || !object.optString(key, "").equals(value)) {
                anyChange = true;
            }
        }
        if (!anyChange) {
            Logger.warn("PropertiesManager", "Repeated event property.");
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        final CommitIdManager commitIdManager = CommitIdManager.getInstance();
        commitIdManager.advance();
        EventPropertyRecord eventPropertyRecord = new EventPropertyRecord(
                commitIdManager.getCurrentCommitId(), object.toString(), System.currentTimeMillis());
        long r = Database.getInstance().getDao().insertEventProperty(eventPropertyRecord);
        if (r <= 0) {
            Logger.warn("PropertiesManager", "Insert event property failed.");
        }
        // Appended even when the insert failed, keeping the list's last element in step with the
        // change just made.
        eventProperties.add(eventPropertyRecord);
        if (Logger.isDebugEnabled()) {
            Logger.debug("PropertiesManager", "add eventProperties to dataBase key = " + key);
        }
        TaskScheduler.getInstance().scheduleUpload(0, false);
    }

    /**
     * Repeats insertDynamicProperty inline, except that the commit id advances before the language
     * is set. Nothing is written when the device language equals the stored one.
     */
    public void updateLanguage() {
        final String language = DeviceUtils.getLanguage();
        if (language.equals(publicProperties.getLanguage())) {
            return;
        }
        final CommitIdManager commitIdManager = CommitIdManager.getInstance();
        commitIdManager.advance();
        Logger.info("PropertiesManager", "PublicProperty updateLanguage, language = " + language);
        publicProperties.setLanguage(language);
        DynamicPropertyRecord dynamicPropertyRecord = new DynamicPropertyRecord(
               commitIdManager.getCurrentCommitId(), publicProperties.toJson().toString(), System.currentTimeMillis());
        long r = Database.getInstance().getDao().insertDynamicProperty(dynamicPropertyRecord);
        if (r <= 0) {
            Logger.warn("PropertiesManager", "Insert dynamic property failed.");
        }
        dynamicProperties.add(dynamicPropertyRecord);
        TaskScheduler.getInstance().scheduleUpload(0, false);
    }

    /**
     * Same flow as addEventProperty, applied to the user property list and the user table, with
     * the same cumulative JSON and repeated-value check.
     */
    @WorkerThread
    public void addUserProperty(final String key, final String value) {
        UserPropertyRecord record = null;
        boolean anyChange = false;
        if (userProperties != null && !userProperties.isEmpty()) {
            record = userProperties.get(userProperties.size() - 1);
        }
        JSONObject object;
        if (record == null) {
            object = new JSONObject();
            anyChange = true;
        } else {
            object = record.getJson();
            if (!object.has(key) || !object.optString(key, "").equals(value)) {
                anyChange = true;
            }
        }
        if (!anyChange) {
            Logger.warn("PropertiesManager", "Repeated user property.");
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        final CommitIdManager commitIdManager = CommitIdManager.getInstance();
        commitIdManager.advance();
        UserPropertyRecord userPropertyRecord = new UserPropertyRecord(
                commitIdManager.getCurrentCommitId(), object.toString(), System.currentTimeMillis());
        long r = Database.getInstance().getDao().insertUserProperty(userPropertyRecord);
        if (r <= 0) {
            Logger.warn("PropertiesManager", "Insert user property failed.");
        }
        userProperties.add(userPropertyRecord);
        if (Logger.isDebugEnabled()) {
            Logger.debug("PropertiesManager", "add UserProperties to dataBase key = " + key);
        }
        TaskScheduler.getInstance().scheduleUpload(0, false);
    }


}
