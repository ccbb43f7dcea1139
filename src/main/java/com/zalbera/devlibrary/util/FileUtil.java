/*
 * File helpers: the file name part of a path or URL, writing bytes to a file, and a blocking
 * download of a URL to a local file. Parent folders are created as needed.
 */
package com.zalbera.devlibrary.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    /**
     * The part after the last "/", without any query or fragment: "http://h/a/b.amr?x=1" gives
     * "b.amr". Null gives "".
     */
    public static String getNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        return cut >= 0 ? name.substring(0, cut) : name;
    }

    /**
     * Writes bytes to path, replacing any existing file.
     */
    public static void savaFileToSD(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        mkParent(file);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Downloads url to filePath on the calling thread, so callers run it off the main thread. A
     * failed download leaves no partial file behind and returns false.
     */
    public static boolean downloadFile(String filePath, String url) {
        File file = new File(filePath);
        HttpURLConnection conn = null;
        try {
            mkParent(file);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void mkParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
