/*
 * Inflates the calendar event item layout for each entry in a list of plain objects.
 */
package com.zalbera.baby.mvp.calendar;

import android.content.Context;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class EventListAdapter extends BaseRecyclerAdapter<Object> {

    public EventListAdapter(Context ctx, List<Object> datas) {
        super(ctx, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_calendar_event;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {

    }
}
