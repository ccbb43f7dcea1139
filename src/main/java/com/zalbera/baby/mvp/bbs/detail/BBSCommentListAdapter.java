/*
 * List-view adapter for BBSComment rows built on HolderAdapter. buildConvertView inflates the
 * comment row layout, buildHolder keeps only the row root in a Holder, and bindViewDatas attaches
 * a click listener to that root.
 */
package com.zalbera.baby.mvp.bbs.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.devlibrary.adapter.HolderAdapter;

import java.util.List;

public class BBSCommentListAdapter extends HolderAdapter<BBSComment, BBSCommentListAdapter.Holder> {
    public BBSCommentListAdapter(Context context, List<BBSComment> beanList) {
        super(context, beanList);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, BBSComment bBSComment, int position) {
        // A null parent means this inflation does not apply the row root's XML layout parameters.
        return inflater.inflate(R.layout.layout_item_bbs_comment, null);
    }

    @Override
    public Holder buildHolder(View convertView, BBSComment bBSComment, int position) {
        Holder holder = new Holder();
        holder.root = convertView;
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, BBSComment bean, final int position) {
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    class Holder {
        View root;
    }
}
