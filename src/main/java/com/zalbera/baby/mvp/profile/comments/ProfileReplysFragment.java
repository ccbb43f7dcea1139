/*
 * Shows the comments a user has posted in a load-more list and opens the commented question or
 * moment when a row is tapped. newInstance stores the user id in the arguments. initData reads the
 * id, builds the presenter and the adapter over the comments list, and requests the first page.
 * Each load-more bumps pageNo and requests the next page; results are appended and the adapter is
 * redrawn, while a failure switches load-more off. initData uses pullRecycler, so it needs the
 * binding done in onCreateView first.
 */
package com.zalbera.baby.mvp.profile.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bbs.detail.BBSCommentRecyclerAdapter;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ProfileReplysFragment extends BaseMvpFragment implements PullRecyclerView.OnRecyclerRefreshListener, ProfileCommentsContract.View, BaseRecyclerAdapter.OnRecyclerItemClickListener {

    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    private BBSCommentRecyclerAdapter adapter;
    private ProfileCommentsPresenter presenter;
    private List<BBSComment> comments;
    Unbinder unbinder;

    private String userId = "";
    /**
     * Paging starts at 0, so the first request sends page 0 and the first load-more sends page 1.
     */
    private int pageNo = 0;
    /**
     * The size is both the request limit and the full-page test: 10 rows back keeps load-more on,
     * and 7 turns it off.
     */
    private int pageSize = 10;

    @Override
    public void onPullRefresh() {
    }


    @Override
    public void onLoadMore() {
        pageNo++;
        presenter.getComments(userId, pageNo, pageSize);
    }


    public static ProfileReplysFragment newInstance(String userId) {
        ProfileReplysFragment moments = new ProfileReplysFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        moments.setArguments(args);
        return moments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_moments, null);
        unbinder = ButterKnife.bind(this, view);
        // Only load-more paging is active here; the pull-to-refresh gesture is disabled.
        pullRecycler.enablePullRefresh(false);
        pullRecycler.enableLoadMore(true);
        pullRecycler.setOnRecyclerRefreshListener(this);
        return view;
    }


    @Override
    public void initData() {
        // getArguments() holds the id only when the fragment was built through newInstance;
        // without arguments this line throws.
        userId = getArguments().getString("userId");
        presenter = new ProfileCommentsPresenter(this, getActivity());
        // The list is handed to the adapter and then edited in place rather than replaced, each
        // change being followed by notifyDataSetChanged.
        comments = new ArrayList<>();
        adapter = new BBSCommentRecyclerAdapter(getActivity(), comments);
        pullRecycler.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecycler.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(this);
        presenter.getComments(userId, pageNo, pageSize);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls pullRecycler, which is how the response callbacks detect a destroyed
        // view and return early.
        unbinder.unbind();
    }

    @Override
    public void onGetCommentsSuccess(List<BBSComment> bbsComments) {
        // A response that arrives after the fragment is detached or its view is unbound is
        // dropped, so no released view is touched.
        if (getActivity() == null || pullRecycler == null) {
            return;
        }
        pullRecycler.stopLoadMore();
        if (pageNo == 1) {
            comments.clear();
        }
        // A null or empty page adds nothing, and the size check below then turns load-more off.
        if (bbsComments != null && !bbsComments.isEmpty()) {
            comments.addAll(bbsComments);
        }
        adapter.notifyDataSetChanged();
        // a full page means there may be more to load
        pullRecycler.enableLoadMore(bbsComments != null && bbsComments.size() >= pageSize);
    }

    @Override
    public void onGetCommentsFailed(String msg) {
        if (getActivity() != null && pullRecycler != null) {
            pullRecycler.stopLoadMore();
            // After a failure load-more stays off; only a later successful response can switch it
            // back on.
            pullRecycler.enableLoadMore(false);
            showToast(msg);
        }
    }

    @Override
    public void onItemClick(View v, int i) {
        // The tapped position indexes comments directly. Type 1 opens the question detail with
        // objectId, and any other type opens the moment detail with objectId as a string.
        if (comments.get(i).type == 1) {
            QADetailActivity.start(getActivity(), comments.get(i).objectId);
        } else {
            BBSMomentDetailActivity.start(getActivity(), "" + comments.get(i).objectId);
        }
    }
}
