/*
 * Uploads one local file at a time to object storage through WanAccelerator and reports the
 * outcome to an UploadListener. uploadImage and uploadAudio follow the same steps. They reject an
 * empty path, build an UploadBean with a generated name in formatTaskBean, and request upload
 * credentials with the signed-in user's token. They then hand the returned list to
 * onUploadTokenGet, which sets up and starts the transfer. reUploadImage skips the credential
 * request and reuses an UploadConf kept from an earlier attempt. One shared instance serves all
 * callers; failures before a conf exists reach the listener with null data, later ones with the
 * conf.
 */
package com.zalbera.baby.uploader;

import android.text.TextUtils;

import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.devlibrary.util.FileUtil;
import com.zalbera.devlibrary.util.JsonUtils;
import com.zalbera.devlibrary.util.MathUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传管理器
 */
public class UploadMgr {

    private static final String TAG = "UploadMgr";

    /**
     * Model types that formatTaskBean maps to a name segment; any other value falls to its default
     * segment.
     */
    public static final int UPLOAD_TYPE_AVATAR = 1;
    public static final int UPLOAD_TYPE_MOMENT = 2;
    public static final int UPLOAD_TYPE_LIVE = 3;
    public static final int UPLOAD_TYPE_QA = 4;
    public static final int UPLOAD_TYPE_RECORD = 5;


    /**
     * Private, so the holder's field is the only instance.
     */
    private UploadMgr() {

    }

    /**
     * 单例持有者
     */
    private static final class SingleInstanceHolder {
        /**
         * The JVM creates this when the holder class is first initialised, which happens on the
         * first getInstance() call; class initialisation is thread-safe, so no locking is needed.
         */
        public static final UploadMgr UploadMgr = new UploadMgr();
    }

    /**
     * Returns the same instance on every call.
     */
    public static UploadMgr getInstance() {
        return SingleInstanceHolder.UploadMgr;
    }


    /**
     * Runs asynchronously: the method returns once the credential request is subscribed, and every
     * later result arrives through listener. Only emptiness of tempPath is checked here; whether a
     * file exists at that path is not checked.
     */
    public void uploadImage(String tempPath, int uploadType, String bucketSuffix, UploadListener listener) {
        //先判断文件是否存在
        if (StringUtil.isNullOrEmpty(tempPath)) {
            Log.i(TAG, "upload failed,target file not exists " + tempPath);
            if (listener != null) {
                listener.onUploadFailed(null, "所选文件不存在");
            }
            return;
        }
        UploadBean taskBean = formatTaskBean(tempPath, uploadType, bucketSuffix);
        // The generated name in taskBean.bucketName goes out as the bucket argument of the token
        // request; the bucket and object names actually used for the transfer come back in the
        // UploadConf.
        RetrofitClient.getInstance()
                .getUploadToken(taskBean.bucketName, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<List<UploadConf>>compose())
                .subscribe(new BaseObserver<List<UploadConf>>() {
                    @Override
                    protected void onHandleSuccess(List<UploadConf> confs) {
                        onUploadTokenGet(taskBean, confs, listener);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String msg) {
                        // The token request failed before any conf exists, so data is null and the
                        // server message is appended to a fixed prefix.
                        if (listener != null) {
                            listener.onUploadFailed(null, "获取上传凭证失败 " + msg);
                        }
                    }
                });
    }

