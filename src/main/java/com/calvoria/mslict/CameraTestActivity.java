/*
 * A portrait barcode scanner that returns its result through setResult with a "Code" extra. The
 * extra holds the decoded text, or an empty string when the user cancels or presses back, home or
 * menu. Every preview frame goes to a ZBar ImageScanner, and the first successful scan stops the
 * preview and finishes the activity. Autofocus runs as a loop: each focus callback posts
 * doAutoFocus one second later, which focuses again while previewing is true. The camera is
 * released in onPause and reopened, with a new preview view, in onResume.
 */
package com.calvoria.mslict;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvoria.quantum.R;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;

@SuppressWarnings("deprecation")
public class CameraTestActivity extends Activity {
    private Camera mCamera;
    CameraPreview mPreview;
    private Handler autoFocusHandler;

    TextView tvPrompt;
    Button btnCancel;

    ImageScanner scanner;

    private boolean barcodeScanned = false;
    /**
     * Shared by the frame callback, releaseCamera and the autofocus loop; once false, doAutoFocus
     * stops requesting focus.
     */
    private boolean previewing = true;

    static {
        // Loads the native iconv library once, when the class is initialized, before any scanner
        // is created.
        System.loadLibrary("iconv");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        autoFocusHandler = new Handler();
        mCamera = getCameraInstance();

        /* Instance barcode scanner */
        scanner = new ImageScanner();

        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        preview.addView(mPreview);

        tvPrompt = (TextView)findViewById(R.id.scanText);
        btnCancel = (Button)findViewById(R.id.ScanButton);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Code", "");

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** Handle key presses */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key events are consumed, not only these three.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent();
            intent.putExtra("Code", "");

            setResult(RESULT_OK, intent);
            finish();
        }

        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCamera is null only after releaseCamera, so this rebuilds the preview only after a
        // pause; the first onResume after onCreate finds the camera already open.
        if (mCamera == null) {
            mCamera = getCameraInstance();
            previewing = true;
            FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
            preview.removeView(mPreview);
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            preview.addView(mPreview);
        }
    }

    /** Access camera */
    public static Camera getCameraInstance(){
        // Camera.open throws when the camera cannot be opened, for example while another app holds
        // it; this method then returns null.
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e){

        }

        return c;
    }


    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            // The frame callback is detached before release so no frame is delivered for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private Runnable doAutoFocus = new Runnable() {

        @Override
        public void run() {

            if (previewing && mCamera != null)
                mCamera.autoFocus(autoFocusCB);
        }
    };


    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters camParams = camera.getParameters();
            Camera.Size size = camParams.getPreviewSize();

            /* get preview data */
            Image barcode = new Image(size.width, size.height, "Y800");
            // "Y800" reads the frame as 8-bit grayscale of width × height; an NV21 preview begins
            // with exactly that luma plane, so the chroma bytes after it are ignored.
            barcode.setData(data);

            int result = scanner.scanImage(barcode);

            // scanImage returns the number of symbols found; zero means scanning continues with
            // the next frame.
            if(result != 0) {
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                // When several symbols decode, each one replaces the result in turn, so the caller
                // receives the last.
                for(Symbol sym : scanner.getResults()) {
                    tvPrompt.setText(sym.getData());
                    barcodeScanned = true;

                    Intent intent = new Intent();
                    intent.putExtra("Code", sym.getData());

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Reschedules whether or not focusing succeeded, so focus is retried every second
            // while previewing.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
}
