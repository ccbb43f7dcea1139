/*
 * Stand-in for the Tencent Mars xlog Log facade (that SDK is not served by any registry), written
 * from this project's callers. d, i, w and e hand each line to the LogImp set with setLogImp; the
 * app installs an Xlog there once its appender is open. Until then lines go to android.util.Log.
 * appenderClose asks the installed LogImp to close its appender.
 */
package com.tencent.mars.xlog;

public class Log {

    /**
     * Priorities handed to a LogImp, lowest first. Xlog compares them against the level given to
     * Xlog.appenderOpen.
     */
    static final int DEBUG = 1;
    static final int INFO = 2;
    static final int WARN = 3;
    static final int ERROR = 4;

    /**
     * Where Log sends its lines. Xlog is the one implementation.
     */
    public interface LogImp {

        void log(int level, String tag, String msg);

        void appenderClose();
    }

    private static volatile LogImp logImp;

    private Log() {
    }

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void d(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(ERROR, tag, msg);
    }

    private static void write(int level, String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(level, tag, msg);
        } else {
            android.util.Log.println(toPriority(level), String.valueOf(tag), String.valueOf(msg));
        }
    }

    /**
     * Maps a level of this class to the matching android.util.Log priority.
     */
    static int toPriority(int level) {
        switch (level) {
            case DEBUG:
                return android.util.Log.DEBUG;
            case INFO:
                return android.util.Log.INFO;
            case WARN:
                return android.util.Log.WARN;
            default:
                return android.util.Log.ERROR;
        }
    }
}
