/*
 * Rows of BaseDialog's pregnancy-status dialog: each status shows its label in the same row
 * layout as the plain list dialog. The dialog's ListView maps a clicked position back to the
 * status in the caller's list.
 */
package com.zalbera.baby.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.UStatus;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class UStatusListAdapter extends HolderAdapter<UStatus, UStatusListAdapter.Holder> {

    public UStatusListAdapter(Context context, List<UStatus> listData) {
        super(context, listData);
    }

    static class Holder {
        TextView text;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, UStatus item, int position) {
        return inflater.inflate(R.layout.layout_item_dialog_list, null);
    }

    @Override
    public Holder buildHolder(View convertView, UStatus item, int position) {
        Holder holder = new Holder();
        holder.text = convertView.findViewById(R.id.dialog_list_text);
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, UStatus item, int position) {
        holder.text.setText(item.value);
    }
}
