/*
 * Declares the two sides of the live-room screen: Presenter requests for permission checks, photo
 * and audio uploads, sending messages and paging the message list, and View callbacks that line up
 * with them. The callbacks come as granted/denied pairs for camera, picture and audio,
 * upload-finished calls carrying success, URL and UploadConf, and success/failure calls for
 * sending and listing messages.
 */
package com.zalbera.baby.mvp.liveroom;

import android.app.Activity;

import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface LiveRoomContract {
    interface View extends BaseView {

        void onUploadPictureFinished(boolean success, String url, UploadConf uploadConf);

        void onUploadAudioFinished(boolean success, String url, UploadConf uploadConf);

        void onCameraPermissionDenied();

        void sendMessage(LiveMsg message);

        void onCameraPermissionGranted();

        void onPicturePermissionGranted();

        void onPicturePermissionDenied();

        void onAudioPermissionGranted();

        void onAudioPermissionDenied();

        void onSendMessageSuccess(LiveMsg message);
        void onMessageListGet(List<LiveMsg> messageList);
        void onRequestFailed(String message);


    }

    /**
     * sendMessage and getMessageList both name the room they target by roomId.
     */
    interface Presenter extends BasePresenter {
        void checkCameraPermission(Activity activity);

        void checkPicturePermission(Activity activity);

        void checkAudioPermission(Activity activity);

        void compressAndUploadPhoto(String originalPath);


        void uploadAudio(String path, long time);

        void sendMessage(LiveMsg message, String roomId);
        /**
         * startId picks where paging continues; results arrive through onMessageListGet or
         * onRequestFailed.
         */
        void getMessageList(String startId, String roomId);
    }
}
