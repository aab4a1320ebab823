/*
 * Extracts a zip archive into a target folder, streaming each entry to its own file and recreating
 * the entries' folders.
 */
package com.galteLix.app.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks every entry of the zip file into the folder, keeping the entries' folders.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        // The trailing separator makes the prefix test match whole folder names; without it, an
        // entry resolving to "/out2/x" would pass for the folder "/out".
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                // An entry whose resolved path leaves the target folder, such as one using "../",
                // stops the extraction with an IOException; files already written remain.
                if (!file.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here as well, because an entry's folder may not
                // appear as its own entry before it.
                file.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // loop copies exactly one entry; an existing file is overwritten.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
