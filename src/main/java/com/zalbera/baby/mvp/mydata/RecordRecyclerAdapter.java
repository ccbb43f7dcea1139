/*
 * Renders each Record as a row of layout_item_record. The row shows the category, the formatted
 * creation time and the description as text, plus a flag image that appears only when the record
 * has an image URL. convert fills one recycled row for one item.
 */
package com.zalbera.baby.mvp.mydata;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.Record;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class RecordRecyclerAdapter extends BaseRecyclerAdapter<Record> {

    public RecordRecyclerAdapter(Context context, List<Record> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Record item) {
        ImageView imgFlag = (ImageView) holder.getView(R.id.record_image_flag);
        TextView tvCategory = (TextView) holder.getView(R.id.record_category);
        TextView tvTime = (TextView) holder.getView(R.id.record_time);
        TextView tvDesc = (TextView) holder.getView(R.id.record_desc);

        // Only the presence of an image is signalled; the URL is never loaded here. Visibility is
        // set in both branches because recycled holders would otherwise keep the previous row's
        // state.
        if (StringUtil.isNullOrEmpty(item.imgUrl)) {
            imgFlag.setVisibility(View.GONE);
        } else {
            imgFlag.setVisibility(View.VISIBLE);
        }
        // type and desc are set as given, so a null value passes straight to setText.
        tvCategory.setText(item.type);
        tvTime.setText(TimeUtil.getDisplayTimeMillis(item.createTime));
        tvDesc.setText(item.desc);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_record;
    }
}
