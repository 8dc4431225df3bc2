/*
 * Stand-in for CameraX's UseCase (the camera is a device; CameraX is not served): the base of Preview and
 * ImageCapture, bound to one camera by ProcessCameraProvider.
 */
package androidx.camera.core;

public abstract class UseCase {

    private CameraSelector boundCamera;

    UseCase() {
    }

    /** Stand-in only (not in the real API): the camera this use case is bound to, or null. */
    public CameraSelector getBoundCamera() {
        return boundCamera;
    }

    /** Stand-in only (not in the real API): called by ProcessCameraProvider on bind (camera) and unbind (null). */
    public void setBoundCamera(CameraSelector camera) {
        boundCamera = camera;
    }
}
