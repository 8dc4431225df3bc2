/*
 * Stand-in for Firebase Crashlytics (firebase-crashlytics reports to a hosted service that is not reached from here):
 * one instance per process; the log lines go nowhere.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void log(String message) {
    }
}
