/*
 * Lists one user's questions and answers page by page, with pull-to-refresh and load-more. A pull
 * resets to page 1 and a load-more asks for the next page, both through QaPresenter. Results land
 * in onGetQAListSuccess, which replaces or extends the qas list the adapter shows. Praise taps
 * first make sure a user is signed in and holds a token; the presenter then updates the tapped
 * item in place.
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
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.expert.qa.QARecyclerAdapter;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class QaFragment extends BaseMvpFragment implements PullRecyclerView.OnRecyclerRefreshListener, QARecyclerAdapter.OnItemViewClickListener, QaContract.View {

    private static final String TAG = QaFragment.class.getSimpleName();

    Unbinder unbinder;

    @BindView(R.id.pull_recycler) PullRecyclerView pullRecyclerView;
    private List<QA> qas;

    private QARecyclerAdapter adapter;

    private QaPresenter presenter;

    /**
     * pageNo is the last page requested, starting at 1; pageCount is the page size and also
     * decides whether more pages may exist.
     */
    private int pageNo = 1;
    private int pageCount = 5;

    private String userId = "";

    public static QaFragment newInstance(String userId) {
        QaFragment fragment = new QaFragment();
        Bundle agrs = new Bundle();
        agrs.putString("userId", userId);
        fragment.setArguments(agrs);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qa, null);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override public void initData() {
        userId = getArguments().getString("userId");
        presenter = new QaPresenter(this, getActivity());

        qas = new ArrayList<>();
        adapter = new QARecyclerAdapter(getActivity(), qas);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.enablePullRefresh(true);
        pullRecyclerView.enableLoadMore(true);
        pullRecyclerView.setOnRecyclerRefreshListener(this);
        adapter.setOnClickListener(this);

        // The presenter is not called directly here; the list is first filled when onPullRefresh
        // runs.
        pullRecyclerView.postRefreshing();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onPullRefresh() {
        pageNo = 1;
        presenter.getQAList(userId, pageNo, pageCount);
    }

    @Override public void onLoadMore() {
        // The counter moves ahead before the request is sent, and onRequestFailed rolls it back.
        pageNo ++;
        presenter.getQAList(userId, pageNo, pageCount);
    }

    @Override public void onViewItemClicked(View view, QA qa) {
        QADetailActivity.start(getActivity(), qa.id);
    }

    /**
     * Checks run in this order because praiseQA reads the current user's token. No user opens
     * login, a null or empty token opens mobile binding, and only after both pass is the request
     * sent.
     */
    @Override public void onViewPraiseClicked(QA qa) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }
        if(StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        presenter.praiseQA(qa);
    }

    @Override public void onGetQAListSuccess(List<QA> qaList) {
        Log.d(TAG, "onGetQAListSuccess: result " + (qaList ==null ? "null" : qaList.size()));
        // The view can be gone when a far tab is shown; the reply is dropped then.
        if (pullRecyclerView == null) return;
        stopRefreshAndLoad();
        // A null page counts as empty, so an empty first page clears the list and an empty page
        // turns load-more off.
        if (qaList ==null) qaList = new ArrayList<>();

        // Page 1 replaces the list and later pages append; qas is the list the adapter was given,
        // so changing it and then notifying is how the rows change.
        if (pageNo ==1) {
            qas.clear();
        }
        qas.addAll(qaList);
        adapter.notifyDataSetChanged();
        // A short page ends paging: with pageCount 5, a page of 3 disables load-more, while a full
        // page of 5 keeps it on.
        pullRecyclerView.enableLoadMore(qaList.size() < pageCount ? false : true);
    }

    @Override public void onRequestFailed(String msg) {
        if (pullRecyclerView == null) return;
        if (pageNo > 1) pageNo--;
        stopRefreshAndLoad();
        showToast(msg);
    }

    @Override public void onResume() {
        super.onResume();

    }

    @Override public void onPause() {
        super.onPause();

    }

    /**
     * The presenter has already copied the new praise state into the tapped item, so a redraw is
     * enough.
     */
    @Override public void onPraiseSuccess(QA qa) {
        adapter.notifyDataSetChanged();
    }

    @Override public void onPraiseFailed(String msg) {
        adapter.notifyDataSetChanged();
        showToast(msg);
    }

    private void stopRefreshAndLoad() {
        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }
}
