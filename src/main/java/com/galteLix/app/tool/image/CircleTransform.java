/*
 * A Glide bitmap transformation that paints the source through a shader into a square bitmap taken
 * from the pool. Only a circle is filled, so the result is a round image. The result's side is
 * always the source's shorter side.
 */
package com.galteLix.app.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Crops the picture to the largest centred circle; the corners stay transparent.
 */
public class CircleTransform extends BitmapTransformation {

    /**
     * Glide feeds these bytes into the disk cache key, so every instance shares one key built from
     * the class name.
     */
    private static final byte[] ID_BYTES = CircleTransform.class.getName().getBytes();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre the square cut
        Matrix matrix = new Matrix();
        // Shifts the shader so the middle square is drawn: a 200×300 source gives size 200 and a
        // shift of (0, -50), dropping 50 pixels above and below.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        // Centre and radius are both size / 2, so the circle touches all four edges of the square.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
