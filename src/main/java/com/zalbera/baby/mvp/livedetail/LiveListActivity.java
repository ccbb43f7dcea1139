/*
 * Shows a paged, pull-to-refresh list of live rooms and handles taps on each item. Refresh and
 * load-more ask LiveListPresenter for a page of pageCount rooms, and each reply either replaces or
 * extends the rooms list that the adapter draws. The pageNo field is set before each request and
 * read again when the reply arrives to choose between replacing and appending. Tapping enrol runs
 * login, mobile-binding and ownership checks before it enrols or opens the room.
 */
package com.zalbera.baby.mvp.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.expert.live.LiveRecyclerAdapter;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LiveListActivity extends BaseActivity implements TitleLayout.OnTitleClickListener,
		PullRecyclerView.OnRecyclerRefreshListener, LiveListContract.View,
		LiveRecyclerAdapter.OnItemViewClickListener {

	@BindView(R.id.title)
	TitleLayout title;

	@BindView(R.id.bbs_list)
	PullRecyclerView recycle;

	private LiveRecyclerAdapter adapter;
	private List<LiveRoom> rooms;
	private int pageNo = 1;
	/**
	 * Page size; a full page of this many rooms keeps load-more on.
	 */
	private int pageCount = 5;

	LiveListPresenter presenter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LiveListActivity.class));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recycle);
		ButterKnife.bind(this);
		title.setOnTitleClickedListener(this);
		title.setTitle("直播间");
		recycle.setOnRecyclerRefreshListener(this);

		presenter = new LiveListPresenter(this, this);

		rooms = new ArrayList<>();
		adapter = new LiveRecyclerAdapter(this, rooms);
		adapter.setOnClickListener(this);
		recycle.setLayoutManager(new XLinearLayoutManager(this));
		recycle.setAdapter(adapter);
		recycle.postRefreshing();
	}

	@Override
	public void onTitleClicked() {

	}

	@Override
	public void onTitleBackClicked() {
		finish();
	}

	@Override
	public void onTitleRightClicked() {

	}

	@Override
	public void onPullRefresh() {
		// Reset to 1 so the reply replaces the list rather than being appended.
		pageNo = 1;
		presenter.getLiveList(pageNo, pageCount);
	}

	@Override
	public void onLoadMore() {
		// pageNo is moved forward before the reply and is moved back if the request fails.
		pageNo += 1;
		presenter.getLiveList(pageNo, pageCount);
	}

	@Override
	public void onLiveListGet(List<LiveRoom> results) {
		// An empty or null page ends the spinners and turns load-more off; on page 1 it also
		// empties the list.
		if (results == null || results.isEmpty()) {
			if (pageNo == 1) {
				rooms.clear();
				adapter.notifyDataSetChanged();
			}
			recycle.enableLoadMore(false);
			recycle.stopRefresh();
			recycle.stopLoadMore();
			return;
		}
		if (pageNo == 1) {
			rooms.clear();
		}
		rooms.addAll(results);
		adapter.notifyDataSetChanged();
		// A short page means there is no more data: 5 rooms with pageCount 5 keeps load-more on,
		// while 3 rooms turns it off.
		recycle.enableLoadMore(results.size() >= pageCount);
		recycle.stopRefresh();
		recycle.stopLoadMore();
	}

	@Override
	public void onGetLiveListFailed(int pageNo, String message) {
		// Uses the field, not the pageNo argument, and never drops below 1; for example, a failed
		// load of page 3 moves back to 2, so the next load-more retries page 3.
		if (this.pageNo > 1) {
			this.pageNo -= 1;
		}
		showToast(message);
		recycle.stopRefresh();
		recycle.stopLoadMore();
	}

	@Override
	public void onJoinSuccess(LiveRoom liveRoom) {
		dismissProgressDialog();
		// The room is the same object held in rooms, so marking it enrolled and redrawing updates
		// its row.
		liveRoom.isEnroled = 1;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onJoinFailed(String code, String message) {
		dismissProgressDialog();
		if (ApiException.isApiException(code)) {
			return;
		}
		showToast(message);
	}

	@Override
	public void onViewItemClicked(View view, final LiveRoom room) {
		switch (view.getId()) {
			case R.id.live_container:
				LiveDetailActivity.start(this, room.roomId);
				break;
			// The checks run in order: with no user the tap goes to login, and a user without a
			// token goes to mobile binding. The room's expert or server goes to the detail page
			// without enrolling. Only after these checks does isEnroled decide between enrolling
			// and opening the room.
			case R.id.live_join:
				// 报名
				if (InitManager.getInstance().getUser() == null) {
					LoginActivity.startForResult(this);
					return;
				}
				if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser()
						.userToken)) {
					BindMobileActivity.startForResult(this);
					return;
				}
				if (InitManager.getInstance().getUserId().equals(room.expertId)
						|| InitManager.getInstance().getUserId().equals(room.serverId)) {
					LiveDetailActivity.start(this, room.roomId);
					return;
				}
				// A value of 0 means not enrolled, so a wait dialog is shown and enrolment starts;
				// any other value opens the live room directly.
				if (room.isEnroled == 0) {
					showProgressDialog("正在报名...", false);
					presenter.joinRoom(room);
				} else {
					LiveRoomActivity.start(this, room);
				}
				break;
		}
	}
}
