/*
 * Renders a mixed search result list in which each SearchResultItem carries an integer type and an
 * untyped data payload. The type decides which layout buildConvertView inflates and which bind
 * method bindViewDatas calls. getItemViewType returns that same type, so recycled views are only
 * reused for matching rows. Each bind method casts data to the model its layout expects (String,
 * QA, LiveRoom or BBSMoment) and fills views found on the stored root view. Taps that open details
 * or profiles start activities directly, while join, praise and "more" taps are passed to an
 * optional OnViewClickedListener.
 */
package com.zalbera.baby.mvp.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.SearchResultItem;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class SearchResultAdapter extends HolderAdapter<SearchResultItem, SearchResultAdapter.ViewHolder> {
    /**
     * Holds only the row's root view; every bind looks its child views up again through
     * findViewById.
     */
    class ViewHolder {
        View parentView;
    }


    /**
     * Callbacks for taps the adapter leaves to its owner: onJoinClick comes from a live room's
     * action button, onItemClick only from the "more" entries (types 1 to 3), and onPraiseClick
     * from a QA row's praise checkbox. The position passed is the one the row had when it was
     * bound.
     */
    interface OnViewClickedListener {

        void onJoinClick(int position, SearchResultItem item);

        void onItemClick(int position, SearchResultItem item);

        void onPraiseClick(int position, SearchResultItem item);
    }

    /**
     * Optional; while it is null the join, praise and "more" taps do nothing.
     */
    private OnViewClickedListener listener;

    public SearchResultAdapter(Context context, List<SearchResultItem> dataList) {
        super(context, dataList);
    }

    public void setOnViewClickListener(OnViewClickedListener listener) {
        this.listener = listener;
    }

    // View types: 0 label, 1-3 "more" entries, 4 QA, 5 live room, 6 BBS moment
    @Override
    public View buildConvertView(LayoutInflater inflater, SearchResultItem item, int position) {
        View convertView;
        // The case comes from the row's own type through getItemViewType, so the inflated layout
        // always matches the bind method bindViewDatas picks for the same row. Any other type
        // falls back to the label layout.
        switch (getItemViewType(position)) {
            case 0:
                convertView = inflater.inflate(R.layout.layout_item_search_label, null);
                break;

            case 6:
                convertView = inflater.inflate(R.layout.layout_item_bbs_moment_pure, null);
                break;

            case 4:
                convertView = inflater.inflate(R.layout.layout_item_qa_list_pure, null);
                break;

            case 5:
                convertView = inflater.inflate(R.layout.layout_item_live_list, null);
                break;

            case 1:
            case 2:
            case 3:
                convertView = inflater.inflate(R.layout.layout_item_search_more, null);
                break;
            default:
                convertView = inflater.inflate(R.layout.layout_item_search_label, null);
                break;
        }
        return convertView;
    }

    @Override
    public ViewHolder buildHolder(View convertView, SearchResultItem item, int position) {
        ViewHolder holder = new ViewHolder();
        holder.parentView = convertView;
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, SearchResultItem item, int position) {
        // item.type equals getItemViewType(position), since that method reads the same field. A
        // type outside 0 to 6 binds nothing, leaving the fallback label layout with whatever text
        // it already has.
        int type = item.type;
        Log.d("TAG", "position: " + position + " type " + item.type);
        switch (type) {
            case 0:
                bindLabel(position, item, holder);
                break;

            case 6:
                bindBBS(position, item, holder);
                break;

            case 4:
                bindQA(position, item, holder);
                break;

            case 5:
                bindLive(position, item, holder);
                break;

            case 1:
            case 2:
            case 3:
                bindMore(position, item, holder);
                break;
        }

    }

    private void bindLabel(int position, SearchResultItem item, ViewHolder holder) {
        TextView tv = holder.parentView.findViewById(R.id.result_label);
        // Label rows must carry a String as data; any other payload throws ClassCastException
        // here.
        tv.setText((String) item.data);
    }

    private void bindMore(final int position, final SearchResultItem item, ViewHolder holder) {
        Log.d("TAG,", "bindMore " + item.data.toString());
        final TextView tv = holder.parentView.findViewById(R.id.result_more);
        tv.setText((String) item.data);
        // A new listener replaces the old one on each bind, so a recycled view always reports the
        // position and item it was last bound to.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    private void bindBBS(int position, SearchResultItem item, ViewHolder holder) {
        ImageView avatar = holder.parentView.findViewById(R.id.moment_avatar);
        ImageView imageflag = holder.parentView.findViewById(R.id.moment_image_flag);
        TextView nick = holder.parentView.findViewById(R.id.moment_nick);
        TextView time = holder.parentView.findViewById(R.id.moment_time);
        TextView tag = holder.parentView.findViewById(R.id.moment_category);
        TextView content = holder.parentView.findViewById(R.id.moment_content);
        TextView viewCount = holder.parentView.findViewById(R.id.moment_scan_count);
        TextView cmtcount = holder.parentView.findViewById(R.id.moment_comment_count);
        // The category view is hidden in search results, so the text set on it below is never
        // shown.
        tag.setVisibility(View.GONE);

        final BBSMoment moment = (BBSMoment) item.data;
        ImageLoader.getInstance().loadImageView(context, moment.avatar, avatar);

        content.setText(moment.title);
        nick.setText(moment.nickname);
        time.setText(TimeUtil.getDisplayTimeMillis(moment.updateTime));

        // The image marker shows only when the moment has a non-empty imgUrl.
        imageflag.setVisibility(StringUtil.isNullOrEmpty(moment.imgUrl) ? View.GONE : View.VISIBLE);
        tag.setText(moment.type);
        // Appending an empty string turns the count into text; passing the int itself would make
        // setText treat it as a string resource id.
        viewCount.setText(moment.viewCount + "");
        cmtcount.setText(moment.commentCount + "");

        // Unlike the listener-driven actions, tapping the row or the avatar opens the moment's
        // detail or the author's profile directly, passing the ids as strings.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBSMomentDetailActivity.start(context, moment.id + "");
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.start(context, moment.userId + "");
            }
        });
    }

    private void bindQA(final int position, final SearchResultItem item, ViewHolder holder) {
        final TextView asknick = holder.parentView.findViewById(R.id.qa_asker_nick);
        ImageView askAvatar = holder.parentView.findViewById(R.id.qa_asker_avatar);
        TextView askDate = holder.parentView.findViewById(R.id.qa_asker_date);
        TextView askStatus = holder.parentView.findViewById(R.id.qa_asker_status);

        TextView listen_count = holder.parentView.findViewById(R.id.qa_listen_count);
        TextView cmt_count = holder.parentView.findViewById(R.id.qa_cmt_count);
        CheckBox prasied_count = holder.parentView.findViewById(R.id.qa_prasied_count);

        TextView qa_content = holder.parentView.findViewById(R.id.qa_content);

        TextView qa_category = holder.parentView.findViewById(R.id.qa_category);
        qa_category.setVisibility(View.GONE);


        final QA qa = (QA) item.data;

        ImageLoader.getInstance().loadImageView(context, qa.creatorAvatar, askAvatar);
        asknick.setText(qa.creatorNickname);
        askDate.setText(TimeUtil.getQAListDisplayTime(qa.createTime));
        askStatus.setText(qa.getStatusString());

        listen_count.setText(qa.listenCount + "");
        cmt_count.setText(qa.commentCount + "");
        prasied_count.setText(qa.praiseCount + "");
        qa_content.setText(qa.description);
        qa_category.setText(qa.type);
        // The checked state mirrors whether the current user has praised this question.
        prasied_count.setChecked(qa.isPraised());

        // Answered questions show their status in the primary color, all others in the dark text
        // color.
        if (qa.isAnswered()) {
            askStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            askStatus.setTextColor(context.getResources().getColor(R.color.text_dark));
        }


        holder.parentView.findViewById(R.id.qa_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.start(context, qa.id);
            }
        });

        // A CheckBox flips its own checked state before onClick runs, so the handler resets it
        // from qa.isPraised(); the shown state changes only once the model is updated and the row
        // is bound again.
        prasied_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keep the checked state from the model; the listener handles the praise
                prasied_count.setChecked(qa.isPraised());
                if (listener != null) {
                    listener.onPraiseClick(position, item);
                }

            }
        });

        askAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.start(context, qa.creatorId + "");
            }
        });

    }

    private void bindLive(int position, SearchResultItem item, ViewHolder holder) {

        TextView title = holder.parentView.findViewById(R.id.live_title);
        TextView expertName = holder.parentView.findViewById(R.id.live_expert_name);
        TextView expert_title = holder.parentView.findViewById(R.id.live_expert_title);
        TextView expertHospital = holder.parentView.findViewById(R.id.live_expert_hospital);

        TextView status = holder.parentView.findViewById(R.id.live_status);
        TextView time = holder.parentView.findViewById(R.id.live_time);
        TextView enroled = holder.parentView.findViewById(R.id.live_enroled);

        TextView enrolCount = holder.parentView.findViewById(R.id.live_enrole_count);
        ImageView liveImage = holder.parentView.findViewById(R.id.live_image);
        TextView price = holder.parentView.findViewById(R.id.live_price);
        TextView action = holder.parentView.findViewById(R.id.live_join);


        final LiveRoom room = (LiveRoom) item.data;

        title.setText(room.title);
        expertName.setText(room.expertName);
        expertHospital.setText(room.expertHospital);
        expert_title.setText(room.expertJobTitle);
        time.setText(room.getTimeString());
        status.setText(room.getStatusString());
        // Enrolment is split over two views: for enrolCount 5 and allowCount 20 the first ends in
        // 5 and the second reads /20.
        enroled.setText("已报名"
                + room.enrolCount + "");
        enrolCount.setText("/" + room.allowCount);

        price.setText(room.getPriceString());

        // The action label is picked in order: the current user matching the room's expertId or
        // serverId wins; otherwise isEnroled 0 gives the sign-up label; an enrolled user sees the
        // replay label when roomStatus is 3 and the enter-room label for any other status. For
        // example, isEnroled 1 with roomStatus 2 shows the enter-room label.
        if (room.expertId.equals(InitManager.getInstance().getUserId()) || room.serverId.equals(InitManager.getInstance().getUserId())) {
            action.setText("我的直播");
        } else {
            if (room.isEnroled == 0) {
                action.setText("立即报名");
            } else {
                if (room.roomStatus == 3) {
                    action.setText("回放中");
                } else {
                    action.setText("进入直播间");
                }

            }
        }

        ImageLoader.getInstance().loadImageView(title.getContext(), room.roomImageUrl, liveImage);

        // The card opens the live detail screen with the whole LiveRoom, while the action button
        // below leaves joining to the listener.
        holder.parentView.findViewById(R.id.live_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailActivity.start(context, room);
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClick(position, item);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored on the item, so the ListView recycles views only between rows of
        // the same type.
        return listData.get(position).type;
    }


    @Override
    public int getViewTypeCount() {
        // This count must be greater than every type in the list; types run from 0 to 6, so seven
        // slots are needed.
        return 7;
    }
}
