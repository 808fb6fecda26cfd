package com.melvelio.babymonitor.util;

import java.io.File;
import java.net.URLConnection;

/**
 * Local file helpers.
 */
public class FileUtils {
    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * Makes sure the folder exists; true when it does afterwards.
     */
    public static boolean fileExists(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * The MIME type guessed from the file name; "application/octet-stream" when unknown.
     */
    public static String getMimeType(String filePath) {
        String type = URLConnection.guessContentTypeFromName(filePath);
        return type != null ? type : "application/octet-stream";
    }
}
