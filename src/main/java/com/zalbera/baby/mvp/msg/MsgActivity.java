/*
 * Shows the user's message list with pull-to-refresh and paging, loading pages through
 * MsgPresenter into one list shared with the adapter. A refresh resets pageNo to 1 and a load-more
 * increments it. onMsgGet then replaces or appends rows, and turns load-more off once a page comes
 * back short. Tapping a message marks it read locally and on the server and lowers the global
 * unread count if the message was unread. It then opens the message's url in a web view, or a
 * screen chosen from the notification type in its json.
 */
package com.zalbera.baby.mvp.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.model.BaseNotification;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener,
        PullRecyclerView.OnRecyclerRefreshListener, MsgContract.View, AppMsgRecyclerAdapter.OnItemClickListener {
    /**
     * Needs no extras, because the list is fetched after the screen opens.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, MsgActivity.class);
        context.startActivity(i);
    }

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.msg_recycler)
    PullRecyclerView msgRecycler;

    private MsgPresenter presenter;
    /**
     * Same list instance the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AppMsg> msg;
    private AppMsgRecyclerAdapter adapter;
    /**
     * Page number of the latest request, read by onMsgGet to choose between replacing and
     * appending. If it changes before a reply arrives, that reply is handled as the later page.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        presenter = new MsgPresenter(this, this);
        initViews();
    }

    private void initViews() {
        title.setOnTitleClickedListener(this);
        title.setTitle("消息");
        msgRecycler.enableLoadMore(true);
        msgRecycler.enablePullRefresh(true);
        msgRecycler.setOnRecyclerRefreshListener(this);
        msgRecycler.setLayoutManager(new XLinearLayoutManager(this));
        msg = new ArrayList<>();
        adapter = new AppMsgRecyclerAdapter(this, msg);
        adapter.setOnItemClickListener(this);
        msgRecycler.setAdapter(adapter);
        // Starts the initial refresh instead of requesting a page directly from onCreate.
        msgRecycler.postRefreshing();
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
        presenter.getMsgList(pageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the reply. After a failed load-more it stays one ahead, while
        // onGetMsgFailed turns load-more off and the next pull refresh resets it to 1.
        pageNo ++;
        presenter.getMsgList(pageNo, pageSize);
    }

    @Override
    public void onMsgGet(List<AppMsg> list) {
        stopRefreshOrLoading();
        // Page 1 means a refresh, so the old rows are dropped; for later pages the new rows are
        // added after the existing ones.
        if (pageNo == 1) {
            msg.clear();
        }
        if (list != null && !list.isEmpty()) {
            msg.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Load-more stays on only after a full page. With pageSize 10, a reply of 10 keeps it on,
        // while 7 rows or null turns it off.
        msgRecycler.enableLoadMore(!(list == null || list.size() < pageSize));
    }

    @Override
    public void onGetMsgFailed(String message) {
        stopRefreshOrLoading();
        msgRecycler.enableLoadMore(false);
        showToast("加载失败 " + message);
    }

    private void stopRefreshOrLoading() {
        msgRecycler.stopRefresh();
        msgRecycler.stopLoadMore();
    }

    @Override
    public void onItemClick(AppMsg data) {
        boolean wasUnread = data.readFlag != 1;
        presenter.setMsgReaded(data);
        data.readFlag = 1;
        // Lowered only for a message that was unread, and never below zero.
        if (wasUnread && InitManager.getInstance().unreadCount > 0) {
            InitManager.getInstance().unreadCount --;
        }
        adapter.notifyDataSetChanged();
        // A non-empty url takes precedence over json; with neither, the tap only marks the message
        // read.
        if (!StringUtil.isNullOrEmpty(data.url)) {
            WebViewActivity.start(this, data.url, data.title, "");
        } else if (!StringUtil.isNullOrEmpty(data.json)) {
            //3 关注 跳转关注列表；
            //5 问答
            //4 话题
            BaseNotification notification = new Gson().fromJson(data.json, BaseNotification.class);
            // Types 2 and 6 open a live room and type 5 a Q&A, both by parsing bizId as an int.
            // Type 3 opens the current user's follow list and type 4 passes bizId as a string.
            // Other types open nothing.
            if (notification.type == 2 || notification.type == 6) {
                LiveDetailActivity.start(this, Integer.parseInt(notification.bizId));
            } else if (notification.type == 3) {
                FollowFansActivity.start(this, false, InitManager.getInstance().getUserId());
            } else if (notification.type == 5) {
                QADetailActivity.start(this, Integer.parseInt(notification.bizId));
            } else if (notification.type == 4) {
                BBSMomentDetailActivity.start(this, notification.bizId);
            }
        }
    }
}
