/*
 * Stand-in for CameraX's Preview (the camera is a device; CameraX is not served): it keeps the surface
 * provider it is given and draws nothing.
 */
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where the preview frames go; the app only hands one on (PreviewView's). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Stand-in only (not in the real API): the surface provider last set, or null. */
    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
