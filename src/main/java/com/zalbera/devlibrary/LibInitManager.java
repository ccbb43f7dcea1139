/*
 * Singleton that sets up the Mob SDK and Tencent Mars xlog logging when the app starts. The static
 * block loads the native libraries as soon as the class is first used. Callers should call
 * setDebug and setLogDir before init, because init reads both when it opens the log appender.
 * closeXlog ends the logging session.
 */
package com.zalbera.devlibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.mob.MobSDK;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.util.Iterator;
import java.util.List;

public class LibInitManager {
    static{
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }
    /**
     * Chooses between debug-level logging echoed to the console and info-level logging written to
     * file only.
     */
    private boolean debug = false;
    /**
     * An empty value makes initXlog use the default directory under external storage.
     */
    private String logDir = "";
    private LibInitManager() {
    }
    private Context mCtx;

    private static class InstanceHolder {
        private final static LibInitManager instance = new LibInitManager();
    }

    public static LibInitManager getInstance() {
        return InstanceHolder.instance;
    }

    public Context getContext(){
        return mCtx;
    }

    public void setDebug(boolean debug){
        this.debug = debug;
    }

    public void setLogDir(String logDir){
        this.logDir = logDir;
    }

    /**
     * Stores the context for getContext and getAppName, initializes MobSDK, then finds this
     * process's name from its pid. xlog is opened with that name, so log output is kept apart per
     * process.
     */
    public void init(Context ctx) {
        mCtx = ctx;
        String processName = "";

        MobSDK.init(mCtx, "YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");

        if(true) {
            int pid = android.os.Process.myPid();
            // Gives "mainProcess" for the main process, the text after ':' for a secondary
            // process, "unknow" when parsing fails, or null when the pid is not listed.
            processName = getAppName(pid);
        }
        initXlog(processName);
        if (processName != null && processName.equalsIgnoreCase(mCtx.getPackageName())) {

        }
    }

    private void initXlog(final String processName){
        System.out.println("initXlog->processName: " + processName);
        // Falls back to a pkucarehm/log folder under the external storage root. The value is
        // stored in logDir, so later calls keep it.
        if(StringUtil.isNullOrEmpty(logDir)){
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/pkucarehm/log";
        }
        if(debug){
            // The name prefix joins the mode and the process name. A process named
            // "com.zalbera.baby:push" gives "debug:push", and a null name gives "debug:null".
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync, "", logDir,
                    "debug:" + processName);
            Xlog.setConsoleLogOpen(true);
        }
        else{
            Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, "", logDir,
                    "release:" + processName);
            Xlog.setConsoleLogOpen(false);
        }
        // Routes Log calls through the native Xlog implementation once the appender is open.
        Log.setLogImp(new Xlog());
    }

    private String getAppName(int pid) {
        System.out.println("getAppName-> pid: " + pid);
        String processName = null;
        // Scans the running app processes for the one whose pid matches.
        ActivityManager am = (ActivityManager)mCtx.getSystemService (Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = mCtx.getPackageManager();
        while(i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)(i.next());
            System.out.println("info: " + info.processName + " info.pid " + info.pid);
            try {
                if(info.pid == pid){
                    processName = "";
                    if(info.processName.equals(mCtx.getPackageName())) processName = "mainProcess";
                    else
                        processName = info.processName.split(":")[1];
                    break;
                }
            }
            catch(java.lang.Exception e){
                processName = "unknow";
                break;
            }
        }
        // Stays null when no running process matches the pid.
        return processName;
    }


    /**
     * Closes the appender that initXlog opened.
     */
    public void closeXlog(){
        Log.appenderClose();
    }
}
