/*
 * Generates a custom dial's two resource files from template files and two pictures.
 * conversionGenerateDial runs replaceImages on each template, which reads the image table, swaps
 * background and preview data for pictures encoded by encodeRle565 and rgb565, and rebuilds
 * offsets with readInt and writeInt. Only when both succeed and some background was found are the
 * files written and the callback told.
 */
package com.galteLix.coolDial;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a custom dial from a template dial and a picture.
 * <p>
 * A dial is two resource files (res1 and res2, flashed as types 2 and 3). Each file is a table of
 * images followed by their data, every value little-endian: a 16-bit count, then per image an
 * 18-byte entry {id, format, x, y, width, height (16-bit each after the two bytes), offset from
 * the file start, length (32-bit each)}. Images of format {@link #FORMAT_RLE565} are RGB565 pixels,
 * row by row, in runs of {count 1..255, 16-bit colour}.
 * <p>
 * The image with id {@link #ID_BACKGROUND} takes the dial picture and the one with id
 * {@link #ID_PREVIEW} the preview, each scaled to the size the template gives it; all other images
 * are kept as they are.
 */
public class CoolDialManager {

    public static final int ID_BACKGROUND = 0x00;
    public static final int ID_PREVIEW = 0x01;
    public static final int FORMAT_RLE565 = 1;

    public static final int ERROR_PICTURE = 1;
    public static final int ERROR_TEMPLATE = 2;
    public static final int ERROR_WRITE = 3;

    private static final int ENTRY_LENGTH = 18;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile CoolDialManager sInstance;

    public static CoolDialManager getInstance() {
        if (sInstance == null) {
            synchronized (CoolDialManager.class) {
                if (sInstance == null) {
                    sInstance = new CoolDialManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Puts dialBitmap and previewBitmap into the two template files, writes the results to
     * bin1Path and bin2Path and reports them, all on the caller's thread. A missing preview keeps
     * the template's one.
     */
    public void conversionGenerateDial(byte[] bin1, byte[] bin2, Bitmap dialBitmap, Bitmap previewBitmap,
                                       String bin1Path, String bin2Path, IConvertGenerateDialCallback callback) {
        if (dialBitmap == null) {
            callback.onFail(ERROR_PICTURE, "no dial picture");
            return;
        }
        byte[][] results = new byte[2][];
        // One flag shared by both files: a background image in either template is enough.
        boolean[] background = new boolean[1];
        try {
            // Only IllegalArgumentException from the template checks becomes ERROR_TEMPLATE; any
            // other exception reaches the caller.
            results[0] = replaceImages(bin1, dialBitmap, previewBitmap, background);
            results[1] = replaceImages(bin2, dialBitmap, previewBitmap, background);
        } catch (IllegalArgumentException e) {
            callback.onFail(ERROR_TEMPLATE, e.getMessage());
            return;
        }
        if (!background[0]) {
            callback.onFail(ERROR_TEMPLATE, "the template has no background image");
            return;
        }
        try {
            // Both results exist before the first write, so a bad template writes nothing; a
            // failure on bin2Path leaves bin1Path already written.
            writeFile(bin1Path, results[0]);
            writeFile(bin2Path, results[1]);
        } catch (IOException e) {
            callback.onFail(ERROR_WRITE, e.getMessage());
            return;
        }
        callback.onSuccess(results[0], results[1]);
    }

    /**
     * Copies one template file with its background and preview images replaced; the data of every
     * image follows the table in table order.
     */
    private byte[] replaceImages(byte[] template, Bitmap dialBitmap, Bitmap previewBitmap, boolean[] background) {
        if (template == null || template.length < 2) {
            throw new IllegalArgumentException("template too short");
        }
        int count = readInt(template, 0, 2);
        // Example: count 3 gives 2 + 3 * 18 = 56 bytes of table, so the first image data may start
        // at offset 56.
        int tableLength = 2 + count * ENTRY_LENGTH;
        if (template.length < tableLength) {
            throw new IllegalArgumentException("template table too short");
        }
        byte[] table = new byte[tableLength];
        // The table is copied so ids, positions and sizes are kept and only format, offset and
        // length are rewritten.
        System.arraycopy(template, 0, table, 0, tableLength);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            int entry = 2 + i * ENTRY_LENGTH;
            int id = template[entry] & 0xFF;
            int width = readInt(template, entry + 6, 2);
            int height = readInt(template, entry + 8, 2);
            int offset = readInt(template, entry + 10, 4);
            int length = readInt(template, entry + 14, 4);
            // readInt of four bytes can give a negative int, which these bounds also reject.
            if (offset < tableLength || length < 0 || offset + length > template.length) {
                throw new IllegalArgumentException("image " + id + " lies outside the template");
            }
            byte[] image;
            if (id == ID_BACKGROUND) {
                image = encodeRle565(dialBitmap, width, height);
                table[entry + 1] = FORMAT_RLE565;
                background[0] = true;
            } else if (id == ID_PREVIEW && previewBitmap != null) {
                image = encodeRle565(previewBitmap, width, height);
                table[entry + 1] = FORMAT_RLE565;
            } else {
                image = new byte[length];
                System.arraycopy(template, offset, image, 0, length);
            }
            // New offsets are packed in table order right after the table, e.g. with a 56-byte
            // table and a 100-byte first image the second starts at 156; gaps and the order of the
            // template data are not kept.
            writeInt(table, entry + 10, 4, tableLength + data.size());
            writeInt(table, entry + 14, 4, image.length);
            data.write(image, 0, image.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(tableLength + data.size());
        out.write(table, 0, tableLength);
        out.write(data.toByteArray(), 0, data.size());
        return out.toByteArray();
    }

    private byte[] encodeRle565(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("image size " + width + "x" + height);
        }
        // Scaling happens only when the picture's size differs from the slot; the filter flag
        // smooths the result.
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < pixels.length) {
            int colour = rgb565(pixels[i]);
            int run = 1;
            // Runs stop at 255 because the count is one byte: 300 equal pixels give runs of 255
            // and 45, six bytes in all.
            while (run < 255 && i + run < pixels.length && rgb565(pixels[i + run]) == colour) {
                run++;
            }
            out.write(run);
            // ByteArrayOutputStream.write keeps the low 8 bits, so these two calls store the
            // colour low byte first.
            out.write(colour);
            out.write(colour >> 8);
            i += run;
        }
        return out.toByteArray();
    }

    private static int rgb565(int argb) {
        // Keeps the top 5 red, 6 green and 5 blue bits and drops alpha; 0xFFFF8000 gives 0xF800 |
        // 0x0400 | 0 = 0xFC00.
        return ((argb >> 8) & 0xF800) | ((argb >> 5) & 0x07E0) | ((argb >> 3) & 0x001F);
    }

    private static int readInt(byte[] bytes, int offset, int size) {
        int value = 0;
        // Little-endian: built from the last byte down, so {0x34, 0x12} gives 0x1234.
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    private static void writeInt(byte[] bytes, int offset, int size, int value) {
        for (int i = 0; i < size; i++) {
            // Low byte first; bits beyond size bytes are dropped.
            bytes[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void writeFile(String path, byte[] bytes) throws IOException {
        // Replaces any existing file; try-with-resources closes the stream on failure too.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
