/*
 * Base class for the live-room tab fragments, which build and send chat messages through their
 * host activity. Each send creates a LiveMsg with the tab type, a message type (1 text, 2 picture,
 * 3 voice) and the room id. The payload is stored as a JSON string in localMessage and passed to
 * LiveRoomActivity.sendMessage. The picture, camera, voice and record hooks also forward to that
 * activity. Outside a LiveRoomActivity the room id is 0 and sends and permission requests do
 * nothing.
 */
package com.zalbera.baby.mvp.liveroom;

import android.graphics.BitmapFactory;

import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessageFragment extends BaseMvpFragment {

    /**
     * tabType is the caller's tab (1 lecture, 2 discussion, matching the activity's split); roomId
     * comes from the host activity.
     */
    protected LiveMsg getBaseMessage(int tabType, int messageType){

        LiveMsg liveMsg = new LiveMsg();
        liveMsg.tabType = tabType;
        liveMsg.messageType = messageType;
        liveMsg.roomId = getRoomId();

        return liveMsg;
    }

    /**
     * Returns 0 when the host is not a LiveRoomActivity.
     */
    private int getRoomId() {

        if (getActivity() instanceof LiveRoomActivity) {
            return ((LiveRoomActivity) getActivity()).getRoomId();
        }
        return 0;
    }

    private void sendMessage(LiveMsg liveMsg){
        if (getActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) getActivity()).sendMessage(liveMsg);
        }
    }

    /**
     * "hi" becomes {"text":"hi"}; a JSONException yields an empty string rather than null.
     */
    private String textToJsonString(String message) {
        JSONObject jsonObject = new JSONObject();
        String result;
        try {
            jsonObject.put("text", message);
            result = jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }

        return result;
    }

    /**
     * Stores whatever string is passed under "url"; sendVoiceMessage passes the uploaded URL, not
     * a local path.
     */
    private String voiceToJsonString(String localPath, long time) {
        JSONObject jsonObject = new JSONObject();
        String result;
        try {
            jsonObject.put("url", localPath);
            jsonObject.put("duration", time);
            result = jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }

        return result;
    }

    /**
     * On a JSON failure it returns an empty string, so localMessage is never null.
     */
    private String imageToJsonString(String url, int width, int height) {

        JSONObject jsonObject = new JSONObject();
        String result;
        try {
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("url", url);
            result = jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
        return result;
    }

    protected void sendTextMessage(int type, String message){
        // 1: 文本消息
        LiveMsg liveMsg = getBaseMessage(type, 1);

        liveMsg.localMessage = textToJsonString(message);

        sendMessage(liveMsg);
    }

    protected void sendPictureMessage(int type, String url, String localPath){
        // 2: 图片消息
        LiveMsg liveMsg = getBaseMessage(type, 2);

        // Dimensions come from the local file, while the message carries the remote url.
        int[] size = getImageSize(localPath);

        liveMsg.localMessage = imageToJsonString(url, size[0], size[1]);

        sendMessage(liveMsg);
    }

    protected void sendVoiceMessage(int type, String url, long duration){
        // 3: 语音消息
        LiveMsg liveMsg = getBaseMessage(type, 3);

        liveMsg.localMessage = voiceToJsonString(url, duration);

        sendMessage(liveMsg);
    }

    @Override
    public void initData() {

    }

    protected final static String TAG = "BaseMessageFragment";

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are loaded; a file that cannot
     * be decoded leaves the sizes at -1.
     */
    private int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int[] size = new int[2];
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        Log.d(TAG, "Bitmap size == " + options.outWidth + " " + options.outHeight);
        return size;
    }

    /**
     * Receives each polled batch for this fragment's tab; subclasses override it, and the base
     * version ignores it.
     */
    public void onMessageGet(List<LiveMsg> liveMsgList){

    }

    protected void onPictureClicked(){
        if (getActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) getActivity()).checkPicturePermission();
        }
    }

    protected void onCameraClicked(){
        if (getActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) getActivity()).checkCameraPermission();
        }
    }

    protected void onVoiceClicked(){
        if (getActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) getActivity()).checkVoicePermission();
        }
    }

    /**
     * Starts the upload in the activity; on success the activity passes the result to the lecture
     * fragment's onAudioUploadSuccess.
     */
    protected void onRecordFinished(String localPath, long duration){
        if (getActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) getActivity()).uploadAudio(localPath, duration);
        }
    }

}
