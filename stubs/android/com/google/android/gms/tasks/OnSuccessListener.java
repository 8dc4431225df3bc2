/*
 * Stand-in for Play services' OnSuccessListener (play-services-tasks is not served; its only users here are the
 * location stand-ins): told the result of a Task that succeeded.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
