/*
 * Shows the signed-in user's daily calendar records as a paged, pull-to-refresh list, and opens
 * the calendar screen for the day of a tapped row. initData wires up the list and starts a refresh
 * at once. Refresh and load-more set pageNo and ask DailyDataPresenter for one page, and the
 * presenter answers through onListGet or onGetListFailed. The records list is the same instance
 * the adapter reads, so it is cleared and appended in place and the adapter notified, never
 * replaced.
 */
package com.zalbera.baby.mvp.mydata.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.calendar.CalendarDisplayActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DailyDataFragment extends BaseMvpFragment implements DailyDataFragmentContract.View, PullRecyclerView.OnRecyclerRefreshListener, BaseRecyclerAdapter.OnRecyclerItemClickListener {
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    Unbinder unbinder;

    private DailyDataPresenter presenter;
    /**
     * One-based page last requested: reset to 1 on pull refresh, incremented on load more, and
     * read again in onListGet to decide whether the arriving page replaces or extends the list.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private DailyDataRecyclerAdapter adapter;
    /**
     * Shared with DailyDataRecyclerAdapter, so assigning a new list here would leave the adapter
     * showing stale rows.
     */
    private List<CalendarRecord> records;

    public static DailyDataFragment newInstance() {
        return new DailyDataFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recycler, null);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initData() {
        presenter = new DailyDataPresenter(this, getActivity());
        records = new ArrayList<>();
        adapter = new DailyDataRecyclerAdapter(getActivity(), records);
        pullRecycler.enablePullRefresh(true);
        pullRecycler.enableLoadMore(true);
        pullRecycler.setOnRecyclerRefreshListener(this);
        pullRecycler.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecycler.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(this);
        // Starts the first load, which comes back through onPullRefresh and fetches page 1.
        pullRecycler.postRefreshing();
    }

    @Override
    public void onListGet(final List<CalendarRecord> records) {
        if (getActivity() != null) {
            // The presenter calls onListGet from its own background thread, so list and view
            // changes are posted to the UI thread; if the fragment is no longer attached, the
            // result is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pullRecycler == null) {
                        return;
                    }
                    stopRefreshOrLoading();
                    if (pageNo == 1) {
                        DailyDataFragment.this.records.clear();
                    }
                    if (records != null && !records.isEmpty()) {
                        DailyDataFragment.this.records.addAll(records);
                    }
                    adapter.notifyDataSetChanged();
                    // A full page keeps load-more on, for example 10 items against pageSize 10; a
                    // short page of 4 items, or null, means there are no more pages.
                    pullRecycler.enableLoadMore(records != null && records.size() >= pageSize);
                }
            });
        }
    }

    @Override
    public void onGetListFailed(String msg) {
        if (pullRecycler == null) {
            return;
        }
        stopRefreshOrLoading();
        showToast(msg);
        pullRecycler.enableLoadMore(false);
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void stopRefreshOrLoading() {
        pullRecycler.stopLoadMore();
        pullRecycler.stopRefresh();
    }

    @Override
    public void onItemClick(View holderView, int position) {
        String date = records.get(position).date;
        // Rows whose record has no date open nothing.
        if (!StringUtil.isNullOrEmpty(date)) {
            CalendarDisplayActivity.start(getActivity(), date);
        }
    }
}
