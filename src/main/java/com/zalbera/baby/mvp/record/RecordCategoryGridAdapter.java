/*
 * Builds the cells of a three-column category grid. Each new cell view gets a holder whose
 * container is forced to a square one third of the screen wide. Binding then only fills in the
 * default icon and the category name.
 */
package com.zalbera.baby.mvp.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.RecordCategory;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class RecordCategoryGridAdapter extends HolderAdapter<RecordCategory,
        RecordCategoryGridAdapter.ViewHolder> {

    int cellSize;

    public RecordCategoryGridAdapter(Context context, List<RecordCategory> data) {
        super(context, data);
        // Integer division of the screen width, so 1080 px gives 360 px cells. The width is read
        // once here, so it must already be known when the adapter is built.
        cellSize = InitManager.getInstance().getScreenWidth() / 3;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, RecordCategory item, int position) {
        return inflate(R.layout.layout_item_record_category_grid);
    }

    @Override
    public ViewHolder buildHolder(View convertView, RecordCategory item, int position) {
        ViewHolder holder = new ViewHolder();
        holder.container = convertView.findViewById(R.id.category_container);
        holder.icon = convertView.findViewById(R.id.category_icon);
        holder.name = convertView.findViewById(R.id.category_name);
        // The cell is sized here, when its holder is made, so reused cells keep their size and
        // bindViewDatas only sets content.
        fixCellSize(holder.container);
        return holder;
    }

    private void fixCellSize(LinearLayout container) {
        // The cast requires the container's layout params to be LinearLayout params; any other
        // kind throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        container.setLayoutParams(params);
    }

    @Override
    public void bindViewDatas(ViewHolder holder, RecordCategory item, int position) {
        holder.icon.setImageResource(R.drawable.icon_default_logo);
        holder.name.setText(item.name);
    }

    class ViewHolder {

        LinearLayout container;
        ImageView icon;
        TextView name;
    }
}
