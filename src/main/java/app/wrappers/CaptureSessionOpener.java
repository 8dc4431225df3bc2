package app.wrappers;

import android.hardware.camera2.CameraDevice;

import cameracore.SessionConfig;
import concurrent.ListenableResult;
import futures.FutureAdapter;
import futureutil.AsyncMapper;
import futureutil.ImmediateFuture;

import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Turns a list of session outputs into a future that opens the capture session on the given device
 * and config.
 */
public final class CaptureSessionOpener implements AsyncMapper
{
    public final CaptureSessionHolder session;
    public final SessionConfig config;
    public final CameraDevice device;

    public CaptureSessionOpener(CaptureSessionHolder session, SessionConfig config, CameraDevice device) {
        this.session = session;
        this.config = config;
        this.device = device;
    }

    @Override
    public final ListenableResult apply(Object sessionConfigDataList) {
        List list = (List) sessionConfigDataList;
        ListenableResult result;
        // The state is read and acted on under the session lock, so it cannot change between the
        // check and the open.
        synchronized (session.lock) {
            int state = SessionStates.ordinalOf(session.state);
            // State ordinal 2 opens the session. Ordinals 0, 1 and 4 fail with
            // IllegalStateException. Every other state fails with CancellationException.
            if (state != 0 && state != 1) {
                if (state == 2) {
                    return FutureAdapter.getFuture(new SessionCompleter(device, session, config, list));
                }
                if (state != 4) {
                    CancellationException e = new CancellationException("openCaptureSession() not execute in state: "
                            .concat(SessionStates.nameOf(session.state)));
                    return new ImmediateFuture.Failed<>(e);
                }
            }
            IllegalStateException e = new IllegalStateException("openCaptureSession() should not be possible in state: "
                    .concat(SessionStates.nameOf(session.state)));
            result = new ImmediateFuture.Failed<>(e);
        }
        return result;
    }
}
