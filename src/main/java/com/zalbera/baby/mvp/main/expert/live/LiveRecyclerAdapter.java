/*
 * Binds LiveRoom items to rows of layout_item_live_list for a recycler list. It fills the same
 * title, expert, time, status, enrolment, price, image and join-label fields as the list-view
 * adapter. Unlike that adapter, it looks up the child views on every bind through the view holder
 * and opens nothing itself. Taps on the row container and on the join button both go to one
 * OnItemViewClickListener, which receives the tapped view so it can tell the two apart.
 */
package com.zalbera.baby.mvp.main.expert.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class LiveRecyclerAdapter extends BaseRecyclerAdapter<LiveRoom> {
    /**
     * The view argument is either the live_container view or the join view, so an implementer can
     * switch on its id.
     */
    public interface OnItemViewClickListener {
        void onViewItemClicked(View view, LiveRoom room);
    }

    OnItemViewClickListener listener;

    public LiveRecyclerAdapter(Context context, List<LiveRoom> list) {
        super(context, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder,LiveRoom data) {
        TextView title = (TextView) viewHolder.getView(R.id.live_title);
        TextView expertName = (TextView) viewHolder.getView(R.id.live_expert_name);
        TextView expertTitle = (TextView) viewHolder.getView(R.id.live_expert_title);
        TextView expertHospital = (TextView) viewHolder.getView(R.id.live_expert_hospital);
        TextView status = (TextView) viewHolder.getView(R.id.live_status);
        TextView time = (TextView) viewHolder.getView(R.id.live_time);
        TextView enroled = (TextView) viewHolder.getView(R.id.live_enroled);
        TextView enroleCount = (TextView) viewHolder.getView(R.id.live_enrole_count);
        ImageView image = (ImageView) viewHolder.getView(R.id.live_image);
        TextView price = (TextView) viewHolder.getView(R.id.live_price);
        TextView join = (TextView) viewHolder.getView(R.id.live_join);

        title.setText(data.title);
        expertName.setText(data.expertName);
        expertHospital.setText(data.expertHospital);
        expertTitle.setText(data.expertJobTitle);
        time.setText(data.getTimeString());
        status.setText(data.getStatusString());
        enroled.setText("已报名" + data.enrolCount);
        enroleCount.setText("/" + data.allowCount);
        price.setText(data.getPriceString());
        // Uses the same priority as the list-view adapter: owner first, then isEnroled 0, then
        // roomStatus 3, then the default label.
        if (data.expertId.equals(InitManager.getInstance().getUserId())
                || data.serverId.equals(InitManager.getInstance().getUserId())) {
            join.setText("我的直播");
        } else if (data.isEnroled == 0) {
            join.setText("立即报名");
        } else if (data.roomStatus == 3) {
            join.setText("回放中");
        } else {
            join.setText("进入直播间");
        }
        ImageLoader.loadImageView(title.getContext(), data.roomImageUrl, image);
        viewHolder.getView(R.id.live_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps that arrive while no listener is set are ignored.
                if (listener != null) {
                    listener.onViewItemClicked(view, data);
                }
            }
        });
        join.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onViewItemClicked(view, data);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain live_container and every id read in convert, because each lookup
        // is cast and used directly.
        return R.layout.layout_item_live_list;
    }

    public void setOnClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }
}
