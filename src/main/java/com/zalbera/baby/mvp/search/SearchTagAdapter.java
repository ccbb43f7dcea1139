/*
 * Supplies the tag views of a flow layout: each string gets its own TextView, inflated from the
 * tag item layout, with the string as its text. The layout's root must be a TextView, or the cast
 * fails.
 */
package com.zalbera.baby.mvp.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchTagAdapter extends TagAdapter<String> {
    public SearchTagAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tv = (TextView)
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tag,
                        null);

        tv.setText(s);
        return tv;
    }
}
