/*
 * Stand-in for Play services' FusedLocationProviderClient (play-services-location needs the Play services app on a
 * device, which does not exist here). The device is one settable position shared by every client: none at first;
 * a test or the start sets it with setCurrentLocation. The last location is that position, and each position set
 * is delivered to every callback registered for updates, on the callback's looper.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final Object LOCK = new Object();

    private static Location currentLocation;

    private static final Map<LocationCallback, Handler> UPDATE_CALLBACKS = new LinkedHashMap<>();

    FusedLocationProviderClient() {
    }

    /** The device's current position, or null while it has none. */
    public Task<Location> getLastLocation() {
        synchronized (LOCK) {
            return Tasks.forResult(currentLocation == null ? null : new Location(currentLocation));
        }
    }

    /**
     * Registers the callback; it hears the current position at once if there is one, then every new one. The
     * looper may be null on a thread that has its own.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
        }
        Handler handler = new Handler(target);
        Location fix;
        synchronized (LOCK) {
            UPDATE_CALLBACKS.put(callback, handler);
            fix = currentLocation;
        }
        if (fix != null) {
            deliver(callback, handler, fix);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (LOCK) {
            UPDATE_CALLBACKS.remove(callback);
        }
        return Tasks.forResult(null);
    }

    private static void deliver(LocationCallback callback, Handler handler, Location fix) {
        Location copy = new Location(fix);
        handler.post(() -> {
            boolean registered;
            synchronized (LOCK) {
                registered = UPDATE_CALLBACKS.get(callback) == handler;
            }
            // A callback removed after the post hears nothing more.
            if (registered) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(copy)));
            }
        });
    }

    /**
     * Stand-in control (not in the real API): moves the device to the given position (null: no position) and tells
     * every registered callback about a new one.
     */
    public static void setCurrentLocation(Location location) {
        List<Map.Entry<LocationCallback, Handler>> listeners;
        synchronized (LOCK) {
            currentLocation = location == null ? null : new Location(location);
            listeners = new ArrayList<>(UPDATE_CALLBACKS.entrySet());
        }
        if (location != null) {
            for (Map.Entry<LocationCallback, Handler> listener : listeners) {
                deliver(listener.getKey(), listener.getValue(), location);
            }
        }
    }
}
