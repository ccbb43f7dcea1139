/*
 * Grid adapter that shows each string of its list as the text of one cell. HolderAdapter inflates
 * grid_item_string for a new cell, buildHolder finds its TextView once, and bindViewDatas puts the
 * string in on every display.
 */
package com.zalbera.baby.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class AddTextGridAdapter extends HolderAdapter<String, AddTextGridAdapter.StringHolder> {

    private static final String TAG = "AddTextGridAdapter";

    public AddTextGridAdapter(Context context, List<String> datas) {
        super(context, datas);

    }

    /**
     * 构建item的converView，
     *
     * @param inflater 用于加载item布局
     * @param photo    item数据源
     * @param position item数据所在的下标
     */
    @Override
    public View buildConvertView(LayoutInflater inflater, String photo, int position) {
        // Each cell uses the grid_item_string layout, which must contain a TextView with id text.
        return inflate(R.layout.grid_item_string);
    }

    /**
     * 构建item的holder，
     *
     * @param converView item的布局视图
     * @param s          item数据源
     * @param position   item数据所在的下标
     */
    @Override
    public StringHolder buildHolder(View converView, String s, int position) {
        StringHolder holder = new StringHolder();
        // The view is looked up once per inflated cell, and recycled cells reuse the holder.
        holder.textView = (TextView) converView.findViewById(R.id.text);
        return holder;
    }

    /**
     * 数据绑定
     *
     * @param holder   与item数据对应的holder
     * @param s    item的数据源
     * @param position item数据所在的下标
     */
    @Override
    public void bindViewDatas(StringHolder holder, final String s, final int position) {

        // Sets the text again on every bind, so a recycled cell never shows the previous item's
        // string.
        holder.textView.setText(s);
    }

    class StringHolder {

        TextView textView;
    }

}
