/*
 * Turns a list of LiveRoom items into list rows, splitting the work into three steps: inflating
 * the row layout, caching its child views in a Holder, and filling those views for one room. Each
 * row shows the room's title, expert details, time, status, enrolment count against capacity,
 * price and image. It also shows a join button whose label depends on the current user and the
 * room's state. Tapping the row opens LiveDetailActivity for the room, and tapping the join button
 * is passed to an optional OnLiveRoomJoinListener.
 */
package com.zalbera.baby.mvp.main.expert.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;

import java.util.List;

public class LiveListAdapter extends HolderAdapter<LiveRoom,LiveListAdapter.Holder> {
    /**
     * Receives the room whose join button was tapped. What joining does is left to the
     * implementer.
     */
    public interface OnLiveRoomJoinListener {
        void onLiveRoomJoin(LiveRoom live);
    }

    private OnLiveRoomJoinListener listener;

    public LiveListAdapter(Context context, List<LiveRoom> list) {
        super(context, list);
    }

    public void setOnLiveRoomJoinListener(OnLiveRoomJoinListener listener) {
        this.listener = listener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, LiveRoom room,
            int position) {
        // The room and position are ignored, so every row gets the same layout.
        View view = inflater.inflate(R.layout.layout_item_live_list, null);
        return view;
    }

    @Override
    public Holder buildHolder(View root, LiveRoom room, int position) {
        Holder holder = new Holder();
        holder.root = root;
        holder.title = ((TextView)root.findViewById(R.id.live_title));
        holder.expertName = ((TextView)root.findViewById(R.id.live_expert_name));
        holder.expertTitle = ((TextView)root.findViewById(R.id.live_expert_title));
        holder.expertHospital = ((TextView)root.findViewById(R.id.live_expert_hospital));
        holder.status = ((TextView)root.findViewById(R.id.live_status));
        holder.time = ((TextView)root.findViewById(R.id.live_time));
        holder.enroled = ((TextView)root.findViewById(R.id.live_enroled));
        holder.enroleCount = ((TextView)root.findViewById(R.id.live_enrole_count));
        holder.image = ((ImageView)root.findViewById(R.id.live_image));
        holder.price = ((TextView)root.findViewById(R.id.live_price));
        holder.join = ((TextView)root.findViewById(R.id.live_join));
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, final LiveRoom live,int position) {

        holder.title.setText(live.title);
        holder.expertName.setText(live.expertName);
        holder.expertHospital.setText(live.expertHospital);
        holder.expertTitle.setText(live.expertJobTitle);
        holder.time.setText(live.getTimeString());
        holder.status.setText(live.getStatusString());
        // Count and capacity go into two separate views. For 12 enrolled out of 50, the first view
        // shows the label followed by 12 and the second shows /50.
        holder.enroled.setText("已报名" + live.enrolCount);
        holder.enroleCount.setText("/" + live.allowCount);
        holder.price.setText(live.getPriceString());
        // The branch order sets the priority: the owner check beats everything, then enrolment,
        // then room status. A user who is neither expert nor server, with isEnroled 0 and
        // roomStatus 3, gets the second label, because enrolment is checked before status. With
        // isEnroled 1 and roomStatus 3 the same user gets the third label, and any other status
        // gives the last one.
        if (live.expertId.equals(InitManager.getInstance().getUserId())
                || live.serverId.equals(InitManager.getInstance().getUserId())) {
            holder.join.setText("我的直播");
        } else if (live.isEnroled == 0) {
            holder.join.setText("立即报名");
        } else if (live.roomStatus == 3) {
            holder.join.setText("回放中");
        } else {
            holder.join.setText("进入直播间");
        }
        ImageLoader.loadImageView(holder.title.getContext(), live.roomImageUrl, holder.image);
        holder.root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // context is not declared in this class and comes from HolderAdapter.
                LiveDetailActivity.start(context, live.roomId);
            }
        });
        holder.join.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no listener set, taps on the join button do nothing.
                if (listener != null) {
                    listener.onLiveRoomJoin(live);
                }
            }
        });
    }

    /**
     * Caches a row's child views so that binding a row does not repeat the findViewById lookups.
     */
    class Holder {
        TextView enroleCount;
        TextView enroled;
        TextView expertHospital;
        TextView expertName;
        TextView expertTitle;
        ImageView image;
        TextView join;
        TextView price;
        View root;
        TextView status;
        TextView time;
        TextView title;

        Holder() {
        }
    }
}
