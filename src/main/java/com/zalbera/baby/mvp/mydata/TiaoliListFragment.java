/*
 * Shows the user's record list returned by TiaoliListPresenter in a PullRecyclerView, 10 items per
 * page, with pull-to-refresh and load-more. initData wires the adapter over the records list and
 * starts a refresh. A refresh resets pageNo to 1 and a load-more advances it; both ask the
 * presenter, which answers through onListGet or onGetListFailed. Tapping a row opens
 * RecordDisplayActivity with that record.
 */
package com.zalbera.baby.mvp.mydata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.model.Record;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.record.RecordDisplayActivity;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TiaoliListFragment extends BaseMvpFragment implements RecordListContract.View, PullRecyclerView.OnRecyclerRefreshListener, BaseRecyclerAdapter.OnRecyclerItemClickListener {

    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    /**
     * Kept from onCreateView so that onDestroyView can release the bound view.
     */
    Unbinder unbinder;
    private TiaoliListPresenter presenter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<Record> records;
    private RecordRecyclerAdapter adapter;

    /**
     * The page counter starts at 1; onListGet reads it to decide whether a result replaces the
     * list or extends it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set while a load-more request is outstanding; a refresh pulled meanwhile is queued until it
     * answers, so that each reply can be matched to pageNo.
     */
    private boolean loadingMore;
    private boolean refreshQueued;

    public static TiaoliListFragment newInstance() {
        return new TiaoliListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        presenter = new TiaoliListPresenter(this, getActivity());
        records = new ArrayList<>();
        adapter = new RecordRecyclerAdapter(getActivity(), records);
        pullRecycler.enablePullRefresh(true);
        pullRecycler.enableLoadMore(true);
        pullRecycler.setOnRecyclerRefreshListener(this);
        pullRecycler.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecycler.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(this);
        pullRecycler.postRefreshing();
    }

    @Override
    public void onListGet(List<Record> list) {
        // The view can be gone when a far tab is shown; the reply is dropped then.
        if (pullRecycler == null) {
            loadingMore = refreshQueued = false;
            return;
        }
        if (runQueuedRefresh()) {
            return;
        }
        stopRefreshOrLoading();
        // Page 1 means a refresh, so old rows are dropped; later pages append.
        if (pageNo == 1) {
            records.clear();
        }
        if (list != null && !list.isEmpty()) {
            records.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // A full page suggests more data. With pageSize 10, a page of 10 keeps load-more on, while
        // 7 items or null turns it off.
        boolean loadMore = list != null && list.size() >= pageSize;
        pullRecycler.enableLoadMore(loadMore);
    }

    @Override
    public void onGetListFailed(String errorMsg) {
        if (pullRecycler == null) {
            loadingMore = refreshQueued = false;
            return;
        }
        if (runQueuedRefresh()) {
            return;
        }
        stopRefreshOrLoading();
        showToast(errorMsg);
        // After a failure, load-more stays off until a later success turns it back on;
        // pull-refresh stays available.
        pullRecycler.enableLoadMore(false);
    }

    @Override
    public void onPullRefresh() {
        if (loadingMore) {
            refreshQueued = true;
            return;
        }
        // Reset before the request so that onListGet sees page 1 and clears the old rows.
        pageNo = 1;
        presenter.getRecordList(pageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so onListGet sees a page above 1 and appends.
        loadingMore = true;
        pageNo++;
        presenter.getRecordList(pageNo, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound field once the view is gone.
        unbinder.unbind();
    }

    /**
     * Both spinners are stopped because the callbacks do not record whether a refresh or a
     * load-more started the request.
     */
    private void stopRefreshOrLoading() {
        pullRecycler.stopLoadMore();
        pullRecycler.stopRefresh();
    }

    /**
     * Ends the outstanding load-more; if a refresh was pulled meanwhile, drops this reply and
     * starts that refresh instead.
     */
    private boolean runQueuedRefresh() {
        loadingMore = false;
        if (!refreshQueued) {
            return false;
        }
        refreshQueued = false;
        pullRecycler.stopLoadMore();
        onPullRefresh();
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Uses the click position directly as an index into records.
        RecordDisplayActivity.start(getActivity(), records.get(position));
    }
}
