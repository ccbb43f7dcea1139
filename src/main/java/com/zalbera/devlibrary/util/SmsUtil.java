/*
 * Wraps the SMSSDK verification-code calls behind a lazily created single instance and passes the
 * outcome of code requests to one listener. registReceiver must run before getVCode so that
 * CustomEventHandler receives the SDK's afterEvent callbacks. removeReceiver unregisters every SDK
 * handler, not only this one. The listener field is read at callback time, so it can be set or
 * replaced before or after registration.
 */
package com.zalbera.devlibrary.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import org.json.JSONObject;

public class SmsUtil {

    private static final String TAG = "SmsUtil";

    public interface OnSmsStatusChangeListener {

        public void onRequestSmsFinished(boolean success, String msg);

    }

    private static SmsUtil _instance = null;

    private Context ctx;

    private CustomEventHandler handler;

    private OnSmsStatusChangeListener listener;

    private SmsUtil() {

    }

    public static SmsUtil getInstance() {

        if (_instance == null) {
            _instance = new SmsUtil();
        }

        return _instance;
    }

    public void init(Context ctx) {
        this.ctx = ctx;
    }

    public void registReceiver() {

        handler = new CustomEventHandler();
        SMSSDK.registerEventHandler(handler);

    }

    public void setOnSmsStatusChangeListener(OnSmsStatusChangeListener lis) {
        listener = lis;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public void removeReceiver() {
        SMSSDK.unregisterAllEventHandler();
        handler = null;
    }

    public void getVCode(String phone_num) {
        SMSSDK.getVerificationCode("86", phone_num);
    }


    public void checkVCode(String phone_num, String code) {
        SMSSDK.submitVerificationCode("86", phone_num, code);
    }


    class CustomEventHandler extends EventHandler {


        /**
         * Only EVENT_GET_VERIFICATION_CODE reaches the listener, for both success and error;
         * completed or failed submissions from checkVCode end here with no callback.
         */
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //短信验证码已经发送
                    if (listener != null) {
                        listener.onRequestSmsFinished(true, "");
                    }
                }
            } else if (result == SMSSDK.RESULT_ERROR) {
                //错误信息
                String msg = data.toString();
                // The error text defaults to data.toString(). When data is a Throwable whose
                // message is a JSON object with status above 0 and a non-empty detail, detail
                // replaces it: status 5 with detail "x" gives "x", while status 0 keeps the
                // default. Any failure in this parsing is swallowed.
                try {
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");//错误描述
                    int status = object.optInt("status");//错误代码
                    if (status > 0 && !StringUtil.isNullOrEmpty(des)) {
                        msg = des;
                    }
                } catch (Exception e) {

                }
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (listener != null) {
                        listener.onRequestSmsFinished(false, msg);
                    }
                }
            } else {
                ((Throwable) data).printStackTrace();
            }
        }
    }

}
