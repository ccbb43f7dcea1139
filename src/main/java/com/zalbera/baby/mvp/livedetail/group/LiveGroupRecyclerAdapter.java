/*
 * Renders LiveRoom items as rows of layout_item_livegroup_room, showing each room's title, an
 * enrolment label and a play-state icon, and opens the room's detail screen when its title is
 * tapped. All drawing happens in the three-argument convert, after the base class's own binding.
 */
package com.zalbera.baby.mvp.livedetail.group;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class LiveGroupRecyclerAdapter extends BaseRecyclerAdapter<LiveRoom> {

    private Context context;

    private LiveDetailActivity activity;

    boolean isContentActivity = false;

    /**
     * The context type is checked once here; a MyContentActivity or LiveDetailActivity context
     * sets the matching field.
     */
    public LiveGroupRecyclerAdapter(Context context, List<LiveRoom> dataList) {
        super(context, dataList);
        this.context = context;

        if (context instanceof MyContentActivity) {
            isContentActivity = true;
        }

        if(context instanceof LiveDetailActivity){
            activity = (LiveDetailActivity) context;
        }
    }

    /**
     * Left empty; the position-aware overload below does all the binding.
     */
    @Override
    protected void convert(BaseViewHolder holder, final LiveRoom room) {

    }

    @Override
    protected void convert(BaseViewHolder holder, final LiveRoom item, int position) {
        super.convert(holder, item, position);
        ImageView playIcon = holder.getView(R.id.comment_avatar);
        TextView roomtitle =  holder.getView(R.id.roomtitle);
        TextView isEnrole =  holder.getView(R.id.isEnrole);

        roomtitle.setText(item.title);
        // Only the value 1 counts as enrolled, and below as playing; any other value, including 0,
        // falls to the second label or icon.
        if (item.isEnroled==1) {
            isEnrole.setText("已报名");
        } else {
            isEnrole.setText("未报名");
        }
        if (item.playStatus==1){
            playIcon.setImageResource(R.drawable.icon_playing);
        }else {
            playIcon.setImageResource(R.drawable.icon_play);
        }

        roomtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's item, so a recycled view gets a fresh listener
                // on each bind; the room opens with 0 as the last argument.
                LiveDetailActivity.start(context,item.roomId,0);
            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_livegroup_room;
    }
}
