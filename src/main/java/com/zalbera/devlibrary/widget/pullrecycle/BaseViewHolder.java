/*
 * RecyclerView holder for BaseRecyclerAdapter rows. It caches child views by id, so binding a
 * recycled row does not search the layout again, and returns them typed to whatever the caller
 * assigns them to.
 */
package com.zalbera.devlibrary.widget.pullrecycle;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with this id, or null when the row layout has none. The type is not checked: a
     * wrong target type fails with a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    /**
     * The whole row view.
     */
    public View getView() {
        return itemView;
    }
}
