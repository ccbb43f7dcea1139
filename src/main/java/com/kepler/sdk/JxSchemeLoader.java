/*
 * Requests a JX open scheme from the union server, then rewrites the JSON in the scheme's params
 * part to add uawakeId and unionSource before handing it to the caller. loadOpenScheme only starts
 * requestOpenScheme and returns the same task at once, so the result arrives later through
 * ActionCallBck: onDateCall(1, scheme) on success, or onErrCall with -1 or the HTTP error code.
 * requestOpenScheme builds the form parameters, attaches the HttpTask to the task, then starts it.
 * hasJxApp is a static check that StatsReporter also uses.
 */
package com.kepler.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.jd.sec.startId.LoadDoor;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 申请JX接口，获取jx scheme，并在参数中附加uawakeId后通过回调返回
 */
public class JxSchemeLoader {

    public static final String TAG = "com.kepler.sdk.i";

    /**
     * True only when DeviceInfo2 reports a version code above zero; zero or a negative code counts
     * as absent.
     */
    public static boolean hasJxApp(Context context){
        if( DeviceInfo2.getJxVersionCode( context)>0 ){
            return true;
        }
            return false;
    }

    /**
     * 申请JX接口，获取jx scheme
     *
     * @param callBck  回调
     * @param openUrl  jump page url
     * @param extraParameter 透传参数
     * @param timeOutSec 超时
     * @return 传入的task
     */
    public KelperTask loadOpenScheme(
            Context context, final KelperTask task, final ActionCallBck callBck,
            String openUrl, KeplerAttachParameter extraParameter, int timeOutSec) {

        //发起网络请求，获取jx的scheme
        requestOpenScheme(context, task, openUrl, extraParameter, timeOutSec, callBck);

        // The request is still running when this returns, so the task's result can't be read here.
        return task;
    }

