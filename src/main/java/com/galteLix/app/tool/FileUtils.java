/*
 * Null-tolerant helpers over java.io.File: the checks return false instead of throwing on null,
 * and listing gives an empty list instead of null.
 */
package com.galteLix.app.tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * True when the folder exists or could be made.
     */
    public static boolean createOrExistsDir(File dir) {
        // An existing plain file at that path counts as failure.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted; a folder is never removed and gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * The files and folders directly inside the folder (empty when it is no folder).
     */
    public static List<File> getFileList(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // Copied into a new ArrayList, so the caller can add to it or remove from it.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * A byte count in the largest fitting unit with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitMemorySize(long byteNum) {
        // Units step by 1024: 1572864 gives "1.50MB". Under the default locale the decimal
        // separator may be a comma.
        if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%dB", byteNum);
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", byteNum / 1024.0);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", byteNum / 1048576.0);
        }
        return String.format(Locale.getDefault(), "%.2fGB", byteNum / 1073741824.0);
    }
}
