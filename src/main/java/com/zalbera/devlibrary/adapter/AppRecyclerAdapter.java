/*
 * Generic RecyclerView adapter where subclasses give a layout per view type and a convert method
 * that fills one holder from one item. Click listeners are registered per child view id and
 * attached to that child on every bind, along with the bound position. destroyAdapter empties both
 * the listener map and the caller's list; afterwards getItemCount reports 0.
 */
package com.zalbera.devlibrary.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AppRecyclerAdapter<T> extends RecyclerView.Adapter<AppRecycleViewHolder> {
    private final String TAG = "AppRecyclerAdapter";
    private List<T> dataList;
    /**
     * Maps a child view id to its single listener.
     */
    private SparseArray<ItemClickListener> onClickListeners;

    public AppRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
        this.onClickListeners = new SparseArray<>();
    }

    public void setOnItemClickListener(int rcID, ItemClickListener listener) {
        ItemClickListener l = onClickListeners.get(rcID);
        // The first listener for an id wins. Later calls with the same id are ignored rather than
        // replacing it.
        if (l == null) {
            onClickListeners.put(rcID, listener);
        }
    }

    /**
     * 取出数据源中对应position的数据
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        // A null list gives null, but an out-of-range position still throws from List.get.
        if (dataList == null) {
            return null;
        }
        return dataList.get(position);

    }

    /**
     * 创建一个ViewHolder对象，并把它返回
     *
     * @param parent
     * @param viewType 布局类型，int
     * @return 返回AppRecycleViewHolder对象
     */
    @Override
    public AppRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //通过viewType选择holder中的布局，getLayoutId()是抽象方法，需在子类中实现
        AppRecycleViewHolder holder = AppRecycleViewHolder.getViewHolder(parent, getLayoutId(viewType));
        return holder;
    }



    /**
     * 绑定ViewHolder数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(AppRecycleViewHolder holder, final int position) {
        // The subclass fills the row first. Listeners are then attached again on each bind, so the
        // captured position matches the item just bound.
        convert(holder, dataList.get(position), position);
        //遍历集合，得到每一个索引对应的rcID，若rcID存在则为其添加事件
        for (int i = 0; i < onClickListeners.size(); i++) {
            final int rcID = onClickListeners.keyAt(i);
            View view = holder.getView(rcID);
            final ItemClickListener listener = onClickListeners.get(rcID);
            // Ids that are not in this item's layout are skipped.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener receives the clicked child view and the position
                            // captured when the row was bound.
                            listener.onItemClicked(v, position);
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    public void destroyAdapter() {
        if (onClickListeners != null) {
            onClickListeners.clear();
        }
        onClickListeners = null;
        if (dataList != null) {
            // This clears the very list passed to the constructor, so the caller's data is emptied
            // too.
            dataList.clear();
        }
        // With the list null, getItemCount returns 0 and getItem returns null.
        dataList = null;
    }



    /**
     * 需将每一项都实现的方法
     */
    public abstract void convert(AppRecycleViewHolder holder, T t, int position);
    /**
     * 需在子类实现此方法，使用getViewHolder()需要用到该方法
     *
     * @param viewType
     * @return
     */
    public abstract int getLayoutId(int viewType);

    public interface ItemClickListener {
        void onItemClicked(View view, int position);
    }
}
