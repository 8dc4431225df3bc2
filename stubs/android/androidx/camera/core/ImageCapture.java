/*
 * Stand-in for CameraX's ImageCapture (the camera is a device; CameraX is not served). A picture is a plain
 * solid JPEG, 480 x 640, in one colour per lens facing (FRONT_PICTURE_COLOR, BACK_PICTURE_COLOR), written to
 * the output file; the callback then runs on the given executor, as the real one reports after the capture.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    /** Stand-in only: the colour of the front camera's pictures. */
    public static final int FRONT_PICTURE_COLOR = Color.rgb(0xC8, 0x96, 0x6E);
    /** Stand-in only: the colour of the back camera's pictures. */
    public static final int BACK_PICTURE_COLOR = Color.rgb(0x3C, 0x6E, 0x96);

    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        CameraSelector camera = getBoundCamera();
        if (camera == null) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
            return;
        }
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(camera.getLensFacing() == CameraSelector.LENS_FACING_FRONT
                ? FRONT_PICTURE_COLOR : BACK_PICTURE_COLOR);
        try (OutputStream out = new FileOutputStream(options.file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_FILE_IO, "Failed to write the picture", e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /** What the capture saved; the app reads the file it asked for. */
    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