    /**
     * Retries a transfer with credentials kept from an earlier attempt, so no new token is
     * requested. record must carry bucketName, fileInBucketName, localPath and a non-empty
     * uploadToken. onUploadTokenGet stores localPath on the conf it uses, which makes that conf
     * fit to pass here. record.uploadSuccess is updated before the listener runs.
     */
    public void reUploadImage(final UploadConf  record, final UploadListener listener){

        //先判断上传凭证是否存在
        if (record == null || StringUtil.isNullOrEmpty(record.uploadToken)) {
            Log.i(TAG, "upload failed,target file not exists " + "16842794");
            if (listener != null) {
                listener.onUploadFailed(null, "上传凭证失效");
            }
            return;
        }

        WanNOSObject obj = new WanNOSObject();
        obj.setNosBucketName(record.bucketName);
        obj.setNosObjectName(record.fileInBucketName);
        // The suffix test is case-sensitive: 'voice.amr' is sent as audio/AMR, while 'voice.AMR'
        // and every other path, including images that are not JPEG, are labelled image/jpeg.
        if(record.localPath.endsWith("amr")) {
            obj.setContentType("audio/AMR");
        } else {
            obj.setContentType("image/jpeg");
        }
        obj.setUploadToken(record.uploadToken);
        File file = new File(record.localPath);
        try {
            // This call only starts the transfer; outcome, progress and cancellation arrive
            // through the Callback. Parameter problems surface synchronously as
            // InvalidParameterException, which is handled below.
            WanAccelerator.putFileByHttp(InitManager.getInstance().getCtx(), file, file.getAbsolutePath(), null, obj, new Callback() {
                @Override
                public void onSuccess(CallRet ret) {
                    Log.d(TAG, "onSuccess  code: " + ret.getHttpCode() + ", msg:" + ret.getResponse() + ", context:" + ret.getUploadContext() + ", param:" + ret.getFileParam());
                    // The flag is set before notifying, so the listener sees the final state on
                    // the same conf object it receives.
                    record.uploadSuccess = true;
                    if (listener != null) {
                        listener.onUploadSuccess(record);
                    }
                }

                @Override
                public void onFailure(CallRet ret) {
                    Log.d(TAG, "onFailure  code: " + ret.getHttpCode() + ", msg:" + ret.getResponse() + ", context:" + ret.getUploadContext() + ", param:" + ret.getFileParam());
                    String errorMsg = "文件上传失败";
                    record.uploadSuccess = false;
                    // If the response is non-empty JSON, errorMsg is read from its errorMsg field;
                    // an empty response or text that is not JSON keeps the default message.
                    try {
                        //尝试解析出错误信息
                        if (!StringUtil.isNullOrEmpty(ret.getResponse())) {
                            JSONObject jsonObject = new JSONObject(ret.getResponse());
                            errorMsg = JsonUtils.JSONString(jsonObject, "errorMsg");
                        }
                    } catch (JSONException ej) {
                    }
                    if (listener != null) {
                        listener.onUploadFailed(record, errorMsg);
                    }
                }

                @Override
                public void onProcess(Object context, long current, long total) {
                    Log.d(TAG, "onProcess " + current + " " + current);
                    if (listener != null) {
                        // Raw byte counts are turned into an int by MathUtil.getProgress before
                        // forwarding.
                        listener.onUploadProgress(MathUtil.getProgress(current, total));
                    }
                }

                @Override
                public void onCanceled(CallRet ret) {
                    Log.d(TAG, "onCanceled  code: " + ret.getHttpCode() + ", msg:" + ret.getResponse() + ", context:" + ret.getUploadContext() + ", param:" + ret.getFileParam());
                    record.uploadSuccess = false;
                    if (listener != null) {
                        // Cancellation is reported as a failure, with the SDK's callback message
                        // appended.
                        listener.onUploadFailed(record, "文件上传取消  " + ret.getCallbackRetMsg());
                    }
                }

                @Override
                public void onUploadContextCreate(Object context, String uploadContext, String recordKey) {
                    Log.d(TAG, "onUploadContextCreate " + uploadContext + " " + recordKey);
                }
            });
        } catch (InvalidParameterException ex){
            Log.d(TAG, "InvalidParameterException " + ex.toString());
            record.uploadSuccess = false;
            if (listener != null) {
                // Reported like a failed transfer, with the exception text appended to the fixed
                // message.
                listener.onUploadFailed(record, "文件上传失败 " + ex.toString());
            }
        }
    }

