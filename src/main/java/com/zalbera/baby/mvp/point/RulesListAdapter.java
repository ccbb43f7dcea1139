/*
 * Shows a list of point rules through the HolderAdapter base. It inflates one row layout per item
 * and caches that row's three text views in a ViewHolder. It then writes each rule's name,
 * description and value into those views.
 */
package com.zalbera.baby.mvp.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.PointRule;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class RulesListAdapter extends HolderAdapter<PointRule, RulesListAdapter.ViewHolder> {
    public RulesListAdapter(Context context, List<PointRule> dataList) {
        super(context, dataList);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, PointRule face, int position) {
        return inflate(R.layout.layout_item_point_rule);
    }

    @Override
    public ViewHolder buildHolder(View convertView, PointRule data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = convertView.findViewById(R.id.rule_name);
        holder.desc = convertView.findViewById(R.id.rule_desc);
        holder.value = convertView.findViewById(R.id.rule_value);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, PointRule data, int position) {
        holder.name.setText(data.name);
        holder.desc.setText(data.desc);
        holder.value.setText(data.value);
    }

    /**
     * Keeps a row's looked-up views so bindViewDatas can fill them on each bind without calling
     * findViewById again.
     */
    class ViewHolder {
        TextView name, desc, value;
    }

}
