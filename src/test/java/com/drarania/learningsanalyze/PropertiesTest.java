/*
 * Checks PropertiesManager's stored property history against the database after a restart. User
 * properties become one merged record per real change, and conversion-data updates add dynamic
 * snapshots that trimHistory can prune.
 */
package com.drarania.learningsanalyze;

import static org.junit.Assert.assertEquals;

import com.drarania.learningsanalyze.repository.database.Database;
import com.drarania.learningsanalyze.session.PropertiesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {

    private final PropertiesManager manager = PropertiesManager.getInstance();

    @Before
    public void setUp() throws Exception {
        AnalyticsTestSupport.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userPropertiesMergeIntoOneRecordPerChangeAndRepeatsWriteNothing() {
        // Four calls give three records. The repeated vip=1 adds nothing, while vip=2 and lang=de
        // each add a record holding the merged map, so the third record is
        // {"vip":"2","lang":"de"}.
        manager.addUserProperty("vip", "1");
        manager.addUserProperty("vip", "1");
        manager.addUserProperty("vip", "2");
        manager.addUserProperty("lang", "de");

        assertEquals(3, manager.getUserProperties().size());
        assertEquals("{\"vip\":\"2\",\"lang\":\"de\"}", manager.getUserProperties().get(2).getJsonString());
        assertEquals(3, Database.getInstance().getDao().queryUserProperties().size());
    }

    @Test
    public void emptyAttributionIsStoredAsUnsetOnceAndTrimKeepsTheNewestSnapshot() throws Exception {
        int snapshots = manager.getDynamicProperties().size();
        // An empty map and null must count as the same missing attribution: only one snapshot is
        // added, and its campaign_name is "unset".
        manager.updateAfConversionData(Collections.emptyMap());
        manager.updateAfConversionData(null);
        assertEquals(snapshots + 1, manager.getDynamicProperties().size());
        String newest = manager.getDynamicProperties().get(snapshots).getJsonString();
        assertEquals("unset", new org.json.JSONObject(newest).getString("campaign_name"));

        // After trimHistory(0) the database must hold exactly one snapshot, the newest, with its
        // JSON unchanged.
        manager.trimHistory(0);
        assertEquals(1, Database.getInstance().getDao().queryDynamicProperties().size());
        assertEquals(newest, Database.getInstance().getDao().queryDynamicProperties().get(0).getJsonString());
    }
}
