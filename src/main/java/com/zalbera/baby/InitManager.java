/*
 * Process-wide singleton that starts libraries, creates cache directories and holds session state.
 * That state covers the current user and tags (loaded lazily from UserRepository and written back
 * on set), server-fetched search keywords, screen size, push id and a counter of seconds. Call
 * init(Context) before anything that uses ctx, since ctx stays null until then and outside init is
 * set only outside the LeakCanary analyzer process. onApiError turns API error codes into
 * broadcasts. logout sends an empty push id, clears the user and relaunches the app's launch
 * activity.
 */
package com.zalbera.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.zalbera.baby.config.ConfigParamsManager;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.repository.UserRepository;
import com.zalbera.baby.util.DevicesUtils;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.devlibrary.LibContext;
import com.zalbera.devlibrary.LibInitManager;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.DeviceInfo;
import com.zalbera.devlibrary.util.SmsUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class InitManager {

    private static final String TAG = "InitManager";
    /**
     * Set only by init, and only outside the LeakCanary analyzer process. Until then, calls that
     * use it throw NullPointerException.
     */
    private Context ctx;
    private List<PTag> tags;
    private List<String> searchKeywords;

    /**
     * Zero means the size has not been read yet. The first read is cached and returned by every
     * later call.
     */
    private int screenWidth=0;
    private int screenHeight=0;
    public int unreadCount = 0;
    /**
     * Read by uploadPushIdIfNeeded, which does nothing while this is null or empty.
     */
    public String pushId;
    public DeviceInfo info;
    public long playingId;

    TimerTask counterTask;
    Timer timer;
    private int counter = 0;

    public List<String> getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(List<String> searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    /**
     * The instance is built once, when InstanceHolder is first loaded on the first getInstance
     * call. The JVM runs class initialisation only once, even with concurrent callers.
     */
    public static InitManager getInstance() {
        return InstanceHolder.instance;
    }

    private InitManager() {
    }

    private static class InstanceHolder {
        private static final InitManager instance = new InitManager();
    }

    /**
     * Returns "" when there is no user, while getUserIdOrZero returns "0" for the same case.
     */
    public String getUserId() {
        if (getUser() == null) {
            return "";
        }
        return getUser().userId;
    }

    public String getUserToken() {
        if (getUser() == null) {
            return "";
        }
        return getUser().userToken;
    }

    public String getUserIdOrZero() {
        if (getUser() == null) {
            return "0";
        }
        return getUser().userId;
    }

    private User user;

    /**
     * The log dir is set before LibInitManager.init so the library gets it during setup. In the
     * analyzer process the app setup block is skipped, but the keyword fetch and counter still
     * run.
     */
    public void init(Context ctx) {
        LibInitManager.getInstance().setDebug(false);
        LibInitManager.getInstance().setLogDir(AppConfig.CacheConfig.APP_LOG_DIR);
        LibInitManager.getInstance().init(ctx);
        if (!LeakCanary.isInAnalyzerProcess(ctx)) {
            this.ctx=ctx;
            checkDirs();
            ShareUtil.getInstance().init(ctx);
            SmsUtil.getInstance().init(ctx);
            LibContext.getInstance().init(ctx);
            DevicesUtils.initDevicesInfos();
            ImageLoader.getInstance().setDefaultImageId(R.drawable.icon_default_logo);
            ConfigParamsManager.getInstance().updateAllConfigs();

        }


        getSearchKeyWords();
        startCounter();

    }

    /**
     * The task runs every second from one second on, so getCounter gives the seconds since init,
     * until stopCounter cancels the task.
     */
    private void startCounter() {
        counter = 0;
        timer = new Timer();
        counterTask = new TimerTask() {
            @Override
            public void run() {
                counter++;
            }
        };
        timer.schedule(counterTask, 1000l, 1000l);
    }

    public int getCounter(){
        return counter;
    }

    /**
     * Null checks plus nulling both fields make repeated calls do nothing.
     */
    public void stopCounter(){
        if(counterTask!= null){
            counterTask.cancel();
            counterTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Needs ctx from init, otherwise it throws NullPointerException on the first call.
     */
    public int getScreenWidth(){
        if(screenWidth==0){
            DisplayMetrics dm=ctx.getResources().getDisplayMetrics();
            screenWidth=dm.widthPixels;
        }
        return screenWidth;
    }

    public int getScreenHeight(){
        if(screenHeight==0){
            DisplayMetrics dm=ctx.getResources().getDisplayMetrics();
            screenHeight=dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * For each folder, anything at the path that is not a directory (such as a plain file, which
     * would block mkdirs) is deleted first. mkdirs then creates the folder and any missing
     * parents. Both return values are ignored.
     */
    public void checkDirs(){
        File image_dir=new File(AppConfig.CacheConfig.APP_IMAGE_DIR);
        File log_dir=new File(AppConfig.CacheConfig.APP_LOG_DIR);
        File voice_dir=new File(AppConfig.CacheConfig.APP_VOICE_DIR);
        if(!(image_dir.exists()&&image_dir.isDirectory())){
            image_dir.delete();
            image_dir.mkdirs();
        }
        if(!(log_dir.exists()&&log_dir.isDirectory())){
            log_dir.delete();
            log_dir.mkdirs();
        }
        if(!(voice_dir.exists()&&voice_dir.isDirectory())){
            voice_dir.delete();
            voice_dir.mkdirs();
        }
    }

    /**
     * The name is appended as given, so "a.jpg" becomes APP_IMAGE_DIR + "a.jpg".
     */
    public String getCacheImagePath(String fileName){
        return AppConfig.CacheConfig.APP_IMAGE_DIR+fileName;
    }

    public String getImageCacheDir(){
        return AppConfig.CacheConfig.APP_IMAGE_DIR;
    }

    public String getVoiceDir(){
        return AppConfig.CacheConfig.APP_VOICE_DIR;
    }

    /**
     * Loaded lazily from the repository. If the repository returns null, every call asks it again.
     */
    public User getUser() {
        if (user == null) {
            user = UserRepository.getInstance().getCurrentUser();
        }
        return user;
    }

    /**
     * Updates the cached field and the repository together. logout passes null here to clear both.
     */
    public void setUser(User user) {
        this.user = user;
        UserRepository.getInstance().updateCurrentUser(user);
    }

    public List<PTag> getTags() {
        if (tags == null) {
            tags = UserRepository.getInstance().getTags();
        }
        return tags;
    }

    public void setTags(List<PTag> tags) {
        this.tags = tags;
        UserRepository.getInstance().updateTags(tags);
    }

    /**
     * Writes back the cached user after callers change its fields in place.
     */
    public void updateLocalUser() {
        UserRepository.getInstance().updateCurrentUser(user);
    }

    /**
     * Takes the server's point total into the cached user and writes it back; with no user cached
     * (signed out before a reply arrived) nothing changes.
     */
    public void updateUserPoint(int totalPoint) {
        if (user != null) {
            user.userPoint = totalPoint;
            updateLocalUser();
        }
    }

    public Context getCtx() {
        return ctx;
    }

    /**
     * Only "-30", "-50", "-20" and "-1000" produce broadcasts. Other codes are just logged. A null
     * apiError throws at equals.
     */
    public void onApiError(String apiError) {
        Log.d(TAG, "onApiError: " + apiError);
        if (apiError.equals(ApiException.ERROR_TOKEN_EXPRIED)) {
            ctx.sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_TOKEN_EXPIRES));
        } else if (apiError.equals(ApiException.ERROR_LACK_OF_POINT)) {
            ctx.sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_LACK_POINT));
        } else if (apiError.equals(ApiException.ERROR_NEED_TOKEN)){
            ctx.sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_NEED_TOKEN));
        } else if (apiError.equals(ApiException.ERROR_NETWORK_FAILED)){
            ctx.sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_NETWORK_FAILED));
        }
    }

    /**
     * Runs only with a logged-in user that has a token and a non-empty pushId. The server result
     * is ignored either way.
     */
    public void uploadPushIdIfNeeded(){
        if(getUser() != null && !StringUtil.isNullOrEmpty(getUser().userToken) && !StringUtil.isNullOrEmpty(pushId)){
            RetrofitClient.getInstance().uploadPushToken(getUser().userToken, getUserId(), 1, pushId)
                    .compose(BaseScheduler.compose()).subscribe(new BaseObserver<String>() {
                @Override
                protected void onHandleSuccess(String s) {
                }

                @Override
                protected void onHandleError(String code, String message) {
                }
            });
        }
    }

    /**
     * Returns "" until the async keyword fetch has succeeded with a non-empty list.
     */
    public String getOneSearchKeyword(){
        if(searchKeywords!=null&&!searchKeywords.isEmpty()) {
            Random random = new Random();
            int position = random.nextInt(searchKeywords.size());
            return searchKeywords.get(position);
        }
        return "";
    }

    /**
     * Asynchronous. On success the whole list is replaced, and on error the old value (possibly
     * null) is kept. When no user is stored, the user id passed is "".
     */
    public void getSearchKeyWords(){
        RetrofitClient.getInstance().getHotTags(getUserId())
                .compose(BaseScheduler.compose()).subscribe(new BaseObserver<List<String>>() {
            @Override
            protected void onHandleSuccess(List<String> strings) {
                searchKeywords = strings;
            }

            @Override
            protected void onHandleError(String code, String message) {

            }
        });

    }
    /**
     * Sends "" in place of the push id. It needs the user's token, so it must run before the user
     * is cleared.
     */
    public void resetPushBeforeLogout(){
        if(getUser() != null && !StringUtil.isNullOrEmpty(getUser().userToken)){
            RetrofitClient.getInstance().uploadPushToken(getUser().userToken, getUserId(), 1, "")
                    .compose(BaseScheduler.compose()).subscribe(new BaseObserver<String>() {
                @Override
                protected void onHandleSuccess(String s) {
                }

                @Override
                protected void onHandleError(String code, String message) {
                }
            });
        }
    }

    /**
     * Order matters: the push reset reads the token before setUser(null) clears it. The relaunch
     * then starts the package's launch intent, and the current activity is finished.
     */
    public void logout(Activity activity){
        resetPushBeforeLogout();
        setUser(null);
        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
