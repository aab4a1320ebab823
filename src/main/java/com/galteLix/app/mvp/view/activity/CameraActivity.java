/*
 * Full-screen camera that takes still snapshots and copies each one into the device photo gallery.
 * Shots come from the on-screen button or from a "take_photo" EventBus message, and an
 * "exit_camera" message closes the screen. Leaving by back press or by any other path posts
 * "request_exit_camera" exactly once, guarded by isSendExitCamera. The camera opens only after
 * runtime permissions are granted, and on Android R also after all-files access is granted,
 * possibly via a round trip through onActivityResult. Saved image bytes are written on a lazily
 * created background thread, which onDestroy stops.
 */
package com.galteLix.app.mvp.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.manager.UserOperationManager;
import com.galteLix.app.tool.FileUtils;
import com.galteLix.app.tool.LogUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends BaseActivity<IPresenter> {

    private static final String TAG = CameraActivity.class.getSimpleName();
    private CameraView mCamera;
    /**
     * Request code for the Android R storage-access screen; onActivityResult matches it to retry
     * opening the camera.
     */
    private static final int REQUEST_WRITE = 0x65;
    /**
     * Set once "request_exit_camera" has been posted or the exit came from an "exit_camera"
     * message, so onDestroy does not post it again.
     */
    private boolean isSendExitCamera;

    public static void startCameraActivity(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Handler mBackgroundHandler;

    /**
     * Creates or retrieves the thread on which we do our background tasks, including camera I/O
     */
    private Handler getBackgroundHandler() {
        // Created on the first picture only; onDestroy quits its looper and clears the field, so a
        // later call would start a new thread.
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            String message = event.getMessage();
            if ("take_photo".equals(message)) {
                // Skipped while a picture is in progress, so repeated messages do not overlap
                // captures.
                if (!mCamera.isTakingPicture()) {
                    mCamera.takePictureSnapshot();
                }
            } else if ("exit_camera".equals(message)) {
                // Marks the exit as already handled so onDestroy does not post
                // "request_exit_camera" back for an exit the sender asked for.
                isSendExitCamera = true;
                UserOperationManager.get().setExitCamera(true);
                finish();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        mCamera = findViewById(R.id.camera);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_take_picture).setOnClickListener(this);
        String[] permissions;
        // From Android R on, only the camera permission is requested; storage access there is
        // handled by the all-files check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.CAMERA
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
        // Runs once the permissions are granted. On S and above the camera opens at once; on R it
        // opens only with all-files access, otherwise the settings screen is requested and
        // onActivityResult continues; below R it opens directly.
        PermissionManger.get().requestPermission(this, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mCamera.open();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean externalStorageManager = Environment.isExternalStorageManager();
                if (externalStorageManager) {
                    mCamera.open();
                } else {
                    PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE);
                }
            } else {
                mCamera.open();
            }
        }, permissions);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // the band's exit and reopen requests were for the screen before this one
        UserOperationManager.get().setExitCamera(false);
        UserOperationManager.get().setOpenCamera(false);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // Lets CameraView follow this activity's lifecycle for opening and closing the camera.
        mCamera.setLifecycleOwner(this);
        // The listener must be attached here because picture saving happens only in its
        // onPictureTaken.
        mCamera.addCameraListener(new LocalCameraListener());
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_00000000)
                .init();
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public boolean isUseTabLayout() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells other components the camera screen was left by the user; the flag below stops
        // onDestroy from posting it a second time.
        EventBus.getDefault().post(new MessageEvent("request_exit_camera"));
        isSendExitCamera = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits not made by back press or an "exit_camera" message, so the event is posted
        // once on any path.
        if (!isSendExitCamera) {
            EventBus.getDefault().post(new MessageEvent("request_exit_camera"));
        }
        if (mBackgroundHandler != null) {
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from the storage-access screen; the camera opens only if all-files access is now
        // granted, and otherwise stays closed.
        if (requestCode == REQUEST_WRITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean externalStorageManager = Environment.isExternalStorageManager();
                if (externalStorageManager) {
                    mCamera.open();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.camera_switch) {
                // Switching cameras is ignored while a picture or video is being captured.
                if (mCamera.isTakingPicture() || mCamera.isTakingVideo()) {
                    return;
                }
                mCamera.toggleFacing();
        } else if (v.getId() == R.id.camera_take_picture) {
                if (mCamera.isTakingPicture()) return;
                mCamera.takePictureSnapshot();
        }

    }

    /**
     * Only onPictureTaken does work; the other callbacks just log camera state.
     */
    private class LocalCameraListener extends CameraListener {

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            super.onCameraOpened(options);
            LogUtil.i(TAG, "onCameraOpened = " + options.toString());
        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
            LogUtil.i(TAG, "onCameraClosed");
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            LogUtil.e(TAG, "onCameraError = " + exception.getMessage());
        }

        @Override
        public void onPictureTaken(@NonNull final PictureResult result) {
            super.onPictureTaken(result);
            LogUtil.i(TAG, "onPictureTaken");
            // File and gallery writes run on the background thread, not the thread that delivered
            // the picture.
            getBackgroundHandler().post(() -> {
                // The name has one-second resolution, so two shots in the same second map to one
                // file and the later write replaces it.
                String photoName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                File zipDir;
                // From Q on, the file goes under the app's external cache directory; before Q it
                // goes under the shared storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    zipDir = new File(getExternalCacheDir() + File.separator + "galteLix" +
                            File.separator + "photo");
                } else {
                    zipDir = new File(Environment.getExternalStorageDirectory() + File.separator + "galteLix" +
                            File.separator + "photo");
                }
                LogUtil.i(TAG, "zipDir = " + zipDir.getPath());
                // Creates the photo folder if it is missing, so the FileOutputStream below can
                // open the file.
                FileUtils.createOrExistsDir(zipDir);
                File dest = new File(zipDir, photoName + ".jpg");
                OutputStream stream = null;
                try {
                    stream = new FileOutputStream(dest);
                    stream.write(result.getData());
                    // Runs after the bytes are written, since it reads the saved file back to
                    // publish it.
                    updatePhotoAlbum(mContext, dest);
                    Toast.makeText(mContext, R.string.take_photo_success, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.w(TAG, "Cannot write to " + e.getMessage());
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            LogUtil.i(TAG, "onVideoTaken");
        }

        @Override
        public void onOrientationChanged(int orientation) {
            super.onOrientationChanged(orientation);
            LogUtil.i(TAG, "onOrientationChanged = " + orientation);
        }

        @Override
        public void onAutoFocusStart(@NonNull PointF point) {
            super.onAutoFocusStart(point);
            LogUtil.i(TAG, "onAutoFocusStart");
        }

        @Override
        public void onAutoFocusEnd(boolean successful, @NonNull PointF point) {
            super.onAutoFocusEnd(successful, point);
            LogUtil.i(TAG, "onAutoFocusEnd");
        }

        @Override
        public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onZoomChanged(newValue, bounds, fingers);
            LogUtil.i(TAG, "onZoomChanged");
        }

        @Override
        public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers);
            LogUtil.i(TAG, "onExposureCorrectionChanged");
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            LogUtil.i(TAG, "onVideoRecordingStart");
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            LogUtil.i(TAG, "onVideoRecordingEnd");
        }

        @Override
        public void onPictureShutter() {
            super.onPictureShutter();
            LogUtil.i(TAG, "onPictureShutter");
        }
    }


    /**
     * Publishes a saved file in the photo gallery. From Q on it inserts a MediaStore row under
     * DCIM and streams the file's bytes into it; before Q it asks the media scanner to index the
     * file where it lies.
     */
    private void updatePhotoAlbum(Context context, File dest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, dest.getName());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(dest));
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A failed insert leaves the photo only in the app's own folder.
            if (insertUri == null) {
                return;
            }
            try {
                OutputStream os = resolver.openOutputStream(insertUri);
                FileInputStream fis = new FileInputStream(dest);
                int read = 0;
                byte[] buffer = new byte[1024 * 8];
                // Copies in 8 KB chunks until read returns -1 at end of file; any exception is
                // only printed.
                while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, read);
                }
                fis.close();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(dest));
            context.sendBroadcast(intent);
        }
    }

    /**
     * The MIME type comes from the file-name extension through the JDK's built-in file name map,
     * ".jpg" for every photo here.
     */
    private String getMimeType(File file) {
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }
}
