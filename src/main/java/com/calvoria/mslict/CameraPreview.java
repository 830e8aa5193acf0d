/*
 * Drives a Camera it is given, but does not open, from the life cycle of its own surface:
 * surfaceCreated attaches the surface, and every surfaceChanged restarts the preview with the
 * frame and focus callbacks. The constructor only registers the view with its holder. A null
 * camera turns every callback into a no-op, and errors are only logged, so a failed start leaves
 * the screen without a preview and the caller is not told.
 */
package com.calvoria.mslict;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The QR code scanner's camera preview. Once its surface is there it shows the camera's preview
 * on it, hands every preview frame to the preview callback and starts focusing through the
 * auto-focus callback.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private final Camera mCamera;
    private final Camera.PreviewCallback mPreviewCallback;
    private final Camera.AutoFocusCallback mAutoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCb;
        mAutoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // no preview was running
        }
        try {
            // Rotates only the shown preview by 90 degrees, while the frames passed to the preview
            // callback keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // autoFocus must come after startPreview, since the camera focuses only while it
            // previews, and it calls the focus callback once for each call.
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the activity releases the camera
    }
}
