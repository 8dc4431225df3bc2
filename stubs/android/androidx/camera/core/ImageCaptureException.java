/*
 * Stand-in for CameraX's ImageCaptureException (the camera is a device; CameraX is not served).
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
    }
}
