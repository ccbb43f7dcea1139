/*
 * Lists the user's records returned by ZhenliaoListPresenter in a PullRecyclerView, paged 10 at a
 * time, with pull-to-refresh and load-more. initData connects the adapter to the records list and
 * starts a refresh. A refresh sets pageNo to 1 and a load-more raises it; both request from the
 * presenter, which replies through onListGet or onGetListFailed. A row tap opens
 * RecordDisplayActivity for that record.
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

public class ZhenliaoListFragment extends BaseMvpFragment implements RecordListContract.View, PullRecyclerView.OnRecyclerRefreshListener, BaseRecyclerAdapter.OnRecyclerItemClickListener {

    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    /**
     * Saved in onCreateView so that onDestroyView can release the bound view.
     */
    Unbinder unbinder;
    private ZhenliaoListPresenter presenter;
    /**
     * Shared with the adapter, so it is mutated in place and then notifyDataSetChanged is called;
     * it is never swapped out.
     */
    private List<Record> records;
    private RecordRecyclerAdapter adapter;

    /**
     * Starts at 1; onListGet checks it to decide between replacing and appending.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean loadingMore;
    private boolean refreshPending;

    public static ZhenliaoListFragment newInstance() {
        return new ZhenliaoListFragment();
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
        presenter = new ZhenliaoListPresenter(this, getActivity());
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
        loadingMore = false;
        stopRefreshOrLoading();
        // On page 1 (a refresh) the old rows are removed; other pages add to them.
        if (pageNo == 1) {
            records.clear();
        }
        if (list != null && !list.isEmpty()) {
            records.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Load-more stays on only for a full page. With pageSize 10, 10 items keep it on, while 4
        // items or null switch it off.
        boolean loadMore = list != null && list.size() >= pageSize;
        pullRecycler.enableLoadMore(loadMore);
        runPendingRefresh();
    }

    @Override
    public void onGetListFailed(String errorMsg) {
        loadingMore = false;
        stopRefreshOrLoading();
        showToast(errorMsg);
        // After an error, load-more remains off until a later success re-enables it; refresh still
        // works.
        pullRecycler.enableLoadMore(false);
        runPendingRefresh();
    }

    private void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            pullRecycler.postRefreshing();
        }
    }

    @Override
    public void onPullRefresh() {
        if (loadingMore) {
            refreshPending = true;
            return;
        }
        // Set first so that onListGet treats the reply as page 1 and clears old rows.
        pageNo = 1;
        presenter.getRecordList(pageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so onListGet appends the reply.
        loadingMore = true;
        pageNo++;
        presenter.getRecordList(pageNo, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound field after the view is destroyed.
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

    @Override
    public void onItemClick(View view, int position) {
        // The click position indexes records directly.
        RecordDisplayActivity.start(getActivity(), records.get(position));
    }
}
