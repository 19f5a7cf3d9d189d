/*
 * Builds the data in use from an AbFinalData and the stored set of dyed trace ids, and turns that
 * set into and out of a comma-separated string for storage. The groups list and the flat params
 * map come from the same walk over the experiments, so getAllTag and getDyeingTag list tags in
 * that walk's order.
 */
package com.minovex.abtest.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The data in use: the params of every chosen group in one map (whole numbers as Integer), their
 * tags, and the trace ids that have been dyed (exposed).
 */
public class AbTestData {

    private final Map<String, Object> data = new HashMap<>();
    private final List<AbFinalData.Group> groups = new ArrayList<>();
    private final Set<String> dyedTraceIds = new TreeSet<>();

    /** Dyed trace ids that no chosen group has any more are dropped. */
    public static AbTestData create(AbFinalData finalData, Set<String> dyedTraceIds) {
        AbTestData abTestData = new AbTestData();
        for (AbFinalData.Group group : finalData.experiments.values()) {
            abTestData.groups.add(group);
            if (group.params != null) {
                for (Map.Entry<String, Object> param : group.params.entrySet()) {
                    // All groups' params share one map: when two groups set the same key, the
                    // group visited later wins.
                    abTestData.data.put(param.getKey(), narrow(param.getValue()));
                }
            }
            if (group.traceId != null && dyedTraceIds.contains(group.traceId)) {
                abTestData.dyedTraceIds.add(group.traceId);
            }
        }
        return abTestData;
    }

    private static Object narrow(Object value) {
        // Gson reads untyped JSON numbers as Double. 1.0 becomes Integer 1, while 1.5, NaN and
        // 3e10 (outside the int range) stay Double.
        if (value instanceof Double) {
            double number = (Double) value;
            if (number == Math.rint(number) && number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                return (int) number;
            }
        }
        return value;
    }

    public static Set<String> deserializationDyeingTag(String tag) {
        Set<String> traceIds = new TreeSet<>();
        if (!TextUtils.isEmpty(tag)) {
            // "t1,t2" gives {t1, t2}; duplicates collapse and the TreeSet sorts them.
            traceIds.addAll(Arrays.asList(tag.split(",")));
        }
        return traceIds;
    }

    public static String serializationDyeingTag(AbTestData abTestData) {
        // The TreeSet gives ids in sorted order, so the stored string does not depend on the order
        // they were dyed in.
        return TextUtils.join(",", abTestData.dyedTraceIds);
    }

    /** @return true when the trace id belongs to a chosen group and was not dyed yet */
    public boolean dyeing(String traceId) {
        for (AbFinalData.Group group : groups) {
            if (TextUtils.equals(group.traceId, traceId)) {
                // Set.add returns false for an id that is already dyed, so repeating the call
                // reports false and changes nothing.
                return dyedTraceIds.add(traceId);
            }
        }
        return false;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getAllTag() {
        List<String> tags = new ArrayList<>();
        for (AbFinalData.Group group : groups) {
            tags.add(group.tag);
        }
        return TextUtils.join(",", tags);
    }

    public String getDyeingTag() {
        List<String> tags = new ArrayList<>();
        for (AbFinalData.Group group : groups) {
            if (group.traceId != null && dyedTraceIds.contains(group.traceId)) {
                tags.add(group.tag);
            }
        }
        return TextUtils.join(",", tags);
    }
}
