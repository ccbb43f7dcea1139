/*
 * Draws each live group as a row with its name, an enrolment label and a play or playing icon
 * taken from the element's playStatus flag. The fragments change that flag and call
 * notifyDataSetChanged, so this class only shows the state and never changes it. Tapping the title
 * opens the room directly, separate from the row click that the fragments handle.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveGroup;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class LiveGroupTabRecyclerAdapter extends BaseRecyclerAdapter<LiveGroup> {
    private Context context;
    /**
     * Recorded from the context type when the adapter is built.
     */
    boolean isContentActivity = false;
    private int type;

    public LiveGroupTabRecyclerAdapter(Context context, List<LiveGroup> data, int type) {
        super(context, data);
        this.type = type;
        this.context = context;
        if (context instanceof MyContentActivity)
            isContentActivity = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_livegroup_room;
    }

    /**
     * Empty; rows are filled by the three-argument overload below, which first calls the base
     * version.
     */
    @Override
    protected void convert(BaseViewHolder holder, LiveGroup element) {

    }

    @Override
    protected void convert(BaseViewHolder holder, final LiveGroup item, int position) {
        super.convert(holder, item, position);
        ImageView playIcon = (ImageView) holder.getView(R.id.comment_avatar);
        TextView tvRoomTitle = (TextView) holder.getView(R.id.roomtitle);
        TextView tvIsEnrole = (TextView) holder.getView(R.id.isEnrole);
        tvRoomTitle.setText(item.name);
        // An isEnrole of 1 gives the enrolled label, and any other value gives the other one.
        if (item.isEnrole == 1){
            tvIsEnrole.setText("已报名");
        }else{
            tvIsEnrole.setText("未报名");
        }
        // Both branches set an image, so a recycled row never keeps the previous element's icon.
        if (item.playStatus == 1){
            playIcon.setImageResource(R.drawable.icon_playing);
        }else{
            playIcon.setImageResource(R.drawable.icon_play);
        }


        // Set on every bind, replacing the old listener of a recycled row. It opens
        // LiveDetailActivity with roomId cast to int, in mode 1.
        tvRoomTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailActivity.start(context, (int) item.roomId, 1);
            }
        });


    }
}
