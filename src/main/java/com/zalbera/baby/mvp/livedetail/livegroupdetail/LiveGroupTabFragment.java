/*
 * Shows a fixed list of live groups and plays a group's recorded audio when its row is tapped. A
 * tap on an enrolled row asks the presenter for the group's messages, and onMessageListGet passes
 * their audio URLs to the shared voice player, whose callbacks unmark the row when playback ends
 * or fails. A tap on a row that is not enrolled asks for the group's live rooms, and
 * onLiveRoomsGet opens the first one. Which row is playing is kept in three places that must stay
 * in step: currPlaying, the row's playStatus flag and the app-wide InitManager playingId, which
 * visibility changes read back to redraw the icons.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveGroup;
import com.zalbera.baby.model.LiveGroupRel;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.livedetail.group.LiveDetailGroupContract;
import com.zalbera.baby.mvp.livedetail.group.LiveDetailGroupPresenter;
import com.zalbera.baby.mvp.liveroom.AppVoicePlayer;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LiveGroupTabFragment extends BaseMvpFragment implements BaseRecyclerAdapter.OnRecyclerItemClickListener, LiveDetailGroupContract.View {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the binding throws if
     * it is unbound twice.
     */
    Unbinder unbinder;


    private LiveGroupTabRecyclerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so setting playStatus on an element and
     * then calling notifyDataSetChanged is how the play icons change.
     */
    private List<LiveGroup> comments;
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    @BindView(R.id.enter_room)
    TextView enter_room;
    private LiveDetailGroupPresenter presenter;
    /**
     * The row last marked as playing by a tap. It is cleared when the user stops it or when its
     * message-list fetch fails, and it is read by the player callbacks to reset that row.
     */
    private LiveGroup currPlaying;
    // Set while a tapped group's message list is being fetched, so only that failure unmarks it.
    private boolean loadingList;
    /**
     * Read from the "type" argument and passed on to the adapter; it stays 0 until initData runs.
     */
    private int tabType = 0;
    public static LiveGroupTabFragment newInstance(ArrayList<LiveGroup> comments, int type) {
        LiveGroupTabFragment fragment = new LiveGroupTabFragment();
        Bundle bundle = new Bundle();
        // The arguments are attached before they are filled, which works because the Bundle is the
        // same object and the later puts still land in it.
        fragment.setArguments(bundle);
        // The list travels as a Serializable under "liveRoom", and initData reads it back under
        // the same key, so both keys must match.
        bundle.putSerializable("liveRoom", comments);
        bundle.putInt("type", type);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livegroup_detail_group, null);
        unbinder = ButterKnife.bind(this, view);
        // Pull-to-refresh and load-more are both off because the rows come only from the arguments
        // and are never reloaded.
        pullRecycler.enablePullRefresh(false);
        pullRecycler.enableLoadMore(false);
        return view;
    }

    @Override
    public void initData() {

        // Unchecked cast of the list that newInstance stored, so the fragment must be created
        // through newInstance for this to find its arguments.
        comments = (List<LiveGroup>) getArguments().getSerializable("liveRoom");
        tabType = getArguments().getInt("type");
        presenter = new LiveDetailGroupPresenter(this, getActivity());
        adapter = new LiveGroupTabRecyclerAdapter(getActivity(), comments, tabType);
        pullRecycler.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecycler.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(this);
        enter_room.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }



    @Override
    public void onRequestFailed(String errCode, String error) {
        // The progress dialog is closed; only a failed message-list fetch unmarks the row set to
        // playing in onItemClick.
        dismissProgress();
        if (loadingList && currPlaying != null){
            currPlaying.playStatus = 0;
            adapter.notifyDataSetChanged();
            // playingId is zeroed as well so that setUserVisibleHint will not mark the row again.
            InitManager.getInstance().playingId = 0;
            currPlaying = null;
        }
        loadingList = false;
    }




    @Override
    public void onJoinSuccess(String enterType) {

    }

    @Override
    public void onMessageListGet(List<LiveMsg> messages) {
        dismissProgress();
        // Cleared before anything else, so a later failure, such as a failed live-room lookup, no
        // longer unmarks the row.
        loadingList = false;


            List<String> urls = new ArrayList<>();
            // Only messages with messageType 3 give a URL. For example, types [1, 3, 3] give two
            // URLs in their original order, and null or empty input gives none.
            if (messages != null && messages.size() > 0) {
                for (LiveMsg message : messages) {
                    if (message.messageType == 3) urls.add(message.getMessageContent().url);
                }
            }

            System.out.println(urls.size()+"音频----size");
            if (urls.size() > 0) {

                // The listener resets the row and playingId when the list finishes or fails, while
                // start and interrupt leave the state as it is.
                AppVoicePlayer.getInstance().playList(urls, new AppVoicePlayer.OnAppVoicePlayListener() {
                    @Override
                    public void onPlayStarted() {


                    }

                    @Override
                    public void onException(String message) {
                        if (currPlaying != null){
                            currPlaying.playStatus = 0;
                            adapter.notifyDataSetChanged();
                            InitManager.getInstance().playingId = 0;
                        }
                        showToast("音频播放出错");
                    }

                    @Override
                    public void onPlayFinished() {
                        if (currPlaying != null){
                            currPlaying.playStatus = 0;
                            adapter.notifyDataSetChanged();
                            InitManager.getInstance().playingId = 0;
                        }

                    }

                    @Override
                    public void onInterrupt() {

                    }
                });
            } else {
                Toast.makeText(getActivity(),"该直播没有音频",Toast.LENGTH_SHORT).show();
                // The playingId set on the tap is reset here, along with the row's icon.
                if (currPlaying != null){
                    currPlaying.playStatus = 0;
                    adapter.notifyDataSetChanged();
                    InitManager.getInstance().playingId = 0;
                }
            }

    }



    @Override
    public void onLiveRoomsGet(List<LiveGroupRel> liveRooms) {
        // A null or empty result does nothing. With several rooms only the first is opened, always
        // in mode 1.
        if (liveRooms != null && liveRooms.size() > 0) {
            LiveGroupRel room = liveRooms.get(0);
            LiveDetailActivity.start(getActivity(), room.liveroomId, 1);
        }
    }
    @Override
    public void onItemClick(View view, int position) {
        LiveGroup comment = comments.get(position);
        int playStatus = comment.playStatus;
        // Enrolled groups play audio; the others go to a live room through getLiveRoomsByGroupId
        // and then onLiveRoomsGet.
        if (comment.isEnrole == 1 ){
            // Playback stops only when the row is marked and the player really is playing. A row
            // marked while its list is still loading fails isPlaying, so a second tap requests the
            // list again instead of stopping.
            if (playStatus == 1 && AppVoicePlayer.getInstance().isPlaying()){
                AppVoicePlayer.getInstance().releasePlayer();
                currPlaying = null;
                InitManager.getInstance().playingId = 0;
                comment.playStatus = 0;

                adapter.notifyDataSetChanged();
            }else {
                // The previous row only loses its icon here; its audio is not released by this
                // branch.
                if (currPlaying != null){
                    currPlaying.playStatus = 0;
                }
                showProgress("获取播放列表...", false);
                // Set before the request so that onRequestFailed can tell this failure apart from
                // a failed room lookup.
                loadingList = true;
                presenter.messageListGetByGroupId(comments.get(position).id + "");
                currPlaying  = comment;
                // The row is marked as playing as soon as the request goes out, before any audio
                // plays. For example, tapping group id 7 sets playingId to 7 and shows the playing
                // icon, and an empty list later sets both back.
                InitManager.getInstance().playingId = comment.id;
                comment.playStatus = 1;
                adapter.notifyDataSetChanged();

            }

        }else {
            presenter.getLiveRoomsByGroupId(comments.get(position).id + "");
        }

    }




    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause both zero the shared playingId, so after either one the visible branch
        // of setUserVisibleHint has nothing to mark again.
        InitManager.getInstance().playingId = 0;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When visible, rows whose id equals playingId are marked and the others are left as they
        // are. With playingId 7 only row id 7 is marked, and with 0 nothing is.
        if (isVisibleToUser){
            if (comments != null && comments.size() > 0){
                if (InitManager.getInstance().playingId != 0){
                    for (LiveGroup re : comments){
                        if (re.id == InitManager.getInstance().playingId){
                            re.playStatus = 1;
                        }
                    }
                }

            }
            // The adapter is null until initData runs, and this hint may arrive earlier.
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            
        }else {
            // When hidden, every row is unmarked, but only while playingId is nonzero; with 0 the
            // flags stay. Audio is not stopped here.
            if (comments != null && comments.size() > 0){
                if (InitManager.getInstance().playingId != 0){
                    for (LiveGroup re : comments){
                        re.playStatus = 0;
                    }
                }

            }
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InitManager.getInstance().playingId = 0;
    }

}
