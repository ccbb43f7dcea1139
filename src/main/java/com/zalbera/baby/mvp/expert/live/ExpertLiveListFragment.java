/*
 * Shows one expert's live rooms in a pull-to-refresh list and lets the user enrol in a room or
 * open it. initData creates the presenter and an adapter over the fragment's rooms list.
 * Pull-refresh and load-more each ask the presenter for a page, and its callbacks fill rooms,
 * redraw the adapter and stop the spinners. pageNo is the only page state: refresh resets it to 1,
 * load-more advances it and a failed load-more steps it back. initData uses the bound
 * pullRecyclerView, so it relies on onCreateView having run first.
 */
package com.zalbera.baby.mvp.expert.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.expert.live.LiveRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExpertLiveListFragment extends BaseMvpFragment implements PullRecyclerView.OnRecyclerRefreshListener, ExpertLiveListContract.View, LiveRecyclerAdapter.OnItemViewClickListener {

    private static final String TAG = "ExpertLiveListFragment";
    /**
     * Page currently shown or requested, starting at 1; its value is the page number sent to the
     * presenter.
     */
    private int pageNo = 1;
    /**
     * Page size sent with each request; a returned page with at least this many rooms is taken to
     * mean more may follow.
     */
    private int pageCount = 5;
    Unbinder unbinder;
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecyclerView;

    private ExpertLiveListPresenter presenter;
    private LiveRecyclerAdapter adapter;
    /**
     * The adapter reads this same list, so changes made here show after notifyDataSetChanged.
     */
    private List<LiveRoom> rooms;

    /**
     * Read from the "userId" argument in initData and passed as the presenter's keyword on every
     * list request.
     */
    public String userId;

    /**
     * Stores userId in the arguments bundle under the key that initData reads back, so the
     * fragment needs these arguments set.
     */
    public static ExpertLiveListFragment newInstance(String userId) {
        ExpertLiveListFragment fragment = new ExpertLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_live2, null);
        // The unbinder is kept so that onDestroyView can clear the bound view field.
        unbinder = ButterKnife.bind(this, view);

        pullRecyclerView.setOnRecyclerRefreshListener(this);
        return view;
    }

    @Override
    public void initData() {
        userId = getArguments().getString("userId");
        presenter = new ExpertLiveListPresenter(this, getActivity());

        rooms = new ArrayList<>();
        adapter = new LiveRecyclerAdapter(getActivity(), rooms);
        adapter.setOnClickListener(this);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecyclerView.setAdapter(adapter);

        pullRecyclerView.postRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLiveListGet(List<LiveRoom> liveRooms) {
        // A null or empty page adds no rooms and turns load-more off, and the spinners
        // are still stopped below.
        // Page 1 replaces the list, so a pull-refresh never shows rooms twice.
        if (pageNo == 1) {
            rooms.clear();
        }
        if (liveRooms != null && !liveRooms.isEmpty()) {
            rooms.addAll(liveRooms);
        }
        adapter.notifyDataSetChanged();
        // With pageCount 5, a page of 5 rooms keeps load-more on; a page of 3 rooms or a null page
        // turns it off.
        pullRecyclerView.enableLoadMore(liveRooms != null && liveRooms.size() >= pageCount);

        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void onGetLiveListFailed(int page, String err) {
        // Only a failed load-more for the page still held in pageNo steps it back. For example,
        // page 3 failing while pageNo is 3 returns pageNo to 2. A failed page 1, or a failure
        // reply for an older page, leaves pageNo unchanged.
        if (page > 1 && page == pageNo) {
            pageNo--;
        }
        showToast(err);
        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void onJoinSuccess(LiveRoom live) {
        dismissProgress();
        // Marks the same LiveRoom object that the adapter holds as enrolled. After the redraw, a
        // later tap on join opens the room instead of enrolling again.
        live.isEnroled= 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinFailed(String code, String msg) {
        dismissProgress();
        // The progress dialog is closed on every failure. A toast is shown only for codes that
        // ApiException.isApiException does not accept.
        if (!ApiException.isApiException(code)) {
            showToast("报名失败 " + msg);
        }
    }

    @Override
    public void onPullRefresh() {
        // Refresh always restarts at page 1, so onLiveListGet will replace the whole list.
        pageNo = 1;
        presenter.getLiveList(userId, pageNo, pageCount);
    }

    @Override
    public void onLoadMore() {
        // pageNo is stepped back when the request fails, so the next load-more asks for the
        // same page again.
        pageNo++;
        presenter.getLiveList(userId, pageNo, pageCount);
    }

    @Override
    public void onViewItemClicked(View view, final LiveRoom live) {
        switch (view.getId()) {
            // Join button: a signed-in user is needed first. The room's expert or server user goes
            // to the detail screen; anyone else enrols when isEnroled is 0, or otherwise enters
            // the room.
            case R.id.live_join:

                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                } else {
                    if (InitManager.getInstance().getUser() == null) {
                        LoginActivity.startForResult(getActivity());
                    } else {
                        if (InitManager.getInstance().getUserId().equals(live.expertId) || InitManager.getInstance().getUserId().equals(live.serverId)) {
                            LiveDetailActivity.start(getActivity(), live.roomId);
                            return;
                        }
                        // The progress dialog shown here is closed by onJoinSuccess or
                        // onJoinFailed; any value other than 0 opens the room directly.
                        if (live.isEnroled == 0) {
                            showProgress("正在报名...", false);
                            presenter.joinRoom(live);
                        } else {
                            LiveRoomActivity.start(getActivity(), live);
                        }
                    }
                }
                break;
            // Tapping the item itself opens the detail screen with no login check.
            case R.id.live_container:
                LiveDetailActivity.start(getActivity(),live.roomId);
                break;
        }
    }
}
