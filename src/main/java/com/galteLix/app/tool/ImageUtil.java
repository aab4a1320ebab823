/*
 * Turns bitmaps into Base64 text and back, and resolves picked picture uris to file paths through
 * FileIOUtils.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures kept as text (the user's icon and the sport icons in preferences and the database).
 */
public class ImageUtil {

    /**
     * The bitmap as Base64 of its PNG.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect; Base64.DEFAULT breaks the text into
        // lines, and decoding with DEFAULT accepts them.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The bitmap of a convertIconToString text; null for empty or unreadable text.
     */
    public static Bitmap convertStringToBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image; malformed Base64
            // throws IllegalArgumentException, which is caught below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path of a picked picture's uri; a copy in the cache when the media store has no path.
     */
    public static String getPath(Context context, Uri uri) {
        // The media path is tried first; when there is none, the content is copied into the cache
        // and that copy's path is returned, which can itself be null.
        String path = FileIOUtils.getPath(context, uri);
        return path != null ? path : FileIOUtils.getFilePathFromURI(context, uri);
    }
}
