/*
 * Lists a user's own moments with load-more paging. newInstance puts the user id in the arguments.
 * initData reads the id, wires the presenter and the adapter to the moments list, and requests
 * page 1. Each load-more asks for the next page; successes append rows and failures disable
 * further loading. pullRecycler is bound in onCreateView and nulled by onDestroyView's unbind,
 * which the callbacks check.
 */
package com.zalbera.baby.mvp.profile.moments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bbs.BBSRecycleListAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ProfileMomentsFragment extends BaseMvpFragment implements PullRecyclerView.OnRecyclerRefreshListener, ProfileMomentsContract.View {

    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    private BBSRecycleListAdapter adapter;
    private ProfileMomentsPresenter presenter;
    private List<BBSMoment> moments;
    Unbinder unbinder;

    private String userId = "";
    /**
     * Paging starts at 1, so the first response clears the list. Pages 2, 3 and onward are
     * appended to it.
     */
    private int pageNo = 1;
    /**
     * The size is also the full-page test: 5 rows back keeps load-more on, and 3 turns it off.
     */
    private int pageSize = 5;

    @Override
    public void onPullRefresh() {
    }


    @Override
    public void onLoadMore() {
        // pageNo advances before the request and is not reset on failure, so it always holds the
        // last page requested.
        pageNo++;
        presenter.getMoments(userId, pageNo, pageSize);
    }


    public static ProfileMomentsFragment newInstance(String userId) {
        ProfileMomentsFragment moments = new ProfileMomentsFragment();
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
        pullRecycler.enablePullRefresh(false);
        pullRecycler.enableLoadMore(true);
        pullRecycler.setOnRecyclerRefreshListener(this);
        return view;
    }


    @Override
    public void initData() {
        // The id is present only when the fragment was created through newInstance; otherwise
        // getArguments() is null and this line throws.
        userId = getArguments().getString("userId");
        presenter = new ProfileMomentsPresenter(this, getActivity());
        moments = new ArrayList<>();
        adapter = new BBSRecycleListAdapter(getActivity(), moments);
        pullRecycler.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecycler.setAdapter(adapter);
        presenter.getMoments(userId, pageNo, pageSize);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onGetMomentsSuccess(List<BBSMoment> bbsMoments) {
        // Callbacks arriving after detachment or view destruction are ignored so the views are not
        // touched.
        if (getActivity() == null || pullRecycler == null) {
            return;
        }
        pullRecycler.stopLoadMore();
        if (pageNo == 1) {
            moments.clear();
        }
        // A null or empty page leaves the list unchanged, and the size check below then disables
        // load-more.
        if (bbsMoments != null && !bbsMoments.isEmpty()) {
            moments.addAll(bbsMoments);
        }
        adapter.notifyDataSetChanged();
        // a full page means there may be more to load
        pullRecycler.enableLoadMore(bbsMoments != null && bbsMoments.size() >= pageSize);
    }

    @Override
    public void onGetMomentsFailed(String msg) {
        if (getActivity() == null || pullRecycler == null) {
            return;
        }
        // The loading indicator stops first, and load-more is then disabled, so no further page is
        // requested after a failure.
        pullRecycler.stopLoadMore();
        showToast(msg);
        pullRecycler.enableLoadMore(false);
    }
}
