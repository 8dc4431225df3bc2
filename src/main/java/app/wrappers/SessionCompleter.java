package app.wrappers;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

import cameracore.CameraDetails;
import cameracore.CaptureConfig;
import cameracore.SessionConfig;
import futures.FutureAdapter;

import java.util.ArrayList;
import java.util.List;

/** multiplexing attachCompleter context */
public final class SessionCompleter implements FutureAdapter.Resolver
{
    public final int stage;
    public final Object device;
    public final Object config;
    public final List outputs;
    public final Object session;


    public SessionCompleter(CameraDevice device, CaptureSessionHolder holder, SessionConfig config, List list) {
        stage = 0;
        session = holder;
        outputs = list;
        this.config = config;
        this.device = device;
    }

    public SessionCompleter(androidx.camera.core.h0_2 session, CaptureConfig.Builder config, ArrayList configBuilder, CameraDetails device) {
        stage = 1;
        this.session = session;
        this.config = config;
        this.outputs = configBuilder;
        this.device = device;
    }

    @Override
    public final String attachCompleter(FutureAdapter.Completer completer) throws CameraAccessException {
        switch(stage) {
            // The default branch covers stage 0, the only other value the constructors set.
            default: {
                CaptureSessionHolder holder = (CaptureSessionHolder) session;
                List list = outputs;
                SessionConfig sessionConfig = (SessionConfig) config;
                CameraDevice device = (CameraDevice) this.device;
                synchronized (holder.lock) {
                    // Open is called while the holder lock is held and receives the completer.
                    // This method only passes it on and returns a label.
                    holder.open(device, sessionConfig, completer, list);
                    return "openCaptureSession[session=" + holder + "]";
                }
            }
            case 1: {
                CaptureConfig.Builder builder = (CaptureConfig.Builder) config;
                androidx.camera.core.h0_2 activeSession = (androidx.camera.core.h0_2) session;
                CameraDetails camera = (CameraDetails) device;
                androidx.camera.core.h0_2.h_2 defaults = androidx.camera.core.h0_2.y;

                // The callback is added before build, so the built config carries it.
                builder.addCallback(new androidx.camera.core.l0_2(completer));

                CaptureConfig captureConfig = builder.build();
                // The built config is appended to the list the caller supplied, so the caller sees
                // it after this returns.
                outputs.add(captureConfig);
                // The returned id is not used.
                camera.getId();
                return "issueTakePicture[stage=0]";
            }
        }
    }
}
