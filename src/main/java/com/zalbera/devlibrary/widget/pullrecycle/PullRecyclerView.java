/*
 * List view with pull-to-refresh and load-more: a SwipeRefreshLayout around a RecyclerView. A pull
 * down (or postRefreshing / onRefresh) shows the spinner and calls onPullRefresh; scrolling down to
 * the last row calls onLoadMore once and shows a loading row until stopLoadMore. Load-more starts
 * off and is turned on with enableLoadMore(true); pull-to-refresh starts on. The list is vertical
 * until setLayoutManager gives another. The listener must call stopRefresh / stopLoadMore when its
 * request ends, whatever the outcome.
 */
package com.zalbera.devlibrary.widget.pullrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PullRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private BaseRecyclerAdapter adapter;

    private OnRecyclerRefreshListener listener;

    private boolean loadMoreEnabled = false;

    /**
     * True from the onLoadMore call until stopLoadMore, so one scroll to the end asks only once.
     */
    private boolean loadingMore = false;

    /**
     * Header views added before setAdapter, handed to the adapter when it comes.
     */
    private final List<View> pendingHeaders = new ArrayList<>();

    public PullRecyclerView(Context context) {
        super(context);
        init();
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that has reached the end counts.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            startLoadMore();
                        }
                    });
                }
            }
        });
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        adapter.setFooterView(buildFooterView());
        for (View header : pendingHeaders) {
            adapter.addHeaderView(header);
        }
        pendingHeaders.clear();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds a view above the data rows; it scrolls with the list.
     */
    public void addHeaderView(View view) {
        if (adapter == null) {
            pendingHeaders.add(view);
        } else {
            adapter.addHeaderView(view);
        }
    }

    public void enablePullRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /**
     * Starts a refresh after the view is laid out, so the spinner shows on a list just created.
     */
    public void postRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    /**
     * Shows the spinner and asks the listener for the first page. Also called by the
     * SwipeRefreshLayout when the user pulls down.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onPullRefresh();
        }
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (adapter != null) {
            adapter.showFooter(false);
        }
    }

    private void startLoadMore() {
        if (!loadMoreEnabled || loadingMore || swipeRefreshLayout.isRefreshing()
                || listener == null || adapter == null || adapter.getDataCount() == 0) {
            return;
        }
        loadingMore = true;
        adapter.showFooter(true);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        listener.onLoadMore();
    }

    private View buildFooterView() {
        Context ctx = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                ctx.getResources().getDisplayMetrics());
        LinearLayout footer = new LinearLayout(ctx);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(ctx, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progress);
        TextView text = new TextView(ctx);
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        footer.addView(text);
        return footer;
    }

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }
}
