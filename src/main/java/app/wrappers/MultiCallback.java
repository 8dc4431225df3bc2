package app.wrappers;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import de.cyverix.app.leaderboard.LeaderboardActivity;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;

import encoding.PayloadEncoding;
import eventstore.EventStore;
import futures.FutureAdapter;
import guard.StoreGuard;
import inject.DeferredValue;
import inject.ValueProvider;
import mapping.Mapper;
import nativecomponent.NativeComponent;
import nativecomponent.NativeComponentProxy;
import scheduling.WorkRescheduler;
import support.CommonUtils;
import tasks.CompleteListener;
import tasks.TaskHandle;
import transport.TransportTarget;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * One instance serves several callback interfaces. Where an interface has more than one branch,
 * kind picks it, and target must be of the type that branch casts to.
 */
public final class MultiCallback implements
        FutureAdapter.Resolver,
        Mapper,
        StoreGuard.Work,
        EventStore.Query,
        DeferredValue.Handler,
        CompleteListener,
        AgeGroupAsyncTask.AgeGroupsFinalLoader
{
    public final int kind;
    public final Object target;

    /** multiplexing constructor */
    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(TaskHandle task) {
        com.google.firebase.messaging.g0_2.a((Intent) target);
    }

    @Override
    public final String attachCompleter(FutureAdapter.Completer completer) {
        // Kind 0 expects a CaptureSessionHolder target. Every other kind expects the camera-core
        // target.
        switch (kind) {
            case 0: {
                CaptureSessionHolder session = (CaptureSessionHolder) target;
                synchronized (session.lock) {
                    // This runs under the session lock. A second attach while a release completer
                    // is still held fails the state check instead of replacing it.
                    CommonUtils.checkState("Release completer expected to be null", session.releaseCompleter == null);
                    session.releaseCompleter = completer;
                    return "Release[session=" + session + "]";
                }
            }
            default: {
                androidx.camera.core.x0_2 context = (androidx.camera.core.x0_2) target;

                FutureAdapter.Completer<Pair<androidx.camera.core.x0_2.e_2, Executor>> previous = context.l;
                // Only one pending completer is kept. A replaced one is cancelled so its future
                // does not stay open.
                if (previous != null) {
                    previous.setCancelled();
                }
                context.l = completer;
                // If j is already present, the new completer resolves at once and the field is
                // cleared, so it is never set twice.
                if (context.j != null) {
                    completer.set(new Pair<>(context.j, context.k));
                    context.l = null;
                }

                return "surface provider and executor future";
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 1: {
                androidx.camera.core.q_2 cameraX = (androidx.camera.core.q_2) target;
                // Kind 1 ignores its Void input and returns the target unchanged.
                Void unused = (Void) obj;
                Object lock = androidx.camera.core.q_2.m;
                return cameraX;
            }
            default: {
                Map map = (Map) target;
                Cursor cursor = (Cursor) obj;
                PayloadEncoding encoding = EventStore.encoding;
                // Rows are grouped by the long in column 0 into sets created on first use. An
                // empty cursor leaves the map untouched. The result lives in the target map, not
                // in the return value.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    Set set = (Set) map.get(id);
                    if (set == null) {
                        set = new HashSet<>();
                        map.put(id, set);
                    }
                    set.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            }
        }
    }

    @Override
    public final void onNativeComponentReady(ValueProvider provider) {
        NativeComponentProxy context = (NativeComponentProxy) target;
        // Level 3 is Log.DEBUG, so this message appears only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        NativeComponent component = (NativeComponent) provider.get();
        context.component.set(component);
    }

    @Override
    public final Object execute() {
        WorkRescheduler context = (WorkRescheduler) target;
        // Each context loaded from the event store is handed to the scheduler once.
        for (TransportTarget transportTarget : context.eventStore.loadContexts()) {
            context.scheduler.schedule(transportTarget, 1);
        }
        return null;
    }

    @Override
    public final void onAgeGroupsLoadFinished(boolean z) {
        LeaderboardActivity.handleAgeGroupsLoaded((LeaderboardActivity)target, z);
    }
}
