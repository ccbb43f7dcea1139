/*
 * List adapter for the mucus options that keeps a single selection. A tap on a row checks that
 * item, unchecks every item with a different title, remembers it as the checked item and redraws
 * the list.
 */
package com.zalbera.baby.mvp.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.Baidai;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class BaidaiOptionsListAdapter extends HolderAdapter<Baidai, BaidaiOptionsListAdapter.Holder> {
    /**
     * Null until the user taps a row; items pre-checked in the list data do not set it.
     */
    private Baidai checkedItem = null;
    private static final String TAG = "BaidaiOptionsListAdapter";

    public BaidaiOptionsListAdapter(Context context, List<Baidai> listData) {
        super(context, listData);
    }

    class Holder {
        View root;
        View checked;
        TextView title;
        TextView desc;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, final Baidai item, int position) {
        // Inflated without a parent, so layout params on the row's root are not applied.
        return inflater.inflate(R.layout.layout_item_baidai, null);
    }

    @Override
    public Holder buildHolder(View convertView, final Baidai item, int position) {
        Holder h = new Holder();
        h.root = convertView.findViewById(R.id.baidai_root);
        h.title = (TextView) convertView.findViewById(R.id.baidai_title);
        h.desc = (TextView) convertView.findViewById(R.id.baidai_desc);
        h.checked = convertView.findViewById(R.id.baidai_checkbox);
        return h;
    }

    @Override
    public void bindViewDatas(Holder holder, final Baidai item, int position) {
        holder.title.setText(item.title);
        holder.desc.setText(item.desc);
        // The indicator's enabled state, not a checked state, shows whether the item is selected.
        holder.checked.setEnabled(item.checked);
        Log.d(TAG, "checked " + item.title);
        // A new listener is attached on every bind and captures this row's item, so a tap acts on
        // the right element.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.checked = true;
                onCheckedItemChanged(item);
            }
        });
    }

    private void onCheckedItemChanged(Baidai item) {
        checkedItem = item;
        Log.d(TAG, "checked " + item.title);
        // Items are compared by title rather than by reference, which relies on unique titles. The
        // tapped item keeps the flag set in the click listener.
        for (int i = 0; i < listData.size(); i++) {
            Log.d(TAG, "listData.get(i) " + listData.get(i).title);
            if (!listData.get(i).title.equals(item.title)) {
                listData.get(i).checked = false;
            }
        }
        notifyDataSetChanged();
    }

    public Baidai getCheckedItem() {
        return checkedItem;
    }
}
