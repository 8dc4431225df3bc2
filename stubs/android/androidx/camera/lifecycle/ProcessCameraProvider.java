/*
 * Stand-in for CameraX's ProcessCameraProvider (the camera is a device; CameraX is not served): one provider
 * per process, handed out as an already completed future. It binds use cases to a camera (both default
 * cameras exist) and unbinds them; a bound ImageCapture takes that camera's plain solid picture.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new Completed<>(INSTANCE);
    }

    /**
     * lifecycleOwner is ignored here, so use cases stay bound until unbindAll. CameraX itself
     * unbinds them when the owner's lifecycle is destroyed.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase.getBoundCamera() != null && useCase.getBoundCamera() != cameraSelector) {
                throw new IllegalStateException("Use case already bound to a different camera");
            }
            useCase.setBoundCamera(cameraSelector);
            if (!bound.contains(useCase)) {
                bound.add(useCase);
            }
        }
        return new Camera() { };
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.setBoundCamera(null);
        }
        bound.clear();
    }

    private static final class Completed<V> implements ListenableFuture<V> {
        private final V value;

        Completed(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
