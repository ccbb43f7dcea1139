/*
 * Lecture tab of a live room: the room's messages, plus an input bar shown only to hosts, with
 * text, a text/voice toggle, camera and album. Holding the press-to-speak button records through
 * VoiceRecorderView, and a finished recording goes to the inherited onRecordFinished. New batches
 * are appended to the shared list and scrolled to the end. When the adapter reports that an audio
 * clip has finished, the fragment looks for the next message with messageType 3, scrolls to it and
 * clicks its bubble. If that row is not laid out yet, the click waits in a one-shot scroll
 * listener until scrolling stops.
 */
package com.zalbera.baby.mvp.liveroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.widget.VoiceRecorderView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class RoomLectureFragment extends BaseMessageFragment implements View.OnClickListener, TextView.OnEditorActionListener, View.OnTouchListener, LiveRoomMessageAdapter.OnAudioPlayFinishedListener {

    private static final String TAG = RoomLectureFragment.class.getSimpleName();

    private LiveRoom room;
    private LiveRoomMessageAdapter adapter;
    /**
     * Kept as a field because AutoScrollListener uses it to find the target row by its adapter
     * position.
     */
    private LinearLayoutManager layoutManager;

    List<LiveMsg> messages;

    Unbinder unbinder;

    @BindView(R.id.lecture_input_container)
    LinearLayout inputContainer;

    @BindView(R.id.liveroom_lecture_recycler)
    RecyclerView recycler;

    @BindView(R.id.lecture_voice)
    ImageView voice;

    @BindView(R.id.lecture_edit)
    EditText edit;

    @BindView(R.id.lecture_camera)
    ImageView camera;

    @BindView(R.id.lecture_album)
    ImageView album;

    @BindView(R.id.view_switcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.btn_press_to_speak)
    LinearLayout pressToSpeak;

    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorder;

    public static RoomLectureFragment newInstance(LiveRoom room) {
        RoomLectureFragment fragment = new RoomLectureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveroom_lecture, null);
        unbinder = ButterKnife.bind(this, view);

        edit.setOnEditorActionListener(this);
        album.setOnClickListener(this);
        voice.setOnClickListener(this);
        camera.setOnClickListener(this);
        pressToSpeak.setOnTouchListener(this);
        // Recordings are written under the voice directory from InitManager.
        voiceRecorder.setVoicePath(InitManager.getInstance().getVoiceDir());
        return view;
    }

    /**
     * Same host test as the discussion tab; the id must not be null, and room must be loaded
     * first.
     */
    private boolean isHoster() {
        Log.d(TAG,"isHoster: uid "+ InitManager.getInstance().getUserId());
        return InitManager.getInstance().getUserId().equals(room.expertId) || InitManager.getInstance().getUserId().equals(room.serverId);
    }

    @Override
    public void initData() {
        room = (LiveRoom) getArguments().getSerializable("room");
        Log.d(TAG, "initData.." + room.toString());
        // Only hosts get the input bar in this tab.
        inputContainer.setVisibility(isHoster() ? View.VISIBLE : View.GONE);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new LiveRoomMessageAdapter(getMessages());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // Routes the adapter's end-of-playback events to onAudioPlayFinished.
        adapter.setOnAudioPlayFinishedListener(this);
    }

    @Override
    public void onMessageGet(List<LiveMsg> messageList) {
        super.onMessageGet(messageList);
        // Appends even when inactive; the adapter wraps this list, so later rows still appear.
        getMessages().addAll(messageList);
        if(isActive() && adapter != null){
            adapter.notifyDataSetChanged();
            recycler.scrollToPosition(adapter.getItemCount()-1);
        }
    }

    private List<LiveMsg> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Album and camera go to the inherited handlers; the voice icon switches the input mode.
        switch (v.getId()) {
            case R.id.lecture_voice: {
                switchInputType();
                break;
            }
            case R.id.lecture_album: {
                onPictureClicked();
                break;
            }
            case R.id.lecture_camera: {
                onCameraClicked();
                break;
            }
        }
    }

    private void switchInputType() {
        // showNext moves between the switcher's children. onVoiceClicked runs only when the
        // press-to-speak child becomes current, so switching back to text does nothing more.
        viewSwitcher.showNext();
        if (viewSwitcher.getCurrentView() == pressToSpeak) {
            onVoiceClicked();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d(TAG, "actionId: " + actionId);
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendTextMessage();
            return true;
        }
        return false;
    }

    private void sendTextMessage() {
        String content = edit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入要发送的内容");
            return;
        }
        // The lecture tab passes 1 as the first argument.
        sendTextMessage(1, content);
    }

    public void onSendMessageSuccess() {
        edit.setText("");
    }

    public void onPictureUploadSuccess(UploadConf uploadConf) {
        sendPictureMessage(1, uploadConf.getResultFullUrl(), uploadConf.localPath);
    }

    public void onAudioUploadSuccess(UploadConf conf) {
        // conf.duration was set by the presenter's uploadAudio success callback before this is
        // called.
        sendVoiceMessage(1, conf.getResultFullUrl(), conf.duration);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch handling is left entirely to the recorder, and its return value decides whether
        // the touch is consumed. When a recording completes, its path and length go to
        // onRecordFinished.
        return voiceRecorder.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voicePath, int voiceTimeLength) {
                onRecordFinished(voicePath, voiceTimeLength);
            }
        });
    }

    @Override
    public void onAudioPlayFinished(int position) {
        Log.d(TAG,"onAudioPlayFinished2 "+position);
        // When the finished clip is the last row, there is nothing after it to play.
        if (position >= messages.size() - 1){
            return ;
        }
        // find the next voice message after the one that just finished
        int nextPosition = position;
        // Example with 6 messages: position 2 and types 1 and 3 at rows 3 and 4 give nextPosition
        // 4. If no later row has type 3, the loop passes the end and returns without playing.
        do{
            nextPosition++;
            if (nextPosition > messages.size() - 1){
                return ;
            }
        }while(messages.get(nextPosition).messageType != 3);
        autoPlayNextVoice(nextPosition);
    }

    /**
     * Any pending listener is dropped first, so only the newest target is waiting. The new one is
     * added before scrolling so that the idle state can finish it. If the row is already attached,
     * its child index is nextPosition minus the first visible position; for example, 9 - 7 gives
     * child 2. The bubble is clicked at once, and the listener is removed.
     */
    private void autoPlayNextVoice(int nextPosition) {
        Log.d(TAG,"autoPlayNextVoice nextPosition  "+nextPosition);
        if (autoScrollListener != null) {
            recycler.removeOnScrollListener(autoScrollListener);
        }
        autoScrollListener = new AutoScrollListener(nextPosition);
        recycler.addOnScrollListener(autoScrollListener);
        recycler.smoothScrollToPosition(nextPosition);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        Log.d(TAG,"firstVisiblePos "+firstVisiblePos);
        // getChildAt returns null when the index is outside the attached children, which sends the
        // click to the listener instead.
        View nextView = recycler.getChildAt( nextPosition - firstVisiblePos);
        Log.d(TAG,"autoPlayNextVoice2 "+ (nextView == null));
        if (nextView != null) {
            nextView.findViewById(R.id.bubble).performClick();
            recycler.removeOnScrollListener(autoScrollListener);
            autoScrollListener = null;
        }

    }

    /**
     * At most one pending auto-play listener; null when none is waiting.
     */
    private AutoScrollListener autoScrollListener;

    class AutoScrollListener extends RecyclerView.OnScrollListener {
        private int nextPosition;

        public AutoScrollListener(int nextPosition) {
            this.nextPosition = nextPosition;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // No work on each scroll step; only the change to the idle state matters.
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only when scrolling has stopped is the target row laid out and found; if it is still
            // not shown the clip is skipped, and the listener is removed either way.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                Log.d(TAG,"onScrollStateChanged");
                View nextView = layoutManager.findViewByPosition(nextPosition);
                if (nextView != null) {
                    nextView.findViewById(R.id.bubble).performClick();
                }
                recyclerView.removeOnScrollListener(this);
                // Clears the field only if it still points to this listener, so a newer one set by
                // autoPlayNextVoice is kept.
                if (autoScrollListener == this) {
                    autoScrollListener = null;
                }

            }

        }
    }
}
