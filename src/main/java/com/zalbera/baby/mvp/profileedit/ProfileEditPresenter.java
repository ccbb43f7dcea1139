/*
 * Drives the profile-edit screen: it asks for camera and storage permissions, compresses a chosen
 * photo on a background thread and uploads it, sends edited profile fields to the server, and runs
 * a WeChat sign-in through ShareSDK whose credentials can then be bound to the account. Results
 * reach the screen only through the view callbacks. Server calls are tied to the activity's
 * lifecycle through RxLifecycle. On success they copy fields into the shared user held by
 * InitManager and persist it with updateLocalUser. The WeChat listener is created lazily and kept
 * in a field until onDestory clears it.
 */
package com.zalbera.baby.mvp.profileedit;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.AuthrizeInfo;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.model.User;
import com.zalbera.baby.uploader.UploadMgr;
import com.zalbera.devlibrary.compressor.Compressor;
import com.zalbera.devlibrary.util.DeviceInfo;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileEditPresenter implements ProfileEditContract.Presenter {

    private ProfileEditContract.View view;
    /**
     * Source for RxLifecycle.bind in both server calls, so their subscriptions follow this
     * activity's lifecycle.
     */
    Activity activity;
    /**
     * Created on the first wxAuth call, reused by later calls, and set back to null by onDestory.
     */
    private PlatformActionListener listener;

    public ProfileEditPresenter(ProfileEditContract.View v, Activity ctx) {
        view = v;
        activity = ctx;
    }

    @Override
    public void checkPermission(final Activity ctx) {
        // Request code 100 tags this request in the callbacks below. If a rationale is due, the
        // dialog lets the user resume or cancel the pending request.
        AndPermission.with(ctx)
                .requestCode(100)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.newBuilder(ctx)
                                .setTitle("提醒")
                                .setMessage("读取本地图片需要您授予对应的权限")
                                .setPositiveButton("授予", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                }).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。
                        Log.d("LauncherActivity", "PermissionListener.SUCCESS");
                        // The granted list is passed on unchanged, so the view decides whether
                        // both permissions arrived.
                        view.onPermissionGranted(grantPermissions);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        Log.d("LauncherActivity", "PermissionListener.FAIL");
                        view.onPermissionDenied(deniedPermissions);

                    }
                })
                .start();
    }

    @Override
    public void compressAndUploadPhoto(final String path) {
        // we got a picture, compress it and upload

        new Thread(new Runnable() {
            @Override
            public void run() {
                File cf = Compressor.compress(new File(path));
                // The compressed file's path is uploaded, not the original, under the current
                // user's id.
                UploadMgr.getInstance().uploadImage(cf.getAbsolutePath(), 1, InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {
                    // Token, start and progress events are ignored, so the view only hears of
                    // success or failure.
                    @Override
                    public void onQueryToken() {

                    }

                    @Override
                    public void onStartUpload() {

                    }

                    @Override
                    public void onUploadProgress(int progress) {

                    }

                    @Override
                    public void onUploadSuccess(UploadConf conf) {
                        // Success carries an empty message; failure passes the uploader's error
                        // text with the same conf.
                        view.onPictureUploadFinished(true, "", conf);
                    }

                    @Override
                    public void onUploadFailed(UploadConf conf, String error) {
                        view.onPictureUploadFinished(false, error, conf);
                    }
                });

            }
        }).start();
    }

    @Override
    public void updateUserInfo(String avatar, String nickname, String sex, String sign, int age, String province, int userStatus) {
        // Numbers are sent as text, so age 3 becomes "3". The request keys differ from the
        // parameter names: sex goes as "gender" and sign goes as "signStr".
        Map<String, String> params = new HashMap<>();
        params.put("userToken", InitManager.getInstance().getUser().userToken);
        params.put("nickname", nickname);
        params.put("gender", sex);
        params.put("avatar", avatar);
        params.put("signStr", sign);
        params.put("age", age+"");
        params.put("province", province);
        params.put("userStatus", userStatus+"");

        RetrofitClient.getInstance().updateUserInfo(params)
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        // The values the server returned, not the ones sent, are copied into the
                        // shared user before it is saved locally. The view is told only after the
                        // save.
                        InitManager.getInstance().getUser().nickname = user.nickname;
                        InitManager.getInstance().getUser().gender = user.gender;
                        InitManager.getInstance().getUser().avatar = user.avatar;
                        InitManager.getInstance().getUser().age = user.age;
                        InitManager.getInstance().getUser().province = user.province;
                        InitManager.getInstance().getUser().sign = user.sign;
                        InitManager.getInstance().getUser().userType = user.userType;
                        InitManager.getInstance().getUser().userStatus = user.userStatus;
                        InitManager.getInstance().updateLocalUser();
                        Log.d("AAA", "profile updated");
                        view.onUpdateInfoSuccess();

                    }

                    @Override
                    protected void onHandleError(String code, String error) {
                        // Server error code and text go to the view unchanged.
                        view.onRequestFailed(code, error);
                    }
                });
    }

    @Override
    public void wxAuth() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);

        if(plat != null) {
            // A still-valid stored authorization is removed first, so showUser runs a fresh WeChat
            // sign-in instead of reusing the old account.
            if(plat.isAuthValid()) {
                plat.removeAccount(true);
            }

            if(listener == null) {
                listener = new PlatformLoginListener();
            }
            Log.d("ContentValues", "listener == null? " + (listener==null));
            plat.setPlatformActionListener(listener);
            // The outcome arrives in PlatformLoginListener. When getPlatform returns null, nothing
            // runs and the view gets no callback.
            plat.showUser(null);
        }
    }


    /**
     * Turns a completed WeChat sign-in into an AuthrizeInfo for the view. Errors and cancellation
     * become onRequestFailed with code "-1".
     */
    class PlatformLoginListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
            Log.d("ContentValues", "onComplete: "+ action + " " + platform.getName());
            Log.d("ContentValues", "ACTION_USER_INFOR");
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            Log.d("ContentValues", "platDB is null " + (platDB==null) + " isValid  " + (platDB != null && platDB.isValid()));

            // Token, expiry and open id come from the platform DB, so a missing or invalid DB is
            // reported as a failure instead.
            if (null != platDB && platDB.isValid()) {
                //通过DB获取各种数据
                AuthrizeInfo authrizeInfo = new AuthrizeInfo();
                authrizeInfo.accessToken = platDB.getToken();
                authrizeInfo.expireIn = platDB.getExpiresTime();
                authrizeInfo.openId = platDB.getUserId();
                authrizeInfo.type = 2;
                authrizeInfo.unionid = stringObjectHashMap.get("unionid").toString();
                // Avatar, nickname, country, city and province are optional and are copied only
                // when the response map has them.
                if (stringObjectHashMap.containsKey("headimgurl")) {
                    authrizeInfo.avatar = stringObjectHashMap.get("headimgurl").toString();
                }
                if (stringObjectHashMap.containsKey("nickname")) {
                    authrizeInfo.nickname = stringObjectHashMap.get("nickname").toString();

                }

                if (stringObjectHashMap.containsKey("country")) {
                    authrizeInfo.country = stringObjectHashMap.get("country").toString();
                }

                if (stringObjectHashMap.containsKey("city")) {
                    authrizeInfo.city = stringObjectHashMap.get("city").toString();
                }

                if (stringObjectHashMap.containsKey("province")) {
                    authrizeInfo.province = stringObjectHashMap.get("province").toString();
                }

                authrizeInfo.gender = platDB.getUserGender(); //性别
                // Gender is mapped to the server's form: null or empty gives "1", "0" or "m" gives
                // "1", and anything else, such as "f", gives "0".
                if (StringUtil.isNullOrEmpty(authrizeInfo.gender)) {
                    authrizeInfo.gender = "1";
                } else if (authrizeInfo.gender.equals("0") || authrizeInfo.gender.equals("m")) {
                    authrizeInfo.gender = "1";
                } else {
                    authrizeInfo.gender = "0";
                }
                Log.d("ContentValues", "A" + authrizeInfo.toString());
                // Device and app details from InitManager and DeviceInfo are attached after the
                // user data.
                authrizeInfo.uuid = InitManager.getInstance().info.uuid;
                authrizeInfo.mac = InitManager.getInstance().info.mac;
                authrizeInfo.ipAddress = InitManager.getInstance().info.ip;
                authrizeInfo.device = "android";
                authrizeInfo.osversion = DeviceInfo.osversion;
                authrizeInfo.model = DeviceInfo.model;
                authrizeInfo.version = InitManager.getInstance().info.appversion;
                authrizeInfo.screen = InitManager.getInstance().info.screen;
                authrizeInfo.network = InitManager.getInstance().info.network;

                Log.d("ContentValues", "onAuthSuccess" + authrizeInfo.toString());
                view.onAuthSuccess(authrizeInfo);
            } else {
                Log.d("ContentValues", "get auth info failed");
                view.onRequestFailed("-1", "无法获取授权信息");
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The throwable's text is appended to the message.
            view.onRequestFailed("-1", "授权失败 "+ throwable.toString());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            view.onRequestFailed("-1", "用户取消授权 ");
        }
    }

    @Override
    public void bindWeixin(final String openId, final String accessToken, final String expiresIn, final String unionId) {
        // The user id and token identify the account, and the WeChat open id, access token, expiry
        // and union id are sent with them.
        RetrofitClient.getInstance().bindWeixin(InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken, accessToken, expiresIn, openId, unionId)
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {

                        // Only openid is stored locally; the access token, expiry and union id sent
                        // to the server are not copied into the local user.
                        InitManager.getInstance().getUser().openid = openId;
                        InitManager.getInstance().updateLocalUser();
                        view.onBindWeixinSuccess();

                    }

                    @Override
                    protected void onHandleError(String code, String error) {
                        // The server's error text is prefixed before it reaches the view.
                        view.onRequestFailed(code, "绑定失败 " + error);
                    }
                });
    }

    /**
     * The next wxAuth call builds a new listener.
     */
    public void onDestory() {
        listener = null;
    }


}
