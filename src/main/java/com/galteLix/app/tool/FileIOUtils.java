/*
 * Moves bytes between files, streams and content uris. Every writer goes through writeFileFromIS,
 * which makes the parent folders and copies in 8 KB chunks, and the string reader goes through
 * readFile2BytesByChannel. The uri helpers ask the content resolver for one column through
 * queryColumn; getFilePathFromURI falls back to copying the content into the cache folder, so
 * callers still get a file path.
 */
package com.galteLix.app.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File reads and writes. Writers create the parent folders and return false on failure; readers
 * return null.
 */
public class FileIOUtils {

    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        return writeFileFromIS(new File(filePath), new ByteArrayInputStream(bytes));
    }

    public static boolean writeFileFromString(File file, String content) {
        // Text is stored as UTF-8, the same charset readFile2String decodes with.
        return writeFileFromIS(file, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Copies the stream into the file (replacing it) and closes the stream.
     */
    public static boolean writeFileFromIS(File file, InputStream is) {
        File parent = file.getParentFile();
        // Missing parent folders are created first; if that fails, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // The caller's stream is bound as a resource, so it is closed even when the copy fails.
        // FileOutputStream truncates an existing file.
        try (InputStream in = is; OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failure partway through leaves the partly written file on disk.
            return false;
        }
    }

    public static String readFile2String(File file) {
        byte[] bytes = readFile2BytesByChannel(file.getPath());
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] readFile2BytesByChannel(String filePath) {
        File file = new File(filePath);
        // A missing path or a folder gives null.
        if (!file.isFile()) {
            return null;
        }
        try (FileChannel channel = new FileInputStream(file).getChannel()) {
            // The buffer is sized from the file's length at open, cast to int, so an empty file
            // gives an empty array.
            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
            while (buffer.hasRemaining() && channel.read(buffer) > 0) ;
            return buffer.array();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The paths of all files in the folder and its subfolders (folders themselves left out);
     * null when it is no folder.
     */
    public static List<String> readDirLists(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are walked recursively; one that cannot be listed gives null and adds
                // nothing. An empty folder gives an empty list, not null.
                List<String> sub = readDirLists(file);
                if (sub != null) {
                    list.addAll(sub);
                }
            } else {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    /**
     * A readable file for a picked uri: the file itself for a file uri, else a copy of the content
     * in the app's cache folder under the document's name.
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        // A file uri already names a readable file, so no copy is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name != null) {
            // Keeps only the last segment of the reported name, so the copy always lands directly
            // in the cache folder.
            name = new File(name).getName();
        }
        if (name == null) {
            // Without a display name, the uri's last segment is used, and "picked" when there is
            // none.
            name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        }
        // A later pick with the same name overwrites the earlier copy.
        File copy = new File(context.getCacheDir(), name);
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            // writeFileFromIS closes the stream; a null stream or a failed copy leads to null.
            if (is != null && writeFileFromIS(copy, is)) {
                return copy.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file path of a uri: its path for a file uri, else the media "_data" column.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return getRealPathFromURI(context, uri);
    }

    /**
     * The media "_data" column of a content uri, or null.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return queryColumn(context, uri, MediaStore.MediaColumns.DATA);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        String value = null;
        // try-with-resources closes the cursor and skips a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // Reads only the first row; a column the provider lacks has index -1 and leaves the
            // value null.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                value = cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
