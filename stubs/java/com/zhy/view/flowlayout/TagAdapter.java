/*
 * Stand-in for the TagAdapter of the zhy flowlayout library (not served by any registry), written
 * from this project's subclasses. It wraps the caller's list itself, not a copy, so a caller can
 * change the list and then call notifyDataChanged to have the TagFlowLayout rebuild its tags.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Builds the view for one tag; the TagFlowLayout adds it as a child.
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    /**
     * Set by the TagFlowLayout that shows this adapter.
     */
    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
