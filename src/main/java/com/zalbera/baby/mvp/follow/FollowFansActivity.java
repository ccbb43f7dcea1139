/*
 * Shows a paged list of the users that a given user follows, or of that user's fans, chosen by the
 * isFollow extra, and lets the viewer follow or unfollow entries. Pull-to-refresh resets paging to
 * page 1 and load-more advances it; both ask FollowFansPresenter for the matching list. onListGet
 * then replaces or appends to the shared user list that FollowFansRecyclerAdapter displays. Follow
 * toggles come from the adapter, are gated on login, run under a progress dialog and go to the
 * presenter. The result only needs a redraw, because the presenter updates the User object in
 * place.
 */
package com.zalbera.baby.mvp.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注和粉丝
 */
public class FollowFansActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener, PullRecyclerView.OnRecyclerRefreshListener, FollowFansContract.View, FollowFansRecyclerAdapter.OnChangeFollowStatusListener {
    private static final String TAG = "FollowFansActivity";
    private FollowFansPresenter presenter;
    /**
     * Read from the intent: true lists the users being followed, false lists the fans.
     */
    public boolean isFollow = false;
    /**
     * Overwritten from the intent in onCreate, and becomes null if the extra is absent.
     */
    private String userId = "";

    public static void start(Context context, boolean isFollow, String userId) {
        context.startActivity(new Intent(context, FollowFansActivity.class)
                .putExtra("isFollow", isFollow)
                .putExtra("userId", userId));
    }

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * reassigned.
     */
    private List<User> user;
    private FollowFansRecyclerAdapter adapter;
    /**
     * Current page, starting at 1; onListGet uses the value 1 to decide whether to replace the
     * list.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_fans);
        // The presenter reads the user token for every request, so the screen closes before
        // binding views or creating the presenter when there is no user or no token.
        if (InitManager.getInstance().getUser() == null ||
                StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            showToast("用户token错误");
            finish();
            return;
        }
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        presenter = new FollowFansPresenter(this, this);
        initView();
    }

    private void initView() {
        title.setOnTitleClickedListener(this);
        title.setTitle(isFollow ? "关注" : "粉丝");
        pullRecycler.setOnRecyclerRefreshListener(this);
        pullRecycler.setLayoutManager(new XLinearLayoutManager(this));
        user = new ArrayList<>();
        adapter = new FollowFansRecyclerAdapter(this, user);
        adapter.setOnFollowStatusChangeListener(this);
        pullRecycler.setAdapter(adapter);
        // Triggers the first onPullRefresh, which loads page 1.
        pullRecycler.postRefreshing();
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onPullRefresh() {
        pageNo = 1;
        if (isFollow) {
            presenter.getFollowList(userId, pageNo, pageSize);
        } else {
            presenter.getFansList(userId, pageNo, pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is made, so onListGet sees the new number and
        // appends.
        pageNo++;
        if (isFollow) {
            presenter.getFollowList(userId, pageNo, pageSize);
        } else {
            presenter.getFansList(userId, pageNo, pageSize);
        }
    }

    @Override
    public void onListGet(List<User> list) {
        stopRefreshAndLoading();
        // When pageNo is 1 the old rows are dropped before the new ones are added, so a refresh
        // replaces the list while later pages append to it.
        if (pageNo == 1) {
            user.clear();
        }
        if (list != null && !list.isEmpty()) {
            user.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Load-more stays on only when a full page came back: with pageSize 10, a page of 10
        // allows another request, while a page of 7 or a null list ends paging.
        pullRecycler.enableLoadMore(list != null && list.size() >= pageSize);
    }

    @Override
    public void onRequestFailed(String msg) {
        stopRefreshAndLoading();
        if (pageNo > 1) {
            pageNo--;
        }
        showToast(msg);
    }

    @Override
    public void onChangeFollowStatusSucess(User newUser) {
        dismissProgressDialog();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeFollowStatusFailed(String msg) {
        dismissProgressDialog();
        showToast(msg);
        // The tap has already toggled the checkbox, so the redraw sets it back to the unchanged
        // isConcerned value.
        adapter.notifyDataSetChanged();
    }

    private void stopRefreshAndLoading() {
        pullRecycler.stopRefresh();
        pullRecycler.stopLoadMore();
    }

    @Override
    public void onChangeFollowStatus(User user) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(this);
            // No request is sent here, so the redraw undoes the checkbox toggle that the tap
            // caused.
            adapter.notifyDataSetChanged();
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(this);
            adapter.notifyDataSetChanged();
            return;
        }
        // The dialog cannot be cancelled, so it blocks further toggles until one of the
        // change-status callbacks dismisses it.
        showProgressDialog("请稍候...", false);
        presenter.changeFollowStatus(user);
    }

    @Override
    public void onAvatarClickListener(User shareUser) {
        ProfileActivity.start(this, shareUser.userId);
    }
}
