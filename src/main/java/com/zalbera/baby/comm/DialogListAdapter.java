/*
 * Rows of BaseDialog's list dialog: one line of text per entry of the caller's list. Row clicks
 * are handled by the dialog's ListView, which reads the entry at the clicked position from the
 * same list.
 */
package com.zalbera.baby.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class DialogListAdapter extends HolderAdapter<String, DialogListAdapter.Holder> {

    public DialogListAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    static class Holder {
        TextView text;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, String item, int position) {
        return inflater.inflate(R.layout.layout_item_dialog_list, null);
    }

    @Override
    public Holder buildHolder(View convertView, String item, int position) {
        Holder holder = new Holder();
        holder.text = convertView.findViewById(R.id.dialog_list_text);
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, String item, int position) {
        holder.text.setText(item);
    }
}
