/*
 * Shows a paged, pull-to-refresh list of questions. The PullRecyclerView's refresh and load-more
 * callbacks set pageNo and ask QAListPresenter for that page, and results return through the
 * QAListContract.View methods. Tapping an item opens its detail screen. Praising first checks that
 * a user is logged in and has a token.
 */
package com.zalbera.baby.mvp.qadetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.expert.qa.QARecyclerAdapter;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class QAListActivity extends BaseActivity implements TitleLayout.OnTitleClickListener,
        PullRecyclerView.OnRecyclerRefreshListener, QAListContract.View , QARecyclerAdapter.OnItemViewClickListener{
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.bbs_list)
    PullRecyclerView recycle;

    private QARecyclerAdapter adapter;
    /**
     * This same instance is given to the adapter in onCreate. It is only cleared and appended,
     * never reassigned, so notifyDataSetChanged always shows its current content.
     */
    private List<QA> qas;
    private QAListPresenter presenter;

    private int pageNo = 1;
    /**
     * Page size, and also the threshold that decides whether load-more stays enabled.
     */
    private int pageCount = 5;

    public static void start(Context context) {
        Intent intent = new Intent(context, QAListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle);
        ButterKnife.bind(this);
        title.setOnTitleClickedListener(this);
        title.setTitle("问答");
        recycle.setOnRecyclerRefreshListener(this);
        presenter = new QAListPresenter(this, this);
        qas = new ArrayList<>();
        adapter = new QARecyclerAdapter(this, qas);
        adapter.setOnClickListener(this);
        recycle.setLayoutManager(new XLinearLayoutManager(this));
        recycle.setAdapter(adapter);
        // postRefreshing is the only load trigger here; onCreate never calls getQAList directly.
        recycle.postRefreshing();
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onPullRefresh() {
        // Resetting to 1 makes onGetQAListSuccess clear the old items before adding the fresh
        // page.
        pageNo = 1;
        presenter.getQAList(pageNo, pageCount);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request. For example, after the first page, a
        // load-more asks for page 2 with 5 items.
        pageNo++;
        presenter.getQAList(pageNo, pageCount);
    }

    @Override
    public void onViewItemClicked(View view, QA qa) {
        QADetailActivity.start(this, qa.id);
    }

    @Override
    public void onViewPraiseClicked(QA qa) {
        // With no user, the login screen opens. A user without a token is sent to bind a mobile
        // number. The request goes out only after both checks pass, because the presenter reads
        // the token from the user.
        if(InitManager.getInstance().getUser() == null){
            LoginActivity.startForResult(this);
            return;
        }
        if(StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)){
            BindMobileActivity.startForResult(this);
            return;
        }
        presenter.praiseQA(qa);
    }

    private void stopRefreshAndLoad(){
        recycle.stopRefresh();
        recycle.stopLoadMore();
    }

    @Override
    public void onGetQAListSuccess(List<QA> qas) {
        stopRefreshAndLoad();
        // A null or empty page stops the indicators and turns off load-more. The list stays as it
        // was.
        if(qas == null || qas.isEmpty()){
            recycle.enableLoadMore(false);
            return;
        }
        if(pageNo == 1){
            this.qas.clear();
        }
        this.qas.addAll(qas);
        adapter.notifyDataSetChanged();
        // Load-more stays on only when a full page came back. With pageCount 5, five items keep it
        // enabled and three turn it off.
        recycle.enableLoadMore(!qas.isEmpty() && qas.size() >= pageCount);
    }

    @Override
    public void onRequestFailed(String msg) {
        stopRefreshAndLoad();
        if(pageNo > 1){
            pageNo--;
        }
        showToast(msg);
    }

    @Override
    public void onPraiseSuccess(QA qa) {
        // The presenter has already copied the new praise state onto the clicked QA object, so a
        // redraw is enough.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseFailed(String msg) {
        // Redraws anyway, so the item shows its unchanged praise state.
        adapter.notifyDataSetChanged();
        showToast(msg);
    }
}
