/*
 * Receives the push SDK's callbacks in a background service. The payload bytes of a transmitted
 * message become a string, which Gson parses into a BaseNotification that NotiManager displays. A
 * new client id is stored on InitManager and then uploaded. Command results for tag setting and
 * feedback are unpacked and logged, and the other callbacks only log.
 */
package com.zalbera.baby.push;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.model.BaseNotification;
import com.tencent.mars.xlog.Log;

public class PushIntentService extends GTIntentService {

    private static final String TAG = "PushIntentService";


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, final GTTransmitMessage msg) {
        final String appid = msg.getAppid();
        final String taskid = msg.getTaskId();
        final String messageid = msg.getMessageId();
        // Only the payload drives behaviour; the other fields feed the log line below.
        final byte[] payload = msg.getPayload();
        final String pkg = msg.getPkgName();
        final String cid = msg.getClientId();

        String data = "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid;
        Log.d(TAG, data);
        // A null payload is logged as an error and skipped, so no notification is shown.
        if(payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, which is UTF-8 on Android, so the JSON is
            // expected in UTF-8.
            String message = new String(payload);
            Log.d(TAG, "receiver payload = " + message);
            //在这里进行处理, 也就是用户自己定义的推送处理
            onReceivePayload(message);
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    private void onReceivePayload(String payload) {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed JSON and returns null for empty input. A
        // null notiObj is left to showNotification's null check.
        BaseNotification notiObj;
        try {
            // Expects a JSON object whose fields match BaseNotification, such as the message,
            // title, url, type and bizId that NotiManager reads.
            notiObj = gson.fromJson(payload, BaseNotification.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "onReceivePayload invalid payload: " + e.getMessage());
            return;
        }
        Log.d(TAG, "onReceivePayload " + payload + " \n\t " + notiObj);
        NotiManager.getInstance().showNotification(notiObj);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The id is stored before the upload call, so uploadPushIdIfNeeded sees the new value.
        InitManager.getInstance().pushId = clientid;
        InitManager.getInstance().uploadPushIdIfNeeded();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();

        // 10009: set tag result, 10006: third-party feedback
        if(action == 10009) {
            // The cast relies on the action code to identify the message subclass; a mismatched
            // pair would throw ClassCastException.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            ackPushResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageArrived -> " + msg.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked -> " + msg.toString());
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMessage) {
        String sn = setTagCmdMessage.getSn();
        String code = setTagCmdMessage.getCode();

        // Kept as the generic failure text for any code not listed below; only code 0 yields the
        // success text.
        String text = "设置标签失败, 未知异常";
        // code arrives as a String; Integer.valueOf throws NumberFormatException if it is null or
        // not numeric, and the result is unboxed for the switch.
        switch ((Integer.valueOf(code))) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
        }

        // The result is only logged, with no retry and no report sent anywhere.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only unpacks and logs the feedback fields; no reply is sent from here.
     */
    private void ackPushResult(FeedbackCmdMessage feedbackCmdMessage) {
        String appid = feedbackCmdMessage.getAppid();
        String taskid = feedbackCmdMessage.getTaskId();
        String actionid = feedbackCmdMessage.getActionId();
        String result = feedbackCmdMessage.getResult();
        long timestamp = feedbackCmdMessage.getTimeStamp();
        String cid = feedbackCmdMessage.getClientId();
        String data = "onReceiveCommandResult -> appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = "
                + cid + "\ntimestamp = " + timestamp;
        Log.d(TAG, data);
    }
}
