/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics sends to a hosted service that is not reached from
 * here): fields set on the tracker go with every later hit, and each hit sent is kept, so tests can see them.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        if (key == null) {
            throw new NullPointerException("Key should be non-null");
        }
        fields.put(key, value);
    }

    /** The hit's own parameters win over the tracker's fields of the same name. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    /** Stand-in view (not in the real API): every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