    /**
     * Same flow as uploadImage; the content type is chosen later from the path suffix, so a path
     * ending in amr is sent as audio/AMR.
     */
    public void uploadAudio(String tempPath, int uploadType, String bucketSuffix, UploadListener listener) {
        //先判断文件是否存在
        if (StringUtil.isNullOrEmpty(tempPath)) {
            Log.i(TAG, "upload failed,target file not exists " + tempPath);
            if (listener != null) {
                listener.onUploadFailed(null, "所选文件不存在");
            }
            return;
        }
        final UploadBean taskBean = formatTaskBean(tempPath, uploadType, bucketSuffix);
        RetrofitClient.getInstance()
                .getUploadToken(taskBean.bucketName, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<List<UploadConf>>compose())
                .subscribe(new BaseObserver<List<UploadConf>>() {
                    @Override
                    protected void onHandleSuccess(List<UploadConf> confs) {
                        onUploadTokenGet(taskBean, confs, listener);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String msg) {
                        if (listener != null) {
                            listener.onUploadFailed(null, "获取上传凭证失败 " + msg);
                        }
                    }
                });
    }

    /**
     * 请求到上传凭证
     */
    private void onUploadTokenGet(final UploadBean bean, final List<UploadConf> confs, final UploadListener listener) {
        // Rejects a null or empty list and a first entry without a token. Only confs.get(0) is
        // used; any further entries are ignored.
        if (confs == null || confs.isEmpty() || TextUtils.isEmpty(confs.get(0).uploadToken)) {
            if (listener != null) {
                listener.onUploadFailed(null, "解析上传凭证失败");
            }
            return;
        }
        // record is the object later passed to onUploadSuccess and onUploadFailed, so listeners
        // get the server-supplied names together with localPath.
        final UploadConf record = confs.get(0);
        // Storing the local path on the conf lets it be passed to reUploadImage later without the
        // original UploadBean.
        record.localPath = bean.path;
        Log.d(TAG, "bean: " + bean.toString());
        Log.d(TAG, "confs.get(0) " + confs.get(0).toString());
        //拿到上传凭证之后，去请求上传
        WanNOSObject obj = new WanNOSObject();
        obj.setNosBucketName(confs.get(0).bucketName);
        obj.setNosObjectName(confs.get(0).fileInBucketName);
        // Same case-sensitive suffix rule as in reUploadImage.
        if(bean.path.endsWith("amr")) {
            obj.setContentType("audio/AMR");
        } else {
            obj.setContentType("image/jpeg");
        }
        obj.setUploadToken(confs.get(0).uploadToken);
        File file = new File(bean.path);
        try {
            // Callbacks mirror reUploadImage: success, failure and cancellation set
            // record.uploadSuccess before notifying, and failures pass the record plus a message.
            WanAccelerator.putFileByHttp(InitManager.getInstance().getCtx(), file, file.getAbsolutePath(), null, obj, new Callback() {
                @Override
                public void onSuccess(CallRet ret) {
                    Log.d(TAG, "onSuccess  code: " + ret.getHttpCode() + ", msg:" + ret.getResponse() + ", context:" + ret.getUploadContext() + ", param:" + ret.getFileParam());
                    record.uploadSuccess = true;
                    if (listener != null) {
                        listener.onUploadSuccess(record);
                    }
                }

                @Override
                public void onFailure(CallRet ret) {
                    Log.d(TAG, "onFailure  code: " + ret.getHttpCode() + ", msg:" + ret.getResponse() + ", context:" + ret.getUploadContext() + ", param:" + ret.getFileParam());
                    String errorMsg = "文件上传失败";
                    record.uploadSuccess = false;
                    try {
                        //尝试解析出错误信息
                        if (!StringUtil.isNullOrEmpty(ret.getResponse())) {
                            JSONObject jsonObject = new JSONObject(ret.getResponse());
                            errorMsg = JsonUtils.JSONString(jsonObject, "errorMsg");
                        }
                    } catch (JSONException ej) {
                    }
                    if (listener != null) {
                        listener.onUploadFailed(record, errorMsg);
                    }
                }

                @Override
                public void onProcess(Object context, long current, long total) {
                    Log.d(TAG, "onProcess " + current + " " + current);
                    if (listener != null) {
                        listener.onUploadProgress(MathUtil.getProgress(current, total));
                    }
                }

                @Override
                public void onCanceled(CallRet ret) {
                    Log.d(TAG, "onCanceled  code: " + ret.getHttpCode() + ", msg:" + ret.getResponse() + ", context:" + ret.getUploadContext() + ", param:" + ret.getFileParam());
                    record.uploadSuccess = false;
                    if (listener != null) {
                        listener.onUploadFailed(record, "文件上传取消  " + ret.getCallbackRetMsg());
                    }
                }

                @Override
                public void onUploadContextCreate(Object context, String uploadContext, String recordKey) {
                    Log.d(TAG, "onUploadContextCreate " + uploadContext + " " + recordKey);
                }
            });
        } catch (InvalidParameterException ex){
            Log.d(TAG, "InvalidParameterException " + ex.toString());
            record.uploadSuccess = false;
            if (listener != null) {
                listener.onUploadFailed(record, "文件上传失败 " + ex.toString());
            }
        }
    }


