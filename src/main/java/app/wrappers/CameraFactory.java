package app.wrappers;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;

import cameracompat.CameraManagerAccess;
import cameracompat.CameraManagerAccessImpl;
import cameracore.CameraProvider;
import cameracore.CameraStateRegistry;
import cameracore.CameraThreadConfig;
import cameracore.ThreadConfig;
import camerautil.CameraErrors;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Creates camera instances that share one state registry and the manager access built from the
 * thread config's handler.
 */
public final class CameraFactory implements CameraProvider
{
    public final ThreadConfig config;
    public final CameraStateRegistry registry;
    public final CameraManagerAccess cameraManager;

    public CameraFactory(Context context, CameraThreadConfig provider) {
        config = provider;
        registry = new CameraStateRegistry();
        cameraManager = CameraManagerAccess.from(context, provider.handler);
    }

    @Override
    public final LinkedHashSet getCameraIds() throws CameraUnavailableException {
        try {
            // This assumes the manager access is backed by CameraManagerAccessImpl.
            CameraManagerAccessImpl cameraCoreCompat = (CameraManagerAccessImpl) cameraManager.impl;
            String[] cameraIds;
            try {
                // The platform exception is wrapped into the compat type, and the outer catch
                // turns that into CameraUnavailableException. Callers therefore see only that
                // type.
                cameraIds = cameraCoreCompat.cameraManager.getCameraIdList();
            } catch (CameraAccessException e) {
                throw CameraAccessExceptionCompat.a(e);
            }
            // A LinkedHashSet keeps the platform's id order while dropping duplicates.
            return new LinkedHashSet<String>(Arrays.asList(cameraIds));
        } catch (CameraAccessExceptionCompat e) {
            throw CameraErrors.toUnavailable(e);
        }
    }

    @Override
    public final CameraInstance createCamera(String id) throws CameraUnavailableException {
        // The id list is queried on every call. An unknown id raises IllegalArgumentException, not
        // CameraUnavailableException.
        if (getCameraIds().contains(id)) {
            return new CameraInstance(cameraManager, id, registry,
                    config.getExecutor(), config.getSchedulerHandler());
        }
        throw new IllegalArgumentException("The given camera id is not on the available camera id list.");
    }
}
