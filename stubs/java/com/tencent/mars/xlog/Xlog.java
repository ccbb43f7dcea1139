/*
 * Stand-in for the Tencent Mars xlog appender (that SDK is not served by any registry), written
 * from this project's callers, with no native code. appenderOpen opens a plain text file
 * "<prefix>_<yyyyMMdd>.log" in the given log directory (the cache directory is not used) and,
 * used as Log's LogImp, an Xlog appends one line per call to it, "<time> <D|I|W|E>/<tag>: <msg>",
 * dropping lines below the opened level. Lines are written and flushed at once whatever the mode.
 * setConsoleLogOpen(true) also echoes every kept line to android.util.Log.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_INFO = Log.INFO;

    /**
     * Accepted for the callers' sake; this stand-in always writes synchronously.
     */
    public static final int AppednerModeAsync = 0;

    private static final Object LOCK = new Object();
    private static Writer writer;
    private static int level = LEVEL_DEBUG;
    private static boolean consoleOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                    String namePrefix) {
        synchronized (LOCK) {
            closeWriter();
            Xlog.level = level;
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            File dir = new File(logDir);
            File file = new File(dir, namePrefix + "_" + day + ".log");
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                writer = new OutputStreamWriter(new FileOutputStream(file, true),
                        StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Logging must not stop the app: without a file, lines only reach the console.
                writer = null;
                android.util.Log.w("Xlog", "cannot open log file " + file + ": " + e);
            }
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        synchronized (LOCK) {
            consoleOpen = open;
        }
    }

    @Override
    public void log(int lvl, String tag, String msg) {
        synchronized (LOCK) {
            if (lvl < level) {
                return;
            }
            if (consoleOpen) {
                android.util.Log.println(Log.toPriority(lvl), String.valueOf(tag),
                        String.valueOf(msg));
            }
            if (writer != null) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                        .format(new Date());
                try {
                    writer.write(time + " " + "?DIWE".charAt(lvl) + "/" + tag + ": " + msg + "\n");
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
