/*
 * Renders point history entries in the layout_item_point_rule row: the entry's content, its
 * creation time formatted by TimeUtil, and its point value colored by sign. The position-aware
 * convert delegates to the base class, then shows the top area only on the first row.
 */
package com.zalbera.baby.mvp.point;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.PointHistory;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class PointRecordRecyclerAdapter extends BaseRecyclerAdapter<PointHistory> {


    public PointRecordRecyclerAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_point_rule;
    }

    @Override
    protected void convert(BaseViewHolder holder, PointHistory item, int position) {
        super.convert(holder, item, position);
        View areaTop = holder.getView(R.id.rule_area_top);
        // Rows are recycled, so the top area must also be hidden explicitly on other rows;
        // otherwise a reused first-row view would keep showing it.
        if(position==0){
            areaTop.setVisibility(View.VISIBLE);
        }else {
            areaTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, PointHistory item) {
        TextView tvName = (TextView) holder.getView(R.id.rule_name);
        TextView tvDesc = (TextView) holder.getView(R.id.rule_desc);
        TextView tvValue = (TextView) holder.getView(R.id.rule_value);
        tvName.setText(item.pointContent);
        tvDesc.setText(TimeUtil.getDisplayTimeMillis(item.createTime));
        // The int is concatenated into text, so a deduction of 5 shows as "-5".
        tvValue.setText(item.point + "" );
        // Zero counts as a gain: 0 and 15 show in text_green, and -5 shows in colorPrimary.
        if (item.point >= 0) {
            tvValue.setTextColor(mContext.getResources().getColor(R.color.text_green));
        } else {
            tvValue.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
    }
}
