package app.wrappers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cameracore.CameraRegistry;
import de.cyverix.app.favorites.FavoritesActivity;
import de.cyverix.app.home.MeetingActivity;
import de.cyverix.app.home.SplashActivity;
import de.cyverix.app.map.widget.AthleteDetailFragment;
import de.cyverix.app.tracking.TrackingFragment;
import encoding.PayloadEncoding;
import eventstore.EventStore;
import eventstore.Store;
import executors.SharedExecutors;
import futures.FutureAdapter;
import guard.StoreGuard;
import listeners.ListenerSource;
import support.CommonUtils;
import tasks.CompleteListener;
import tasks.SuccessListener;
import tasks.TaskContinuation;
import tasks.TaskHandle;
import tasks.TaskSource;
import viewcompat.InsetsListener;
import viewcompat.WindowInsetsData;

import java.util.concurrent.ExecutorService;

/**
 * One instance serves several callback interfaces. Kind selects the branch, and target must match
 * the type that branch casts to.
 */
public final class EventRelay implements
        FutureAdapter.Resolver,
        StoreGuard.Work,
        EventStore.Query,
        TaskContinuation,
        CompleteListener,
        ListenerSource.Listener,
        SwipeRefreshLayout.OnRefreshListener,
        InsetsListener,
        SuccessListener,
        androidx.activity.result.b_2
{
    public final int kind;
    public final Object target;

    /** multiplexing constructor */
    public EventRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String attachCompleter(FutureAdapter.Completer completer) {
        switch (kind) {
            case 0: {
                CameraInstance context = (CameraInstance) target;
                // A camera takes its release completer only once. A second attach fails the check
                // rather than overwriting it.
                CommonUtils.checkState("Camera can only be released once, so release completer should be null on creation.", context.releaseCompleter == null);
                context.releaseCompleter = completer;
                return "Release[camera=" + context + "]";
            }
            case 1: {
                androidx.camera.core.q_2 cameraX = (androidx.camera.core.q_2)target;
                // The shutdown runnable (kind 2) is registered while the shared static lock is
                // held, and the completer is passed along with it.
                synchronized(androidx.camera.core.q_2.m)
                {
                    androidx.camera.core.q_2.p_3.d(new DispatchRunnable(2, cameraX, completer), CommonUtils.directExecutor());
                }
                return "CameraX shutdown";
            }
            default: {
                final CameraRegistry registry = (CameraRegistry) this.target;
                synchronized (registry.lock)
                {
                    // The deinit completer is replaced under the registry lock. Any earlier one is
                    // overwritten, not completed.
                    registry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        EventStore context = (EventStore) target;
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) obj;
        PayloadEncoding encoding = EventStore.encoding;
        // This clears all dropped-event rows and then stamps the current clock time as the last
        // metrics upload. Both statements run on the database passed in.
        sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
        // The time is read once, when the statement is built, and is concatenated as a number.
        SQLiteStatement statement = sqLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + context.clock.time());
        statement.execute();
        return null;
    }

    @Override
    public final void onComplete(TaskHandle task) {
        com.google.firebase.messaging.i0_2.a_2 request = (com.google.firebase.messaging.i0_2.a_2) target;
        int unused = com.google.firebase.messaging.h0_2.b;
        request.b.d(null);
    }

    @Override
    public final void b(Object x) {
        SplashActivity.handleSplashResult((SplashActivity) target, (Void) x);
    }

    @Override
    public final void c(Object x) {
        TrackingFragment.handleTrackingResult((TrackingFragment) target, (Boolean) x);
    }

    @Override
    public final Object execute() {
        return ((Store) target).cleanUp();
    }

    @Override
    public final WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets) {
        // Only kind 9 routes to MeetingActivity. Every other kind routes to AthleteDetailFragment.
        switch (kind) {
            case 9: return MeetingActivity.applyWindowInsets((MeetingActivity)target, v, insets);
            default:return AthleteDetailFragment.applyWindowInsets((AthleteDetailFragment)target, v, insets);
        }
    }

    @Override
    public final void onRefresh() {
        FavoritesActivity.refreshFavorites((FavoritesActivity) target);
    }

    @Override
    public final Object onTaskDone(TaskHandle task) {
        TaskSource source = (TaskSource) target;
        ExecutorService executor = SharedExecutors.executor;
        // A task that is unsuccessful and has no exception leaves the source with neither a result
        // nor an exception. The method always returns null.
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else if (task.getException() != null) {
            source.setException(task.getException());
        }
        return null;
    }
}
