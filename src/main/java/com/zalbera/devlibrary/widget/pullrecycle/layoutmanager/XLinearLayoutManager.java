/*
 * Vertical LinearLayoutManager for PullRecyclerView lists. Callers change the data list and call
 * notifyDataSetChanged from network callbacks; a layout pass that runs between such a change and
 * its notification can find the adapter out of step and throw IndexOutOfBoundsException
 * ("Inconsistency detected"). That pass is dropped here instead of crashing, and the
 * notification that follows lays the list out again.
 */
package com.zalbera.devlibrary.widget.pullrecycle.layoutmanager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("XLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
