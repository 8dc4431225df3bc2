package app.wrappers;

import androidx.camera.core.p1_2;

public final class UseCaseRunnable implements Runnable
{
    public final CameraInstance camera;
    public final p1_2 useCase;
    public final int kind;

    public UseCaseRunnable(CameraInstance camera, p1_2 useCase, int mode) {
        this.kind = mode;
        this.camera = camera;
        this.useCase = useCase;
    }

    @Override
    public final void run() {

        switch(kind) {
            case 0: {
                CameraInstance instance = camera;
                p1_2 useCaseInternal = useCase;

                instance.debugLog("Use case " + useCaseInternal + " INACTIVE", null);
                // The key is h() followed by hashCode(). Both branches build it the same way so
                // they address the same use-case entry.
                String configId = useCaseInternal.h() + useCaseInternal.hashCode();
                instance.useCaseState.setUseCaseInactive(configId);
                // The session config is recomputed after the use case is marked inactive.
                instance.updateCaptureSessionConfig();
                break;
            }
            default: {
                CameraInstance instance = camera;
                p1_2 useCaseInternal = useCase;

                instance.debugLog("Use case " + useCaseInternal + " RESET", null);
                instance.useCaseState.updateUseCase(useCaseInternal.h() + useCaseInternal.hashCode(), useCaseInternal.b);
                // The session is reset before the config is updated. It is reopened only when the
                // camera state equals 4.
                instance.resetCaptureSession(false);
                instance.updateCaptureSessionConfig();

                if (instance.state == 4) {
                    instance.openCaptureSession();
                }
                break;
            }
        }
    }
}
