package com.galteLix.stubs.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * STAND-IN for the phone's camera under Robolectric, as CameraView's Camera1 engine uses it: a back
 * and a front camera (ShadowCamera's device list and their recording profiles), the surface the
 * display gives the preview's SurfaceView, the next preview frame for each one-shot preview
 * callback (a running preview delivers one), and YuvImage's JPEG encoder (native on the phone)
 * through javax.imageio. The shadows Device and Jpeg go in a test's @Config.
 */
public class CameraStandIn {

    public static void install() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
            for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_480P}) {
                ShadowCamcorderProfile.addProfile(id, quality,
                        ShadowCamcorderProfile.createProfile(30, quality, 2, 2, 30, 640, 480, 2, 3, 1, 44100, 1));
            }
        }
    }

    /** The display gives the preview's SurfaceView (somewhere under root) its surface. */
    public static boolean showPreview(View root) {
        if (root instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, root.getWidth() > 0 ? root.getWidth() : 640, root.getHeight() > 0 ? root.getHeight() : 480);
            }
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (showPreview(((ViewGroup) root).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A camera whose running preview hands each one-shot callback its next frame: an NV21 gradient. */
    @Implements(Camera.class)
    public static class Device extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            super.setOneShotPreviewCallback(callback);
            if (callback != null && isPreviewing()) {
                Camera.Size size = getParameters().getPreviewSize();
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                for (int i = 0; i < frame.length; i++) {
                    frame[i] = (byte) (i < size.width * size.height ? i % size.width * 255 / size.width : 128);
                }
                new Handler(Looper.myLooper()).post(() -> callback.onPreviewFrame(frame, camera));
            }
        }
    }

    /** YuvImage.compressToJpeg for NV21: the rectangle converted to RGB and written as a JPEG. */
    @Implements(YuvImage.class)
    public static class Jpeg {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] yuv = image.getYuvData();
            int stride = image.getStrides()[0], chroma = stride * image.getHeight();
            BufferedImage rgb = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int px = rect.left + x, py = rect.top + y;
                    int l = yuv[py * stride + px] & 0xFF;
                    int uv = chroma + py / 2 * stride + px / 2 * 2;
                    int v = (yuv[uv] & 0xFF) - 128, u = (yuv[uv + 1] & 0xFF) - 128;
                    int r = clamp(l + 1.402 * v), g = clamp(l - 0.344 * u - 0.714 * v), b = clamp(l + 1.772 * u);
                    rgb.setRGB(x, y, r << 16 | g << 8 | b);
                }
            }
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality / 100f);
            try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
                writer.setOutput(out);
                writer.write(null, new IIOImage(rgb, null, null), param);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                writer.dispose();
            }
        }

        private static int clamp(double value) {
            return (int) Math.max(0, Math.min(255, value));
        }
    }
}
