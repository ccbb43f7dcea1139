/*
 * Base list adapter over a caller's List. It keeps the context, the list and a LayoutInflater for
 * subclasses, answers count, item and id from the list, and leaves getView to the subclass. The
 * list is not copied: after the caller changes it, notifyDataSetChanged shows the change.
 */
package com.zalbera.devlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * May be null, which counts as an empty list.
     */
    protected List<T> listData;

    protected LayoutInflater layoutInflater;

    public AbsAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row layout without a parent, so the list gives it its layout params.
     */
    protected View inflate(int layoutId) {
        return layoutInflater.inflate(layoutId, null);
    }
}
