/*
 * RecyclerView adapter for PullRecyclerView lists. Subclasses give one row layout (getLayoutId) and
 * fill a row from one item (convert). Rows are numbered by their place in the data list: header
 * views added through PullRecyclerView.addHeaderView come before the data rows and a load-more
 * footer after them, but neither shifts the position passed to convert or to the item click
 * listener. A click on a row goes to the OnRecyclerItemClickListener unless convert has put its own
 * listener on the row view.
 */
package com.zalbera.devlibrary.widget.pullrecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types of header views are TYPE_HEADER + their index.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_HEADER = 1000;

    protected Context mContext;

    /**
     * The caller's list, not a copy; may be null, which counts as empty.
     */
    protected List<T> mDatas;

    private final List<View> headerViews = new ArrayList<>();

    private View footerView;

    private boolean footerShown = false;

    private OnRecyclerItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    protected abstract int getLayoutId();

    /**
     * Fills one row from its item.
     */
    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * Called for every bound row with the item's index in the data list. Subclasses that need the
     * index override this; by default it hands over to convert(holder, item).
     */
    protected void convert(BaseViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    void setFooterView(View view) {
        footerView = view;
    }

    /**
     * Shows or hides the footer row; PullRecyclerView shows it while a load-more runs.
     */
    void showFooter(boolean show) {
        if (footerView == null || footerShown == show) {
            return;
        }
        footerShown = show;
        int footerPosition = headerViews.size() + getDataCount();
        if (show) {
            notifyItemInserted(footerPosition);
        } else {
            notifyItemRemoved(footerPosition);
        }
    }

    int getHeaderCount() {
        return headerViews.size();
    }

    int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        if (position >= headerViews.size() + getDataCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER) {
            return new BaseViewHolder(detach(headerViews.get(viewType - TYPE_HEADER)));
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(detach(footerView));
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition() - headerViews.size();
                if (itemClickListener != null && position >= 0 && position < getDataCount()) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        int dataPosition = position - headerViews.size();
        convert(holder, mDatas.get(dataPosition), dataPosition);
    }

    /**
     * A header or footer view can be given a new holder after the old one was dropped, so it is
     * taken out of any parent it still has, and given full-width params when it has none.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }
}
