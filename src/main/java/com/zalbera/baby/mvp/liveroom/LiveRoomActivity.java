/*
 * Hosts a live room's lecture and discussion tabs in a ViewPager kept in step with a RadioGroup. A
 * Timer polls the presenter every 2 seconds for messages newer than the last one received. Each
 * batch is split by tabType and handed to the matching fragment. Fragment requests for
 * permissions, photo or audio upload and sending go through the presenter. Results come back via
 * the contract callbacks, usually to the fragment of the visible tab. The timer starts in onCreate
 * and stops in onDestroy, which also destroys the shared voice player.
 */
package com.zalbera.baby.mvp.liveroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.LiveMsgContent;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.camera.CameraActivity;
import com.zalbera.devlibrary.picker.ImageCaptureManager;
import com.zalbera.devlibrary.picker.ImageConfig;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.widget.TitleBackTextView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, LiveRoomContract.View, View.OnClickListener {

    @BindView(R.id.room_back)
    TitleBackTextView roomBack;
    @BindView(R.id.room_radio_group)
    RadioGroup roomRadioGroup;
    @BindView(R.id.room_viewpager)
    ViewPager roomViewpager;

    ArrayList<Fragment> fragments;
    RoomLectureFragment lectureFragment;
    RoomDiscussFragment discussFragment;

    FragmentTabAdapter adapter;

    /**
     * Read from the intent; onCreate finishes the activity when it is missing, so later code reads
     * room without a null check.
     */
    private LiveRoom room;

    private LiveRoomPresenter presenter;
    /**
     * Every polled message in arrival order; the id of the last one is the polling cursor.
     */
    private List<LiveMsg> messages;

    private final static String TAG = "LiveRoomActivity";

    /**
     * Cursor last sent to the server; 0 means no message had been stored when the request was
     * made.
     */
    int lastMessageId = 0;

    public static void start(Context context, LiveRoom liveRoom) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("liveRoom", liveRoom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        ButterKnife.bind(this);

        room = (LiveRoom) getIntent().getSerializableExtra("liveRoom");

        if (room == null) {
            showToast("直播间异常");
            finish();
            return;
        }

        initView();

        presenter = new LiveRoomPresenter(this, this);

        // The presenter must exist before this, because the first timer run fires immediately.
        startLoopTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops any clip that is playing.
        if (AppVoicePlayer.getInstance().isPlaying()) {
            Log.d(RoomLectureFragment.class.getSimpleName(), "room on Pause");
            AppVoicePlayer.getInstance().releasePlayer();
        }
    }

    public int getRoomId() {
        return room.roomId;
    }

    /**
     * Runs on the Timer's background thread, which is why requestMessageList is synchronized.
     */
    class LoopTimerTask extends TimerTask {

        @Override
        public void run() {
            requestMessageList();
        }

    }

    private TimerTask loopTask;
    private Timer loopTimer;

    private void startLoopTimer() {
        Log.d(TAG, "startLoopTimer");
        loopTask = new LoopTimerTask();
        loopTimer = new Timer();
        // No initial delay, then a request every 2000 ms; overlapping ticks are dropped by
        // isRequesting.
        loopTimer.schedule(loopTask, 0, 2000);
    }

    private void stopLoopTimer() {

        Log.d(TAG, "stopLoopTimer");

        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = null;
        if (loopTask != null) {
            loopTask.cancel();
        }
        loopTask = null;
    }

    @Override
    protected void onDestroy() {

        // The timer stops before teardown so no poll reaches a destroyed activity.
        stopLoopTimer();

        AppVoicePlayer.getInstance().onDestory();
        super.onDestroy();
    }

    private void initView() {

        roomBack.setOnClickListener(this);
        roomViewpager.setOnPageChangeListener(this);
        roomRadioGroup.setOnCheckedChangeListener(this);

        fragments = new ArrayList<>();

        lectureFragment = RoomLectureFragment.newInstance(room);
        discussFragment = RoomDiscussFragment.newInstance(room);

        fragments.add(lectureFragment);
        fragments.add(discussFragment);

        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        roomViewpager.setAdapter(adapter);
    }


    /**
     * ViewPager的变化回调
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    private void setCurrent(int position) {

        hideSoftKeyboard();

        // Radio child index must equal the fragment index: 0 lecture, 1 discussion.
        RadioButton radioButton = (RadioButton) roomRadioGroup.getChildAt(position);
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        // Both guards stop the page and checked-change listeners from calling each other
        // endlessly; the second call finds everything already set.
        if (roomViewpager.getCurrentItem() != position) {
            roomViewpager.setCurrentItem(position);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        switch (checkedId) {
            case R.id.room_discuss:
                setCurrent(1);
                break;
            case R.id.room_lecture:
                setCurrent(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public synchronized void onMessageListGet(List<LiveMsg> liveMsgs) {

        if (messages == null) {
            messages = new ArrayList<>();
        }

        if (liveMsgs != null && !liveMsgs.isEmpty()) {
            messages.addAll(liveMsgs);
        }

        // Only the new batch is dispatched; fragments add to what they already show.
        spiltMessageBlock(liveMsgs);

        // Clearing the flag lets the next tick poll again; onRequestFailed clears it too.
        isRequesting = false;
    }

    private void spiltMessageBlock(List<LiveMsg> liveMsgs) {

        if (liveMsgs == null || liveMsgs.isEmpty()) {
            return;
        }
        List<LiveMsg> tab1Messages = new ArrayList<>();
        List<LiveMsg> tab2Messages = new ArrayList<>();

        LiveMsg msg;
        for (int i = 0; i < liveMsgs.size(); i++) {
            msg = liveMsgs.get(i);
            Log.d(TAG, "spiltMessageBlock: " + msg.tabType);
            // 1: 直播解说, 2: 互动讨论
            if (msg.tabType == 1) {
                tab1Messages.add(msg);
            } else if (msg.tabType == 2) {
                tab2Messages.add(msg);
            }
        }

        // lastMessageId was set when this request was built, so the welcome is prepended only to
        // the first non-empty batch. Empty early replies return above without one. The welcome is
        // never added to messages, so the cursor is unaffected.
        if (lastMessageId == 0) {
            // 加个本地欢迎语
            tab1Messages.add(0, getWelcomMessage());
        }

        if (!tab1Messages.isEmpty()) {
            lectureFragment.onMessageGet(tab1Messages);
        }
        if (!tab2Messages.isEmpty()) {
            discussFragment.onMessageGet(tab2Messages);
        }
    }

    @Override
    public void onRequestFailed(String error) {
        dismissProgressDialog();
        showToast(error);
        isRequesting = false;
    }

    @Override
    public void onSendMessageSuccess(LiveMsg liveMsg) {

        // Success is routed to whichever tab is visible, assumed to be the sender.
        if (roomViewpager.getCurrentItem() == 0) {
            // 直播解说
            lectureFragment.onSendMessageSuccess();
        } else {
            // 互动讨论
            discussFragment.onSendMessageSuccess();
        }

        dismissProgressDialog();

        // Refreshes at once so the sent message appears; if a poll is in flight, this call is
        // skipped.
        requestMessageList();
    }

    @Override
    public void onPicturePermissionGranted() {
        PhotoPickerActivity.startForResult(this,1,false,0,new ImageConfig());
    }

    @Override
    public void onPicturePermissionDenied() {
        showToast("您需要在权限设置中打开权限才能发送图片");
    }

    @Override
    public void onAudioPermissionGranted() {

    }

    @Override
    public void onAudioPermissionDenied() {
        showToast("您需要在权限设置中打开权限才能录音");
    }

    @Override
    public void onCameraPermissionGranted() {
        CameraActivity.startForResult(this);
    }

    @Override
    public void onCameraPermissionDenied() {
        showToast("您需要在权限设置中打开权限才能拍照");
    }

    @Override
    public void onUploadPictureFinished(boolean success,String error,UploadConf uploadConf) {

        dismissProgressDialog();

        if(success){
            // 发送图片消息
            if (roomViewpager.getCurrentItem() == 0) {
                lectureFragment.onPictureUploadSuccess(uploadConf);
            } else {
                discussFragment.onPictureUploadSuccess(uploadConf);
            }
        }else{
            showToast(error);
        }
    }

    @Override
    public void onUploadAudioFinished(boolean success, String error, UploadConf uploadConf) {

        dismissProgressDialog();
        if(success){
            // Audio results always go to the lecture fragment, whatever tab is visible.
            lectureFragment.onAudioUploadSuccess(uploadConf);
        }else{
            showToast(error);
        }
    }

    public void checkCameraPermission(){
        presenter.checkCameraPermission(this);
    }

    public void checkPicturePermission(){
        presenter.checkPicturePermission(this);
    }

    public void checkVoicePermission(){
        presenter.checkAudioPermission(this);
    }

    public void uploadAudio(String localPath, long duration){
        showProgressDialog("正在发送...", false);
        presenter.uploadAudio(localPath, duration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 1 returns one path under "result", which is added to the gallery; request 2
            // returns a list under "select_result", and only its first entry is used.
            case 1:
                ImageCaptureManager captureManager = new ImageCaptureManager(this);
                String photo = data.getStringExtra("result");
                captureManager.galleryAddPic(photo);

                onResultPhotoGet(photo);
                break;
            case 2:
                ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                Log.d(TAG, "resultList: " + (resultList == null ? "null" : "result list: " + resultList.size()));
                if (resultList != null && !resultList.isEmpty()) {
                    onResultPhotoGet(resultList.get(0));
                }
                break;
            default:
                break;
        }
    }

    private void onResultPhotoGet(String localPath){

        Log.d(TAG, "onResultPhotoGet: " + localPath);
        showProgressDialog("正在发送...",false);

        presenter.compressAndUploadPhoto(localPath);

    }

    @Override
    public void sendMessage(LiveMsg liveMsg) {

        showProgressDialog("正在发送...",false);

        // The presenter takes the room id as a string.
        presenter.sendMessage(liveMsg, "" + getRoomId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.room_back:
                finish();
                break;
        }
    }

    private volatile boolean isRequesting = false;

    /**
     * Called from the Timer thread and the main thread; the flag lets only one request run until a
     * response or failure clears it.
     */
    private synchronized void requestMessageList() {

        if (isRequesting) {
            Log.i(TAG, "requestMessageList is in request " + isRequesting);
            return;
        }

        isRequesting = true;

        presenter.getMessageList("" + getLastMessageId(), "" + getRoomId());
    }

    /**
     * Recomputed on every request from the last stored message; with ids 5, 6, 9 it returns 9, and
     * with none it returns 0.
     */
    private int getLastMessageId() {
        if (messages != null && !messages.isEmpty()) {
            LiveMsg message = messages.get(messages.size() - 1);
            lastMessageId = message.id;
        } else {
            lastMessageId = 0;
        }
        return lastMessageId;
    }

    /**
     * Built locally for the lecture tab as a text message from room.welcome, shown as coming from
     * room.serverName.
     */
    private LiveMsg getWelcomMessage() {

        LiveMsg liveMsg = new LiveMsg();

        liveMsg.tabType = 1;
        liveMsg.messageType = 1;
        liveMsg.roomId = getRoomId();

        liveMsg.createTime = System.currentTimeMillis();
        liveMsg.message = new LiveMsgContent(textToJsonString(room.welcome));
        liveMsg.nickname = room.serverName;

        return liveMsg;
    }

    /**
     * Same {"text": ...} encoding as BaseMessageFragment; returns an empty string on
     * JSONException.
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
}
