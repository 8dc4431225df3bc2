/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics sends to a hosted service that is not reached from
 * here): the fields set and the hits sent go nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker(String trackingId) {
    }

    public synchronized void set(String key, String value) {
        if (key == null) {
            throw new NullPointerException("Key should be non-null");
        }
    }

    public synchronized void send(Map<String, String> params) {
    }
}
