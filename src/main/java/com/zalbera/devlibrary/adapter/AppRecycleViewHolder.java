/*
 * RecyclerView holder that inflates an item layout and caches child views by id. Repeated lookups
 * during binding then skip findViewById.
 */
package com.zalbera.devlibrary.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AppRecycleViewHolder extends RecyclerView.ViewHolder {
    //持有布局下所有控件的集合
    private SparseArray<View> mViews;
    //布局View
    private View mConvertView;

    public AppRecycleViewHolder(View itemView) {
        super(itemView);
        // Kept as the root for every later child lookup in getView.
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    /**
     * 获取ViewHolder的对象
     *
     * @param parent
     * @param layoutId
     * @return
     */
    protected static AppRecycleViewHolder getViewHolder(ViewGroup parent, int layoutId) {
        // 初始化view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        //返回AppRecycleViewHolder
        return new AppRecycleViewHolder(itemView);
    }

    /**
     * 对外提供方法，通过id找到响应布局下的控件
     *
     * @param id
     * @return
     */
    public View getView(int id) {
        //从集合中取出对应的View
        View view = mViews.get(id);
        //若集合中不存在，则去已加载的布局中找，并添加至集合
        if (view == null) {
            view = mConvertView.findViewById(id);
            // A null result is cached too. An id that is not in the layout is searched again on
            // every call, because a null get counts as a miss.
            mViews.put(id, view);
        }
        return view;
    }
}
