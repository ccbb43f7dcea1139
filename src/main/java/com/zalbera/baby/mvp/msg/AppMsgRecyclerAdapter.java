/*
 * Binds each AppMsg to a row of a recycler list: the message text, a display time built from its
 * creation time, and an unread marker. Tapping a row passes its AppMsg to the single
 * OnItemClickListener. The listener is read when the click happens, so one set after binding still
 * receives clicks.
 */
package com.zalbera.baby.mvp.msg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class AppMsgRecyclerAdapter extends BaseRecyclerAdapter<AppMsg> {
    public AppMsgRecyclerAdapter(Context context, List<AppMsg> datas) {
        super(context, datas);
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, AppMsg data) {
        TextView con = holder.getView(R.id.msg_content);
        TextView time = holder.getView(R.id.msg_time);
        View readFlag = holder.getView(R.id.msg_read_flag);
        con.setText(data.message);
        time.setText(TimeUtil.getDisplayTimeMillis(data.createTime));
        // Any value other than 1, including 0, counts as unread and shows the marker.
        if (data.readFlag == 1) {
            readFlag.setVisibility(View.GONE);
        } else {
            readFlag.setVisibility(View.VISIBLE);
        }
        // A new click handler is attached on every bind, so a recycled row always reports the
        // message it currently shows.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(data);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_app_msg;
    }

    public interface OnItemClickListener {
        void onItemClick(AppMsg data);
    }

}
