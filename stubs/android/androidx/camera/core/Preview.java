/*
 * Stand-in for CameraX's Preview (the camera is a device; CameraX is not served): it takes the surface
 * provider it is given and draws nothing.
 */
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where the preview frames go; the app only hands one on (PreviewView's). */
    public interface SurfaceProvider {
    }

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
