/*
 * Stand-in for CameraX's Camera (the camera is a device; CameraX is not served): what bindToLifecycle hands
 * back. The app calls none of its members.
 */
package androidx.camera.core;

public interface Camera {
}
