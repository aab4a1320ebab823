/*
 * Runs a camera preview inside a frame layout and turns its frames into scan results. startCamera
 * opens and configures the camera, and startPreview begins the preview only once a camera exists
 * and the surface has been created, in whichever order those happen; surfaceDestroyed undoes the
 * surface part. Spotting is a separate flag: while it is set, each handled frame re-arms a
 * one-shot callback, so frames are decoded one after another and never overlap. A subclass
 * supplies processData, and the flags mPreviewing, mSpotting and mDark carry state between the
 * lifecycle, spotting and brightness paths.
 */
package com.galteLix.app.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Camera preview with a scan box over it. While spotting, each preview frame (NV21, taken one at
 * a time with a one-shot preview callback) is checked for low light and handed to processData; the
 * first text found stops spotting and goes to the delegate. Call startSpot again to scan on.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Every call site checks for a null delegate, and onDestroy clears it, so no callback comes
     * after onDestroy.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** Mean luma (0..255) below which the scene counts as dark. */
    private static final int DARK_LUMA = 60;

    private final SurfaceView mSurfaceView;
    private final ScanBoxView mScanBoxView;
    private Delegate mDelegate;
    private Camera mCamera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview needs it together with
     * an open camera.
     */
    private boolean mSurfaceReady;
    /**
     * Keeps startPreview from starting a preview that is already running.
     */
    private boolean mPreviewing;
    private boolean mSpotting;
    /**
     * Last reported brightness, so the delegate hears only changes; it starts false, so the first
     * dark frame is reported.
     */
    private boolean mDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        // Registered before the surface exists, so surfaceCreated is not missed.
        mSurfaceView.getHolder().addCallback(this);
        mScanBoxView = new ScanBoxView(context, attrs);
        addView(mSurfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added after the surface view, so the overlay is drawn above the preview.
        addView(mScanBoxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the back camera (or the first one); reports onScanQRCodeOpenCameraError on failure. */
    public void startCamera() {
        // A second call while the camera is open does nothing, so it is never opened twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Stays 0 when no back camera is found, so the first camera is used.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            // If Camera.open() yields null, the getParameters call below throws
            // NullPointerException, a RuntimeException, and so takes the error path.
            mCamera = Camera.getNumberOfCameras() > 0 ? Camera.open(id) : Camera.open();
            if (Camera.getNumberOfCameras() > 0) {
                Camera.getCameraInfo(id, info);
                // Rotates only what is shown on screen; the bytes given to onPreviewFrame keep the
                // sensor's orientation.
                mCamera.setDisplayOrientation(displayOrientation(info));
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only when the camera offers it; otherwise its default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // Releases whatever was opened before the failure, and nulls the field so a later
            // startCamera can try again.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        // Reached only on success; if the surface is not ready yet, the preview waits for
        // surfaceCreated.
        startPreview();
    }

    /**
     * Example: a back camera with sensor orientation 90 and the screen at ROTATION_90 gives (90 -
     * 90 + 360) % 360 = 0. A front camera with orientation 270 at ROTATION_0 gives (360 - 270 %
     * 360) % 360 = 90.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        // Called from both startCamera and surfaceCreated, whichever comes last; the mPreviewing
        // check keeps a second call from restarting the preview.
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
            // Arms the first frame callback only when spotting was requested before the preview
            // started.
            if (mSpotting) {
                mCamera.setOneShotPreviewCallback(this);
            }
            mScanBoxView.setScanning(mSpotting);
        } catch (IOException | RuntimeException e) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        // The overlay stays hidden until startSpotAndShowRect makes it visible.
        mScanBoxView.setVisibility(GONE);
        if (mCamera != null) {
            // The callback is cleared and the preview stopped before release; nulling mCamera lets
            // startCamera open the camera again.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    /**
     * Can be called before the camera opens; the flag then makes startPreview arm the callback
     * later. The scan line runs only if the preview is already running.
     */
    public void startSpot() {
        mSpotting = true;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
        mScanBoxView.setScanning(mPreviewing);
    }

    public void stopSpot() {
        mSpotting = false;
        // onPreviewFrame drops frames once the flag is false and re-arms only while it is true, so
        // spotting ends here.
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
        mScanBoxView.setScanning(false);
    }

    public void startSpotAndShowRect() {
        mScanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after stopSpot are ignored.
        if (!mSpotting || data == null || camera == null) {
            return;
        }
        // width*height is the length of the luma plane at the front of the NV21 buffer; for
        // example, 640x480 gives 307200 luma bytes, followed by chroma.
        Camera.Size size = camera.getParameters().getPreviewSize();
        checkBrightness(data, size.width * size.height);
        String result = processData(data, size.width, size.height);
        BGAQRCodeUtil.d("frame " + size.width + "x" + size.height + " -> " + result);
        // Success stops spotting first, so the delegate gets one result per startSpot.
        if (!TextUtils.isEmpty(result)) {
            stopSpot();
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        } else if (mSpotting && mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Samples about a thousand evenly spaced luma bytes and compares their mean with DARK_LUMA.
     * For 640x480, step is 307200 / 1000 = 307, which gives 1001 samples; a mean of 45 counts as
     * dark.
     */
    private void checkBrightness(byte[] data, int lumaSize) {
        long sum = 0;
        int count = 0;
        int step = Math.max(1, lumaSize / 1000);
        for (int i = 0; i < lumaSize && i < data.length; i += step) {
            // The mask reads the signed byte as 0..255.
            sum += data[i] & 0xFF;
            count++;
        }
        // An empty frame, with no samples, counts as bright.
        boolean dark = count > 0 && sum / count < DARK_LUMA;
        if (dark != mDark) {
            mDark = dark;
            if (mDelegate != null) {
                mDelegate.onCameraAmbientBrightnessChanged(dark);
            }
        }
    }

    /** Decodes a preview frame (NV21, width x height); null when it holds no code. */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear after startCamera, and in that case the preview starts here.
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open, and the next surfaceCreated restarts the
        // preview.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
        mScanBoxView.setScanning(false);
    }
}
