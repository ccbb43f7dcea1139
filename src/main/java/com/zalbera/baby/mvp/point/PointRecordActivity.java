/*
 * Shows the user's point history as a paged, pull-to-refresh list, with a title-bar action that
 * opens the point rules page in a web view. The point_list view is bound to recordList. Refresh
 * resets pageNo to 1 and load-more increments it; both ask
 * PointRecordPresenter for a page. Results arrive in onRecordListGet, failures in
 * onGetRecordFailed.
 */
package com.zalbera.baby.mvp.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.PointHistory;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PointRecordActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener, PullRecyclerView.OnRecyclerRefreshListener, PointRecordContract.View {
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.point_list)
    PullRecyclerView recordList;

    private List<PointHistory> data;
    private PointRecordRecyclerAdapter adapter;
    /**
     * One-based page last requested; onRecordListGet reads it to choose between replacing and
     * appending.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private PointRecordPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, PointRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        ButterKnife.bind(this);
        presenter = new PointRecordPresenter(this, this);
        initView();
    }

    private void initView() {
        title.setTitle("积分记录");
        title.setOnTitleClickedListener(this);
        title.setTitleRightText("积分规则");
        title.setTitleRightVisibility(true);

        // The adapter keeps this same list, so later loads mutate it in place and notify the
        // adapter.
        data = new ArrayList<>();
        recordList.enableLoadMore(true);
        recordList.enablePullRefresh(true);
        recordList.setOnRecyclerRefreshListener(this);
        adapter = new PointRecordRecyclerAdapter(this, data);
        recordList.setLayoutManager(new XLinearLayoutManager(this));
        recordList.setAdapter(adapter);
        // Triggers the first load through onPullRefresh, which fetches page 1.
        recordList.postRefreshing();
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
        WebViewActivity.start(this, HttpConfig.POINT_RULE_URL, "积分规则", "");
    }

    @Override
    public void onPullRefresh() {
        pageNo = 1;
        presenter.getRecordList(pageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        presenter.getRecordList(pageNo, pageSize);
    }

    @Override
    public void onRecordListGet(List<PointHistory> list) {
        stopRefreshOrLoading();
        // Load-more stays on only after a full page: 10 items with pageSize 10 allow another page,
        // while 3 items or null end paging.
        recordList.enableLoadMore(list != null && list.size() >= pageSize);
        // Page 1 replaces the list and later pages append; loading 10 items and then 3 leaves 13
        // rows.
        if (pageNo == 1) {
            data.clear();
        }
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRecordFailed(String msg) {
        stopRefreshOrLoading();
        // After a failure, load-more stays off until a later full page switches it back on.
        recordList.enableLoadMore(false);
        showToast(msg);
    }

    private void stopRefreshOrLoading() {
        recordList.stopRefresh();
        recordList.stopLoadMore();
    }
}
