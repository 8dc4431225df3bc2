/*
 * Stand-in for Play services' Task (play-services-tasks is not served; its only users here are the location
 * stand-ins). The device answers at once, so every Task is already complete with its result; success listeners are
 * called on the main thread's next turn, as Play services calls them.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
