/*
 * Stand-in for Play services' Tasks (play-services-tasks is not served): makes the already-completed Tasks the
 * location stand-ins return.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