    /**
     * Returns at once for a null or empty list; otherwise hands the list to doUpload starting at
     * index 0.
     */
    public void upload(List<String> tempFiles, int modelType) {
        if (tempFiles == null || tempFiles.isEmpty()) {
            return;
        }
        doUpload(tempFiles, 0);

    }


    private void doUpload(List<String> tempFiles, int index) {

    }

    /**
     * Builds the name as 'android_' + type segment + suffix segment + current formatted time +
     * file name. Example: modelType 2 with an empty bucketSuffix gives 'android_bbs_anonymously_'
     * followed by the time and the name, with no separator between those two. modelType 9 with
     * suffix '42' gives 'android_unknowtype_42_' followed by the same. The result goes into
     * bucketName, and the bean starts as STATUS_WAITING.
     */
    private UploadBean formatTaskBean(String path, int modelType, String bucketSuffix) {
        UploadBean bean = new UploadBean();
        String filename = FileUtil.getNameByUrl(path);
        bean.path = path;
        StringBuilder builder = new StringBuilder();
        builder.append("android_");
        switch (modelType) {
            case UPLOAD_TYPE_AVATAR:
                builder.append("avatar_");
                break;
            case UPLOAD_TYPE_MOMENT:
                builder.append("bbs_");
                break;
            case UPLOAD_TYPE_LIVE:
                builder.append("live_");
                break;
            case UPLOAD_TYPE_QA:
                builder.append("qa_");
                break;
            case UPLOAD_TYPE_RECORD:
                builder.append("record_");
                break;
            default:
                builder.append("unknowtype_");
                break;
        }
        // A null or empty suffix is replaced by a fixed anonymous segment, so the name always has
        // a suffix part.
        if(StringUtil.isNullOrEmpty(bucketSuffix)){
            builder.append("anonymously_");
        } else {
            builder.append(bucketSuffix + "_");
        }
        builder.append(TimeUtil.getCurrentSystemFormattedTime()).append(filename);
        String resultFileName = builder.toString();
        Log.d(TAG, "result file name: " + resultFileName);
        bean.bucketName = resultFileName;
        bean.status = UploadBean.STATUS_WAITING;
        return bean;
    }

    /**
     * Every call site in this class checks the listener for null first, so passing null silently
     * drops all results.
     */
    public interface UploadListener {

        /**
         * 正在获取上传凭证
         */
        void onQueryToken();

        /**
         * 获取凭证成功后，准备开始上传
         */
        void onStartUpload();

        /**
         * 上传进度
         */
        void onUploadProgress(int progress);

        /**
         * 文件上传失败
         */
        void onUploadFailed(UploadConf data, String msg);

        /**
         * 文件上传成功
         */
        void onUploadSuccess(UploadConf taskResult);

    }

    public static void main(String[] args) {
    }

    private void queryUploadToken(UploadBean bean, UploadListener listener) {

    }


}
