/*
 * Adapts PointRecord items for a ListView through HolderAdapter, reusing the point rule row
 * layout. buildConvertView inflates the row, buildHolder caches its three text views, and
 * bindViewDatas fills in the name, date and value. The value is colored by whether the record is
 * an addition.
 */
package com.zalbera.baby.mvp.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.PointRecord;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class RecordListAdapter extends HolderAdapter<PointRecord, RecordListAdapter.ViewHolder> {
    public RecordListAdapter(Context context, List<PointRecord> data) {
        super(context, data);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, PointRecord item, int position) {
        return inflate(R.layout.layout_item_point_rule);
    }

    @Override
    public ViewHolder buildHolder(View convertView, PointRecord item, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = ((TextView) convertView.findViewById(R.id.rule_name));
        // The rule_desc view shows the record's date in this adapter.
        holder.date = ((TextView) convertView.findViewById(R.id.rule_desc));
        holder.value = ((TextView) convertView.findViewById(R.id.rule_value));
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, PointRecord item, int position) {
        holder.name.setText(item.name);
        holder.date.setText(item.date);
        holder.value.setText(item.value);
        // Both branches set the color, because holders are reused and would otherwise keep the
        // previous row's color; additions show in text_green, all others in colorPrimary.
        if (item.isAdd) {
            holder.value.setTextColor(context.getResources().getColor(R.color.text_green));
        } else {
            holder.value.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    class ViewHolder {
        TextView name;
        TextView date;
        TextView value;
    }
}
