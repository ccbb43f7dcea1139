/*
 * Lists a fixed set of live groups; tapping an enrolled row fetches that group's messages and
 * plays their audio, and tapping any other row looks up the group's live rooms and opens the
 * first. The tap marks the row as playing right away, and the message callback, the player
 * listener or a failed fetch reset it. The playing state lives in currPlaying, each row's
 * playStatus flag and the app-wide InitManager playingId, which setUserVisibleHint uses to redraw
 * icons when the tab is shown or hidden. Request failures also show the presenter's error text.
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

public class LiveGroupTabFragment2 extends BaseMvpFragment implements BaseRecyclerAdapter.OnRecyclerItemClickListener, LiveDetailGroupContract.View {

    /**
     * Bound in onCreateView and released in onDestroyView; unbinding twice throws.
     */
    Unbinder unbinder;

    /**
     * Bound from the layout and cleared on unbind, but nothing in this class reads it.
     */
    @BindView(R.id.input_container)
    View input_container;
    private LiveGroupTabRecyclerAdapter adapter;
    /**
     * Shared with the adapter, so a change to an element's playStatus shows on screen after
     * notifyDataSetChanged.
     */
    private List<LiveGroup> comments;
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    @BindView(R.id.enter_room)
    TextView enter_room;
    private LiveDetailGroupPresenter presenter;
    /**
     * The row last marked by a tap; the player callbacks and the failure path use it to unmark
     * that row.
     */
    private LiveGroup currPlaying;
    // Set while a tapped group's message list is being fetched, so only that failure unmarks it.
    private boolean loadingList;
    private int tabType = 0;
    public static LiveGroupTabFragment2 newInstance(ArrayList<LiveGroup> comments, int type) {
        LiveGroupTabFragment2 fragment = new LiveGroupTabFragment2();
        Bundle bundle = new Bundle();
        // The arguments are set before they are filled; the puts below still apply because the
        // Bundle is the same instance.
        fragment.setArguments(bundle);
        // Key and type must match what initData reads back.
        bundle.putSerializable("liveRoom", comments);
        bundle.putInt("type", type);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livegroup_detail_group, null);
        unbinder = ButterKnife.bind(this, view);
        // Refresh and load-more are turned off because the list comes only from the arguments.
        pullRecycler.enablePullRefresh(false);
        pullRecycler.enableLoadMore(false);
        return view;
    }

    @Override
    public void initData() {

        // Unchecked cast that relies on the fragment having been made through newInstance.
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
        dismissProgress();
        // Only a failure while a message list is loading unmarks the row. A failed room lookup
        // leaves it alone but still shows the toast.
        if (loadingList && currPlaying != null){
            currPlaying.playStatus = 0;
            currPlaying = null;
            InitManager.getInstance().playingId = 0;
            adapter.notifyDataSetChanged();
        }
        loadingList = false;
        showToast(error);
    }




    @Override
    public void onJoinSuccess(String enterType) {

    }

    @Override
    public void onMessageListGet(List<LiveMsg> messages) {
        dismissProgress();
        // Cleared up front so that failures after this point do not unmark the row.
        loadingList = false;


            List<String> urls = new ArrayList<>();
            // Only type-3 messages give a URL. For example, three messages of types 3, 2 and 3
            // give two URLs, and a null or empty list gives none and takes the toast branch.
            if (messages != null && messages.size() > 0) {
                for (LiveMsg message : messages) {
                    if (message.messageType == 3) urls.add(message.getMessageContent().url);
                }
            }

            System.out.println(urls.size()+"音频----size");
            if (urls.size() > 0) {

                // Only finish and exception reset the row and playingId; start and interrupt
                // change nothing.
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
                // Nothing plays, so both the icon and playingId reset.
                if (currPlaying != null){
                    currPlaying.playStatus = 0;
                    adapter.notifyDataSetChanged();
                    InitManager.getInstance().playingId = 0;
                }
            }

    }



    @Override
    public void onLiveRoomsGet(List<LiveGroupRel> liveRooms) {
        // Null or empty does nothing; otherwise the first room is opened in mode 1.
        if (liveRooms != null && liveRooms.size() > 0) {
            LiveGroupRel room = liveRooms.get(0);
            LiveDetailActivity.start(getActivity(), room.liveroomId, 1);
        }
    }
    @Override
    public void onItemClick(View view, int position) {
        LiveGroup comment = comments.get(position);
        int playStatus = comment.playStatus;
        if (comment.isEnrole == 1 ){
            // A row that is marked but whose audio is not playing yet, because its list is still
            // loading, falls through and is requested again.
            if (playStatus == 1 && AppVoicePlayer.getInstance().isPlaying()){
                AppVoicePlayer.getInstance().releasePlayer();
                currPlaying = null;
                InitManager.getInstance().playingId = 0;
                comment.playStatus = 0;

                adapter.notifyDataSetChanged();
            }else {
                // The earlier row is unmarked but its audio is not released here.
                if (currPlaying != null){
                    currPlaying.playStatus = 0;
                }
                showProgress("获取播放列表...", false);
                // Set before the request so that onRequestFailed can tell a list failure from a
                // room-lookup failure.
                loadingList = true;
                presenter.messageListGetByGroupId(comments.get(position).id + "");
                currPlaying  = comment;
                // The tapped row and playingId are set before any reply arrives. For example,
                // tapping group id 12 sets playingId to 12, and an empty message list later puts
                // it back to 0.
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
        // Zeroed here and in onPause, so the visible branch below finds nothing to mark after
        // either call.
        InitManager.getInstance().playingId = 0;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When visible, marks each row whose id equals a nonzero playingId and leaves all other
        // flags untouched.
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
            // Null until initData has run, which this hint can precede.
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            
        }else {
            // When hidden, all rows are unmarked, but only if playingId is nonzero; the player
            // itself keeps going.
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
        System.out.println("setUserVisibleHint");
    }

    @Override
    public void onPause() {
        super.onPause();
        InitManager.getInstance().playingId = 0;
    }

}
