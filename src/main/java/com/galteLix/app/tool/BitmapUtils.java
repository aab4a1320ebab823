/*
 * Composes and stores bitmaps: one draws a picture centred on a background, the other writes a
 * bitmap to a file as PNG.
 */
package com.galteLix.app.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The background with the front bitmap drawn on its centre (a dial picture inside the watch
     * frame of the preview); the result has the background's size.
     */
    public static Bitmap mergeBitmap(Bitmap front, Bitmap background) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        // Offsets are half the size difference: a 200x200 front on a 300x400 background lands at
        // (50, 100). A larger front gets negative offsets and is cut off at the edges.
        canvas.drawBitmap(front, (background.getWidth() - front.getWidth()) / 2f,
                (background.getHeight() - front.getHeight()) / 2f, null);
        return result;
    }

    /**
     * Writes the bitmap to the path as PNG.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream os = new FileOutputStream(path)) {
            // PNG is lossless, so quality 100 has no effect; the result is compress's own success
            // flag, and the stream closes either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
