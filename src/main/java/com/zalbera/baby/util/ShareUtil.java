/*
 * Builds share payloads for in-app content (Q&A entries, forum moments, live rooms and the app
 * itself) and hands them to ShareSDK for one of four social platforms. The public share methods
 * gather a title, text, image URL and a landing URL that carries the current user id, or "-1" when
 * no user is logged in. They then dispatch on the platform name to a per-platform method. Each
 * per-platform method checks that the client app is installed, fills Platform.ShareParams, and
 * registers a listener that turns ShareSDK's complete, error and cancel events into one
 * onShareFinished call. When no image URL is given, a bundled raw image is copied into the image
 * cache directory and shared by file path. init must run before any share call, because the
 * install checks and the resource copy read the stored Context.
 */
package com.zalbera.baby.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ShareUtil {
    private final static String TAG = "ShareUtil";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ShareUtil _instance;

    /**
     * Null until init is called; the install checks and the raw resource read in
     * ensureSharePictureExists both dereference it.
     */
    private Context ctx;

    public static ShareUtil getInstance() {
        if (_instance == null) {
            _instance = new ShareUtil();
        }
        return _instance;
    }

    private ShareUtil() {
    }

    /**
     * Each call replaces the stored context, so the most recent caller's context is the one used.
     */
    public void init(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Dispatches on an exact, case-sensitive match with one of the four ShareSDK platform names.
     * Any other name does nothing, and the listener is never called; a null platformName throws
     * NullPointerException.
     */
    public void share(String title, String text, String url, String platformName, String pic, IShareCallback listener) {
        if (platformName.equals(Wechat.NAME)) {
            shareToWechat(title, text, url, pic, listener);
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareToWechatMoment(title, text, url, pic, listener);
        } else if (platformName.equals(QQ.NAME)) {
            shareToQQ(title, text, url, pic, listener);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            shareToWeibo(title, text, url, pic, listener);
        }
    }

    /**
     * Uses the Q&A description as both title and text. For example, id 42 with no logged-in user
     * gives QA_SHARE_URL + "42?userId=-1".
     */
    public void shareQA(QA data, String platformName, IShareCallback listener) {
        String title = data.description;
        String text = data.description;
        String pic = data.imageUrl;
        // Checked through getUser rather than getUserId, so a logged-out state always maps to the
        // literal "-1" in the URL.
        String userId;
        if (InitManager.getInstance().getUser() == null) {
            userId = "-1";
        } else {
            userId = InitManager.getInstance().getUserId();
        }

        String url = HttpConfig.QA_SHARE_URL + data.id + "?userId=" + userId;
        Log.d(TAG, "shareQA url " + url);
        if (platformName.equals(Wechat.NAME)) {
            shareToWechat(title, text, url, pic, listener);
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareToWechatMoment(title, text, url, pic, listener);
        } else if (platformName.equals(QQ.NAME)) {
            shareToQQ(title, text, url, pic, listener);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            shareToWeibo(title, text, url, pic, listener);
        }
    }


    /**
     * Falls back to a simplified form of the post content when the title is null or empty, so the
     * shared card always has some heading text.
     */
    public void shareMoment(BBSMoment data, String platformName, IShareCallback listener) {
        Log.d(TAG, "shareMoment " + data.toString());
        String title = data.title;
        String text = data.title;
        if (StringUtil.isNullOrEmpty(title)) {
            title = StringUtil.getSimpleText(data.content);
            text = title;
        }
        // Only the first image of the comma-separated list is shared.
        String pic = getImageOne(data.imgUrl);

        String userId;
        if (InitManager.getInstance().getUser() == null) {
            userId = "-1";
        } else {
            userId = InitManager.getInstance().getUserId();
        }
        String url = HttpConfig.BBS_SHARE_URL + data.id + "?userId=" + userId;
        Log.d(TAG, "shareMoment url " + url);
        if (platformName.equals(Wechat.NAME)) {
            shareToWechat(title, text, url, pic, listener);
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareToWechatMoment(title, text, url, pic, listener);
        } else if (platformName.equals(QQ.NAME)) {
            shareToQQ(title, text, url, pic, listener);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            shareToWeibo(title, text, url, pic, listener);
        }
    }


    /**
     * Returns the text before the first comma: "a.jpg,b.jpg" gives "a.jpg", and a string with no
     * comma comes back whole. An empty string gives "", and a null input throws inside the try, so
     * the method also returns "".
     */
    String getImageOne(String images) {
        String url = "";
        try {
            url = images.split(",")[0];
        } catch (Exception e) {
        }
        return url;
    }


    /**
     * Built the same way as shareQA, but keyed by roomId and using the room title for both title
     * and text.
     */
    public void shareLive(LiveRoom data, String platformName, IShareCallback listener) {
        String title = data.title;
        String text = data.title;
        String pic = data.roomImageUrl;
        String userId;
        if (InitManager.getInstance().getUser() == null) {
            userId = "-1";
        } else {
            userId = InitManager.getInstance().getUserId();
        }
        String url = HttpConfig.LIVE_SHARE_URL + data.roomId + "?userId=" + userId;
        Log.d(TAG, "shareLive url " + url);
        if (platformName.equals(Wechat.NAME)) {
            shareToWechat(title, text, url, pic, listener);
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareToWechatMoment(title, text, url, pic, listener);
        } else if (platformName.equals(QQ.NAME)) {
            shareToQQ(title, text, url, pic, listener);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            shareToWeibo(title, text, url, pic, listener);
        }
    }

    /**
     * Uses fixed promotional title and text with SHARE_URL. The empty pic makes every platform
     * fall back to the bundled share image.
     */
    public void shareApp(String platformName, IShareCallback listener) {
        String title = "花生宝宝APP是获取专业的孕育内容、产品与服务的必备工具";
        String text = "提供“内容+产品+服务”线上与线下一体化的孕育解决方案，帮助孕前、孕期、产后和育儿阶段的人群提高受孕几率和生育质量。";

        String url = SHARE_URL;
        String pic = "";
        if (platformName.equals(Wechat.NAME)) {
            shareToWechat(title, text, url, pic, listener);
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareToWechatMoment(title, text, url, pic, listener);
        } else if (platformName.equals(QQ.NAME)) {
            shareToQQ(title, text, url, pic, listener);
        } else if (platformName.equals(SinaWeibo.NAME)) {
            shareToWeibo(title, text, url, pic, listener);
        }
    }

    /**
     * Attaches the landing URL through setTitleUrl, so the title links to it. Reports results
     * under QQ.NAME.
     */
    public void shareToQQ(String title, String text, String url, String pic, final IShareCallback listener) {
        Log.d(TAG, "shareToQQ");
        // Fails fast with a localized "install or upgrade" message instead of letting ShareSDK try
        // to launch a missing client.
        if (!isQQInstalled(ctx)) {
            if (listener != null) {
                listener.onShareFinished(false, QQ.NAME, "请安装或升级QQ客户端");
            }
            return;
        }

        Platform weibo = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        // web page share
        sp.setShareType(4);
        sp.setTitleUrl(url);
        if (!StringUtil.isNullOrEmpty(pic)) {
            sp.setImageUrl(pic);
        } else {
            // getSharePicsPath copies the bundled image to disk first if needed, so a local file
            // exists for the share.
            sp.setImagePath(getSharePicsPath());
        }
        // The listener is set on the platform object that ShareSDK returns, so it must be
        // registered before share() fires.
        weibo.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "onComplete");
                if (listener != null) {
                    listener.onShareFinished(true, QQ.NAME, "");
                }
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "onError " + i + " " + throwable.toString());
                if (listener != null) {
                    listener.onShareFinished(false, QQ.NAME, throwable.toString());
                }
            }

            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "onCancel " + i);
                if (listener != null) {
                    listener.onShareFinished(false, QQ.NAME, "用户取消分享");
                }
            }
        });
        // Returns immediately; the outcome reaches the caller only through the listener callbacks.
        weibo.share(sp);
    }


    public void shareToWeibo(String title, String text, String url, String pic, final IShareCallback listener) {
        if (!isWeiboInstalled(ctx)) {
            if (listener != null) {
                listener.onShareFinished(false, SinaWeibo.NAME, "请安装或升级微博客户端");
            }
            return;
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text + url);

        if (!StringUtil.isNullOrEmpty(pic)) {
            sp.setImageUrl(pic);
        } else {
            sp.setImagePath(getSharePicsPath());
        }

        weibo.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "onComplete");
                if (listener != null) {
                    listener.onShareFinished(true, SinaWeibo.NAME, "");
                }
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "onError " + i + " " + throwable.toString());
                if (listener != null) {
                    listener.onShareFinished(false, SinaWeibo.NAME, throwable.toString());
                }
            }

            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "onCancel " + i);
                if (listener != null) {
                    listener.onShareFinished(false, SinaWeibo.NAME, "用户取消分享");
                }
            }
        });
        weibo.share(sp);
    }


    /**
     * Same flow as shareToQQ, except the landing URL is set with setUrl, and results are reported
     * under Wechat.NAME.
     */
    public void shareToWechat(String title, String text, String url, String pic, final IShareCallback listener) {
        if (!isWechatInstalled(ctx)) {
            if (listener != null) {
                listener.onShareFinished(false, Wechat.NAME, "请安装或升级微信客户端");
            }
            return;
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        // web page share
        sp.setShareType(4);
        sp.setUrl(url);
        if (!StringUtil.isNullOrEmpty(pic)) {
            sp.setImageUrl(pic);
        } else {
            sp.setImagePath(getSharePicsPath());
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "onComplete");
                if (listener != null) {
                    listener.onShareFinished(true, Wechat.NAME, "");
                }
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "onError " + i + " " + throwable.toString());
                if (listener != null) {
                    listener.onShareFinished(false, Wechat.NAME, throwable.toString());
                }
            }

            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "onCancel " + i);
                if (listener != null) {
                    listener.onShareFinished(false, Wechat.NAME, "用户取消分享");
                }
            }
        });
        wechat.share(sp);
    }


    /**
     * Uses the WeChat client install check, because moments are posted through the same app, but
     * reports results under WechatMoments.NAME.
     */
    public void shareToWechatMoment(String title, String text, String url, String pic, final IShareCallback listener) {
        if (!isWechatInstalled(ctx)) {
            if (listener != null) {
                listener.onShareFinished(false, WechatMoments.NAME, "请安装或升级微信客户端");
            }
            return;
        }
        Log.d(TAG, "shareToWechatMoment3: " + title + " " + text + " " + url);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(title);
        sp.setTitle(text);
        // web page share
        sp.setShareType(4);
        if (!StringUtil.isNullOrEmpty(pic)) {
            sp.setImageUrl(pic);
        } else {
            sp.setImagePath(getSharePicsPath());
        }
        sp.setUrl(url);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "onComplete");
                if (listener != null) {
                    listener.onShareFinished(true, WechatMoments.NAME, "");
                }
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d(TAG, "onError " + i + " " + throwable.toString());
                if (listener != null) {
                    listener.onShareFinished(false, WechatMoments.NAME, throwable.toString());
                }
            }

            public void onCancel(Platform platform, int i) {
                Log.d(TAG, "onCancel " + i);
                if (listener != null) {
                    listener.onShareFinished(false, WechatMoments.NAME, "用户取消分享");
                }
            }
        });
        wechat.share(sp);
    }

    /**
     * Scans every installed package for an exact package-name match and stops at the first hit.
     * The lookup uses the ctx argument; the log line reports only whether the stored field is
     * null.
     */
    public boolean isWechatInstalled(Context ctx) {
        Log.d(TAG, "isWechatInstalled ctx == null? " + ( this.ctx == null));
        boolean havaWeChat = false;
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                havaWeChat = true;
                break;
            }
        }
        return havaWeChat;
    }

    /**
     * Same linear scan as isWechatInstalled, for the Weibo client's package name.
     */
    public boolean isWeiboInstalled(Context ctx) {
        boolean haveClient = false;
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals("com.sina.weibo")) {
                haveClient = true;
                break;
            }
        }
        return haveClient;
    }

    /**
     * Same linear scan as isWechatInstalled, for the QQ client's package name.
     */
    public boolean isQQInstalled(Context ctx) {
        boolean haveClient = false;
        List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                haveClient = true;
                break;
            }
        }
        return haveClient;
    }

    /**
     * Builds the fixed path "<image cache dir>/share.jpg". It tries to create the file before
     * returning, but still returns the path if the copy failed.
     */
    public String getSharePicsPath() {
        String path = InitManager.getInstance().getImageCacheDir() + File.separator + "share" + ".jpg";
        Log.d(TAG, "getSharePicsPath: " + path);
        ensureSharePictureExists(path);
        return path;
    }

    /**
     * Copies only when no regular file is at the path, so after the first successful copy later
     * calls reuse the file. Anything else at that path, such as a directory, is deleted first.
     */
    private void ensureSharePictureExists(String path) {
        Log.d(TAG, "ensureSharePictureExists  share_image jpg");
        File file = new File(path);//将要保存图片的路径
        if (!(file.exists() && file.isFile())) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            // Set only after the whole stream has been written. The finally block uses it to tell
            // a complete copy from a partial one.
            boolean copied = false;
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                inputStream = ctx.getResources().openRawResource(R.raw.share_image);
                outputStream = new FileOutputStream(file);
                int s;
                // Reads in 100 KB chunks and writes only the s bytes each read actually returned.
                byte[] buf = new byte[100 * 1024];
                while ((s = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, s);
                }
                copied = true;
            } catch (Resources.NotFoundException e) {
                Log.d(TAG, "Resources.NotFoundException: " + e.toString());
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                Log.d(TAG, "FileNotFoundException: " + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.d(TAG, "IOException: " + e.toString());

                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
                // Removes a partial or empty file after any caught failure, so the next call sees
                // no file and retries the copy.
                if (!copied) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Swallows close errors so that a failure closing the input stream does not stop the output
     * stream from being closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * success is true only from onComplete. errorReason is "" on success, a localized message for
     * a missing client or a cancel, and the throwable's text on a ShareSDK error.
     */
    public interface IShareCallback {
        void onShareFinished(boolean success, String platform, String errorReason);
    }

    private static final String SHARE_TITLE = "花生宝宝APP是获取专业的孕育内容、产品与服务的必备工具";
    private static final String SHARE_TEXT = "花生备孕提供“远程指导+调理产品+门店服务”一体化的中医助孕优生一体化解决方案。";
    /**
     * Store-page link that shareApp sends as its landing URL.
     */
    private static final String SHARE_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.zalbera.baby";
    private static final String SHARE_Content = "提供“内容+产品+服务”线上与线下一体化的孕育解决方案，帮助孕前、孕期、产后和育儿阶段的人群提高受孕几率和生育质量。";
}
