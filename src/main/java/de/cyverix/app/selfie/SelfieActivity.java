package de.cyverix.app.selfie;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import de.cyverix.app.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * The photosharing module's camera, started by MeetingActivity with the module name. It needs the
 * camera permission: without it the system asks, and after a refusal a dialog explains why the
 * screen needs the camera and asks again (or opens the app settings once the system no longer asks).
 * A picture taken opens SelfiePreviewActivity.
 */
public class SelfieActivity extends SelfieBaseActivity {

    private static final String TAG = "RACE-APP-1879-SelfieActivity";

    static final String PICTURE_FILE = "picture.jpg";

    private PreviewView previewView;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    // A selfie starts with the front camera.
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config the base class has already started the reload and finished this screen.
        if (getMissingConfig()) return;

        setContentView(R.layout.activity_selfie);
        previewView = findViewById(R.id.selfie_camera_preview);
        findViewById(R.id.selfie_close).setOnClickListener(new SelfieDispatchClickListener(0, this));
        findViewById(R.id.selfie_take_picture).setOnClickListener(new SelfieNavigationClickListener(this, 0));
        findViewById(R.id.selfie_switch_camera).setOnClickListener(new SelfieNavigationClickListener(this, 1));

        if (hasCameraPermission()) {
            startCamera();
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showPermissionDialog();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE_CAMERA) return;
        // An empty result means the request was cancelled, which counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            showPermissionDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the app settings: the camera may have been allowed there.
        if (cameraProvider == null && hasCameraPermission()) {
            startCamera();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
    }

    private void showPermissionDialog() {
        SelfieDialogClickListener listener = new SelfieDialogClickListener(0, this);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.selfie_camera_permission_title)
                .setMessage(R.string.selfie_camera_permission_message)
                .setPositiveButton(R.string.selfie_camera_permission_allow, listener)
                .setNegativeButton(R.string.selfie_camera_permission_close, listener)
                .setCancelable(false)
                .show();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "No camera provider", e);
                return;
            }
            bindCamera();
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds the preview and the picture use case to the chosen camera, replacing what was bound.
     */
    private void bindCamera() {
        if (cameraProvider == null || isFinishing()) return;
        cameraProvider.unbindAll();
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        imageCapture = new ImageCapture.Builder().build();
        try {
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
        } catch (IllegalArgumentException e) {
            // The device has no camera of that facing.
            Log.e(TAG, "Camera not available", e);
            imageCapture = null;
        }
    }

    /**
     * Positive asks for the camera again, or opens the app settings when the system no longer
     * asks; negative closes the screen, which can't work without the camera.
     */
    public static void onPermissionDialogClick(SelfieActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            activity.requestCameraPermission();
        } else {
            activity.openAppSettings();
        }
    }

    public static void onCloseClick(SelfieActivity activity, View view) {
        activity.finish();
    }

    /**
     * Saves the picture to the selfie folder and opens the preview with it. Nothing happens
     * while no camera is bound.
     */
    public static void onTakePictureClick(SelfieActivity activity, View view) {
        if (activity.imageCapture == null) return;
        File picture = activity.getSelfieFile(PICTURE_FILE);
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(picture).build();
        activity.imageCapture.takePicture(options, ContextCompat.getMainExecutor(activity),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        activity.startSelfieScreen(SelfiePreviewActivity.class, picture);
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        Log.e(TAG, "Picture failed", exception);
                        Toast.makeText(activity, R.string.selfie_picture_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Front to back camera and back again.
     */
    public static void onSwitchCameraClick(SelfieActivity activity, View view) {
        activity.cameraSelector = activity.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
                ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;
        activity.bindCamera();
    }
}
