/*
 * Shows one expert's Q&A items in a pull-to-refresh list, opens an item's detail on tap and lets a
 * signed-in user praise an item. Pull-refresh and load-more each request a page through the
 * presenter. Its callbacks fill the qas list, redraw the adapter and stop the spinners. pageNo is
 * the only page state: refresh resets it to 1, load-more advances it and any failed list request
 * after page 1 steps it back.
 */
package com.zalbera.baby.mvp.expert.qa;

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

public class ExpertQaFragment extends BaseMvpFragment implements PullRecyclerView.OnRecyclerRefreshListener, QARecyclerAdapter.OnItemViewClickListener, ExpertQaContract.View {

    private static final String TAG = "ExpertQaFragment";
    private int pageNo = 1;
    /**
     * Page size; a returned page with at least this many items keeps load-more on.
     */
    private int pageCount = 5;

    Unbinder unbinder;
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecyclerView;

    private ExpertQaPresenter presenter;
    private QARecyclerAdapter adapter;
    /**
     * The adapter reads this same list, so it is cleared and filled in place rather than replaced.
     */
    private List<QA> qas;

    /**
     * Replaced in initData by the "userId" argument and sent as the query of every list request.
     */
    String userId = "";

    public static ExpertQaFragment newInstance(String userId) {
        ExpertQaFragment fragment = new ExpertQaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_qa2, null);
        unbinder = ButterKnife.bind(this, view);

        pullRecyclerView.setOnRecyclerRefreshListener(this);
        return view;
    }

    @Override
    public void initData() {
        userId = getArguments().getString("userId");
        presenter = new ExpertQaPresenter(this, getActivity());

        qas = new ArrayList<>();
        adapter = new QARecyclerAdapter(getActivity(), qas);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecyclerView.setAdapter(adapter);
        adapter.setOnClickListener(this);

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
        presenter.getQAList(userId, pageNo, pageCount);
    }

    @Override
    public void onLoadMore() {
        // pageNo is rolled back in onRequestFailed when the request fails.
        pageNo++;
        presenter.getQAList(userId, pageNo, pageCount);
    }

    @Override
    public void onViewItemClicked(View view, QA qa) {
        QADetailActivity.start(getActivity(), qa.id);
    }

    @Override
    public void onViewPraiseClicked(QA qa) {
        // Praise needs a user and a non-empty token. With no user the login screen opens, and a
        // user without a token is sent to mobile binding. Only then is the request sent, and the
        // presenter relies on this because it reads the token directly.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
        } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
        } else {
            presenter.praiseQA(qa);
        }
    }

    @Override
    public void onGetQAListSuccess(List<QA> results) {
        Log.d(TAG, "onGetQAListSuccess: result " + (results == null ? "null" : results.size() + ""));
        // The spinners are stopped first, before the list is touched.
        stopRefreshAndLoad();
        // Page 1 replaces the list instead of appending to it, even when it comes back empty.
        if (pageNo == 1) {
            qas.clear();
        }
        if (results != null && !results.isEmpty()) {
            qas.addAll(results);
        }
        adapter.notifyDataSetChanged();
        // With pageCount 5, five results keep load-more on; four results or null turn it off.
        pullRecyclerView.enableLoadMore(results != null && results.size() >= pageCount);
    }

    @Override
    public void onRequestFailed(String err) {
        stopRefreshAndLoad();
        // Any failure after page 1 steps pageNo back by one. For example, a failed load of page 3
        // leaves pageNo at 2, so the next load-more asks for page 3 again. A failed refresh leaves
        // pageNo at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        showToast(err);
    }

    @Override
    public void onPraiseSuccess(QA result) {
        // The presenter has already copied the new praise flag and count onto the listed QA, so a
        // redraw is enough.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseFailed(String err) {
        // The list is redrawn on failure too, so the item shows its praise state as it stands.
        adapter.notifyDataSetChanged();
        showToast(err);
    }

    private void stopRefreshAndLoad() {
        try {
            // Any exception from either stop call is caught and dropped; if stopRefresh throws,
            // stopLoadMore is not reached.
            pullRecyclerView.stopRefresh();
            pullRecyclerView.stopLoadMore();
        } catch (Exception e) {}
    }
}
