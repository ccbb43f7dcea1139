/*
 * Renders each calendar record as a layout_item_mydata row that shows only its date; the fragment
 * owns the list and fills it.
 */
package com.zalbera.baby.mvp.mydata.daily;

import android.content.Context;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class DailyDataRecyclerAdapter extends BaseRecyclerAdapter<CalendarRecord> {
    public DailyDataRecyclerAdapter(Context context, List<CalendarRecord> data) {
        super(context, data);
    }

    /**
     * Concatenating with an empty string shows a null date as the text "null" rather than
     * throwing.
     */
    @Override
    protected void convert(BaseViewHolder holder, CalendarRecord item) {
        ((TextView)holder.getView(R.id.mydata_date)).setText(item.date+"");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_mydata;
    }
}
