/*
 * Lists the live rooms of the user whose id is in the arguments, with pull-to-refresh and paging
 * of five per page through CoursePresenter. Rows live in one list shared with LiveRecyclerAdapter,
 * replaced on page 1 and appended otherwise. Tapping a row opens the room detail. Tapping its join
 * button sends a guest to login, opens the detail for the room's expert or server, enrols a user
 * not yet enrolled, or enters the room for an enrolled one.
 */
package com.zalbera.baby.mvp.mycontent;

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
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.expert.live.LiveRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseMvpFragment implements PullRecyclerView.OnRecyclerRefreshListener,
        LiveRecyclerAdapter.OnItemViewClickListener, CourseContract.View {
    /**
     * Kept so onDestroyView can release the view bindings.
     */
    Unbinder unbinder;

    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecyclerView;

    private LiveRecyclerAdapter adapter;
    private CoursePresenter presenter;
    private int pageNo = 1;
    /**
     * Page size; a reply shorter than this turns paging off.
     */
    private int pageCount = 5;
    private List<LiveRoom> qas;
    private static final String TAG = "CourseFragment";
    private String userId = "";
    /**
     * The id travels in the arguments bundle, which Android keeps across fragment recreation;
     * initData reads it back.
     */
    public static CourseFragment newInstance(String userId) {
        CourseFragment qaFragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        View v = inflater.inflate(R.layout.fragment_qa, null);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void initData() {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        userId = getArguments().getString("userId");
        presenter = new CoursePresenter(this, getActivity());
        qas = new ArrayList<>();
        adapter = new LiveRecyclerAdapter(getActivity(), qas);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.enablePullRefresh(true);
        pullRecyclerView.enableLoadMore(true);
        pullRecyclerView.setOnRecyclerRefreshListener(this);
        adapter.setOnClickListener(this);
        // Starts the initial refresh instead of requesting a page directly.
        pullRecyclerView.postRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPullRefresh() {
        pageNo = 1;
        presenter.getCourseList(userId, pageNo, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the reply to this call is appended as the next page.
        pageNo++;
        presenter.getCourseList(userId, pageNo, pageCount);
    }

    @Override
    public void onGetCourseListSuccess(List<LiveRoom> data) {
        Log.d(TAG, "onGetQAListSuccess: result " + (data == null ? "null" : (data.size() + "")));
        // The view can be gone when a far tab is shown; the reply is dropped then.
        if (pullRecyclerView == null) {
            return;
        }
        stopRefreshAndLoad();
        // Page 1 replaces the list, even when the reply is null or empty; later pages append.
        if (pageNo == 1) {
            qas.clear();
        }
        if (data != null  && !data.isEmpty()) {
            qas.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // With pageCount 5, a reply of 5 rooms leaves load-more on, while 3 or none turns it off.
        pullRecyclerView.enableLoadMore(data != null && !(data.size() < pageCount));
    }

    @Override
    public void onRequestFailed(String message) {
        if (pullRecyclerView == null) {
            return;
        }
        stopRefreshAndLoad();
        if (pageNo > 1) {
            pageNo--;
        }
        showToast(message);
    }

    @Override
    public void onJoinSuccess(LiveRoom room) {
        dismissProgress();
        // Marking the room enrolled makes the next tap on its join button open LiveRoomActivity
        // instead of enrolling again.
        room.isEnroled = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinFailed(String code, String message) {
        dismissProgress();
        // Codes that ApiException.isApiException accepts get no toast here; only other failures
        // show the join error message.
        if (!ApiException.isApiException(code)) {
            showToast("报名失败 " + message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void stopRefreshAndLoad() {
        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void onViewItemClicked(View v, LiveRoom data) {
        switch (v.getId()) {
            case R.id.live_container: {
                LiveDetailActivity.start(getActivity(), data.roomId);
            } break;
            case R.id.live_join: {
                // A guest is sent to login and a member without a token to mobile binding; nothing
                // else happens on this tap.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                // The current user id is compared with the room's expertId and serverId, and
                // either match opens the detail screen instead of enrolling.
                if (InitManager.getInstance().getUserId().equals(data.expertId) ||
                        InitManager.getInstance().getUserId().equals(data.serverId)) {
                    LiveDetailActivity.start(getActivity(), data.roomId);
                } else {
                    // isEnroled 0 means not enrolled, so enrolment runs behind a progress dialog
                    // that onJoinSuccess or onJoinFailed dismisses.
                    if (data.isEnroled == 0) {
                        showProgress("正在报名...", false);
                        presenter.joinRoom(userId, data);
                    } else {
                        LiveRoomActivity.start(getActivity(), data);
                    }
                }
            } break;
        }
    }
}
