/*
 * Parses the experiment-to-group JSON with Gson, merges two such documents experiment by
 * experiment, or picks one group per experiment from the bundled definition using a stable hash of
 * the group id. Missing or empty JSON parses to an empty map, so callers get a usable instance.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The chosen group of every experiment, by experiment id. Its JSON is the disk cache, the default
 * result and the server's answer:
 * {"experiments":{"exp":{"tag":"exp_b","traceId":"t2","params":{"key":1}}}}
 */
public class AbFinalData {

    public Map<String, Group> experiments = new TreeMap<>();

    public static class Group {
        public String tag;
        public String traceId;
        public Map<String, Object> params;
    }

    /** The bundled definition: each experiment's groups with their shares. */
    private static class AssetsData {
        List<AssetsExperiment> experiments;
    }

    private static class AssetsExperiment {
        String id;
        List<AssetsGroup> groups;
    }

    private static class AssetsGroup extends Group {
        int share;
    }

    /** The incoming experiments replace those of the base; the others of the base stay. */
    public static AbFinalData createFrom(Gson gson, String baseJson, String incomingJson) {
        // putAll swaps whole groups by experiment id. A base with experiments a and b and an
        // incoming document with b and c gives a from the base, and b and c from the incoming
        // data.
        AbFinalData result = parse(gson, baseJson);
        result.experiments.putAll(parse(gson, incomingJson).experiments);
        return result;
    }

    private static AbFinalData parse(Gson gson, String json) {
        // Null or empty JSON, or JSON that Gson reads as null, becomes an empty instance and does
        // not throw.
        AbFinalData data = TextUtils.isEmpty(json) ? null : gson.fromJson(json, AbFinalData.class);
        if (data == null) {
            data = new AbFinalData();
        }
        // An explicit null for experiments in the JSON leaves the field null after Gson. This puts
        // an empty map back, so callers can iterate without a check.
        if (data.experiments == null) {
            data.experiments = new TreeMap<>();
        }
        return data;
    }

    /**
     * Chooses one group per experiment of the bundled definition: the group id and experiment id
     * give a bucket, and the groups' shares split the buckets in order.
     */
    public static AbFinalData createFromAssetsData(Context context, Gson gson, String groupId, String assetsJson) {
        AbFinalData result = new AbFinalData();
        AssetsData assets = gson.fromJson(assetsJson, AssetsData.class);
        for (AssetsExperiment experiment : assets.experiments) {
            int total = 0;
            for (AssetsGroup group : experiment.groups) {
                total += group.share;
            }
            // If an experiment's shares add up to zero or less, it gets no entry and is absent
            // from the result.
            if (total <= 0) {
                continue;
            }
            // floorMod keeps the bucket in 0..total-1 even when the hash is negative. With shares
            // 50 and 50 and a bucket of 73: 73-50=23 keeps going, and 23-50=-27 picks the second
            // group. A share of 0 can never make the bucket negative, so such a group is never
            // chosen.
            int bucket = Math.floorMod((experiment.id + ":" + groupId).hashCode(), total);
            for (AssetsGroup group : experiment.groups) {
                bucket -= group.share;
                if (bucket < 0) {
                    // Only tag, traceId and params are copied into a plain Group, so the share is
                    // not carried into the result.
                    Group chosen = new Group();
                    chosen.tag = group.tag;
                    chosen.traceId = group.traceId;
                    chosen.params = group.params;
                    result.experiments.put(experiment.id, chosen);
                    break;
                }
            }
        }
        return result;
    }
}
