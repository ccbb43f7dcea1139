/*
 * Discussion tab of a live room: it lists the room's messages and lets users who are not hosts
 * post text from the keyboard's send action. The room arrives through the arguments written by
 * newInstance; initData reads it back, hides the input bar when the current user id matches the
 * room's expertId or serverId, and attaches an adapter over the shared message list. Incoming
 * batches are appended to that list and the view scrolls to the newest row. Sending goes through
 * helpers inherited from BaseMessageFragment, and onSendMessageSuccess clears the input
 * afterwards.
 */
package com.zalbera.baby.mvp.liveroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class RoomDiscussFragment extends BaseMessageFragment implements TextView.OnEditorActionListener {
    private static final String TAG = RoomDiscussFragment.class.getSimpleName();

    private LiveRoom room;
    private LiveRoomMessageAdapter adapter;

    /**
     * Created lazily by getMessages. Batches that arrive before initData are kept, and the adapter
     * made later wraps this same list instance.
     */
    List<LiveMsg> messages;

    Unbinder unbinder;
    @BindView(R.id.liveroom_discuss_recycler)
    RecyclerView recycler;

    @BindView(R.id.discuss_edit)
    EditText edit;

    @BindView(R.id.discuss_input_container)
    LinearLayout inputContainer;


    /**
     * The room is stored under the "room" key, which initData reads back, so LiveRoom must stay
     * Serializable.
     */
    public static RoomDiscussFragment newInstance(LiveRoom room) {
        RoomDiscussFragment fragment = new RoomDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Calls equals on the current user id, so that id must not be null, and room must already have
     * been loaded by initData.
     */
    private boolean isHoster() {
        return InitManager.getInstance().getUserId().equals(room.expertId) || InitManager.getInstance().getUserId().equals(room.serverId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveroom_discuss, null);
        // Fills the @BindView fields; edit and the other views are null until this has run.
        unbinder = ButterKnife.bind(this, view);

        edit.setOnEditorActionListener(this);
        Log.d(TAG,"EditorActionListener set");
        return view;
    }

    @Override
    public void initData() {
        // Uses views bound in onCreateView, so it must run after onCreateView.
        room = (LiveRoom) getArguments().getSerializable("room");
        Log.d(TAG, "initData.." + room.toString());
        // The reverse of the lecture tab: here hosts get no input bar, and everyone else can type.
        inputContainer.setVisibility(isHoster()? View.GONE:View.VISIBLE);
        adapter = new LiveRoomMessageAdapter(getMessages());
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(adapter);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d(TAG,"actionId: "+actionId);
        // Only the IME send action is consumed; returning false for other actions leaves them to
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEND){
            sendTextMessage();
            return  true;
        }
        return  false;
    }

    private void sendTextMessage() {
        String content = edit.getText().toString().trim();
        // Text that is empty after trimming only shows a toast; nothing is sent and the input is
        // kept.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入要发送的内容");
            return;
        }
        // This tab passes 2 as the first argument, where the lecture tab passes 1.
        sendTextMessage(2, content);
    }

    @Override
    public void onMessageGet(List<LiveMsg> messageList) {
        Log.d(TAG,"onMessageGet: "+messageList.size());
        super.onMessageGet(messageList);
        // Messages are appended even while the fragment is inactive. The rows show up later
        // because the adapter wraps this list. For example, with 10 rows plus a batch of 3, the
        // list scrolls to position 12.
        getMessages().addAll(messageList);
        if(isActive() && adapter != null){
            adapter.notifyDataSetChanged();
            recycler.scrollToPosition(adapter.getItemCount()-1);
        }
    }

    private List<LiveMsg> getMessages() {
        if (messages == null){
            messages = new ArrayList<>();
        }
        return messages;
    }

    public void onSendMessageSuccess() {
        // Called by the host after the send succeeds, so a failed send keeps the typed text.
        edit.setText("");
    }

    public void onPictureUploadSuccess(UploadConf uploadConf) {
        // The picture message carries both the uploaded file's full URL and its local path.
        sendPictureMessage(2,uploadConf.getResultFullUrl(),uploadConf.localPath);
    }
}