    private void requestOpenScheme(Context context, final KelperTask task, String openUrl, KeplerAttachParameter keplerAttachParameter, int timeOutSec, final ActionCallBck callBck) {
        Logger.debug(TAG, "loadJXOperate-准备获取京喜openUrl");
        // A null context, task or attach parameter ends with error -1 before any request is made;
        // if callBck is also null the call simply returns.
        if (context == null || task == null || keplerAttachParameter == null) {
            if (callBck != null) {
                callBck.onErrCall(-1, "JX 网络请求前的参数错误");
            }
            return;
        }
        // Hashtable throws NullPointerException on a null value, so every value put below must be
        // non-null.
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("kepler_os", ParamEncoder.encode("android"));
        hashtable.put("kepler_version", ParamEncoder.encode("union_3.2.0_20210910"));
        hashtable.put("appkey", KeplerConfig.getInstance().getAppKey());
        hashtable.put("mopenbp5", keplerAttachParameter.get("keplerCustomerInfo"));
        // add2Map fills the same map, so any key it adds that is also put later (mopenbp7, url,
        // jda and the rest) is overwritten by the later put.
        keplerAttachParameter.add2Map(hashtable);
        hashtable.put("mopenbp7", "kpl_jd" + KeplerConfig.getInstance().getAppKey());
        String actid = keplerAttachParameter.get("actId");

        // Optional keys are sent only when non-empty.
        if (!StringUtils2.isEmpty(actid)) {
            hashtable.put("actId", actid);
        }
        String mext = keplerAttachParameter.get("ext");
        if (!StringUtils2.isEmpty(mext)) {
            hashtable.put("ext", mext);
        }
        hashtable.put("url", ParamEncoder.encode(openUrl));
        hashtable.put("jda", StringUtils2.getJda(context));
        hashtable.put("androidId", ParamEncoder.encode(DeviceInfo2.getAndroidId()));
        hashtable.put("oaid", ParamEncoder.encode(DeviceInfo2.getOaid()));

        if (!StringUtils2.isEmpty(keplerAttachParameter.get("appName"))) {
            hashtable.put("appName", keplerAttachParameter.get("appName"));
        }
        if (!StringUtils2.isEmpty(keplerAttachParameter.get("appSchema"))) {
            hashtable.put("appSchema", keplerAttachParameter.get("appSchema"));
        }
        if (!StringUtils2.isEmpty(keplerAttachParameter.get("appBundleId"))) {
            hashtable.put("appBundleId", keplerAttachParameter.get("appBundleId"));
        }
        HttpRequest httpRequest = new HttpRequest("https://api.union.example/ksdk/schemeJX.json", hashtable, "post");
        httpRequest.setTimeout(timeOutSec);
        // Runs when the HTTP task finishes: onResponse parses the body, onFailed passes the error
        // code through.
        HttpTask linker = new HttpTask(httpRequest, "get_open_scheme", 19, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                    Logger.debug(TAG, "loadOpen-准备获取京喜openUrl:" + jsonObject.toString());
                    int code = jsonObject.optInt("code");
                    String appScheme = jsonObject.optString("appScheme");
                    Logger.debug(TAG, "loadOpen-openScheme:" + appScheme);
                    // A non-zero code or a blank appScheme throws, and the catch below turns it
                    // into onErrCall(-1, message).
                    if (code != 0 || StringUtils2.isBlank(appScheme)) {
                        throw new Exception("the openScheme is null");
                    }
                    //params
                    String pattern = "params=";
                    String uri = appScheme;

                    // Everything after the first "params=" is taken as the params JSON, to the end
                    // of the string.
                    if (uri.indexOf(pattern) < 0) {
                        Logger.debug(TAG, "loadOpen-err:" + (uri.indexOf(pattern) < 0 ? true : false));
                        callBck.onErrCall(-1, "the openScheme doesn't contain params=");
                        return;
                    }
                    int rr = uri.indexOf(pattern);
                    int index = rr + pattern.length();
                    int end = uri.length();
                    String mpstr = uri.substring(index, end);
                    String paramsJson = mpstr;
                    // Only text starting with an encoded brace and quote is decoded; a raw "{..."
                    // is parsed as it is.
                    if (mpstr.startsWith("{%22") || mpstr.startsWith("%7B%22")) {
                        paramsJson = URLDecoder.decode(mpstr, "utf-8");
                    }
                    // The 7 is the length of "params=", so head keeps the scheme up to and
                    // including the same first match, and appending the new params rebuilds the
                    // scheme.
                    String head = appScheme.substring(0, appScheme.indexOf("params=") + 7);
                    JSONObject jsonObject1 = new JSONObject(paramsJson);
                    // Without a local sid no uawakeId can be added, so the call fails with -1 and
                    // an empty message.
                    String localSid = LoadDoor.getInstance().getLocalSid(context);
                    if (TextUtils.isEmpty(localSid)) {
                        Logger.debug(TAG, "loadOpen-localSid为空");
                        if (callBck != null) {
                            callBck.onErrCall(-1, "");
                        }
                        return;
                    }
                    // put replaces any uawakeId or unionSource already in the params.
                    jsonObject1.put("uawakeId", localSid);
                    jsonObject1.put("unionSource", "KeplerSdk");
                    final String newOpenAppScheme = head + URLEncoder.encode(jsonObject1.toString(), "utf-8");
                    Logger.debug("kepler","loadOpen-newOpenAppScheme:"+newOpenAppScheme);
                    if (callBck != null) {
                        callBck.onDateCall(1, newOpenAppScheme);
                    }
                } catch (Throwable e) {
                    if (callBck != null) {
                        callBck.onErrCall(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorExtra) {
                Logger.debug("kepler", "loadOpen-onRequestFailed-errorCode：" + errorCode + "   errorExtra：" + errorExtra);
                if (callBck != null) {
                    callBck.onErrCall(errorCode, errorExtra);
                }
            }
        });
        // The linker is set on the task before start, so the task already refers to it once the
        // request begins.
        task.setNetLinker(linker);
        linker.start();
    }
}
