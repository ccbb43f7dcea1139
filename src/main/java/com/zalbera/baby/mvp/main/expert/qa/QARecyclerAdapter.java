/*
 * Fills one list row per question-and-answer item. The two-argument convert sets the asker's
 * avatar, name, time and status, the counts, the text and the category, then attaches click
 * handlers. Row taps and praise taps go to one listener set through setOnClickListener. An avatar
 * tap opens the asker's profile directly. The praise checkbox always shows the model's praised
 * state, and changing that state is left to the listener.
 */
package com.zalbera.baby.mvp.main.expert.qa;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class QARecyclerAdapter extends BaseRecyclerAdapter<QA> {
    /**
     * Stays null until setOnClickListener is called; the click handlers check for null, so row and
     * praise taps do nothing before then.
     */
    private OnItemViewClickListener listener;
    public QARecyclerAdapter(Context context, List<QA> titles) {
        super(context, titles);
    }

    @Override
    protected void convert(BaseViewHolder holder, QA qa, int position) {
        // Only forwards to the base implementation together with the position.
        super.convert(holder, qa, position);
    }

    public void setOnClickListener(OnItemViewClickListener listener){
        this.listener=listener;
    }
    @Override
    protected void convert(BaseViewHolder holder, final QA item) {
        // Views are looked up by id on every bind, and the casts require the layout from
        // getLayoutId to hold these ids with these widget types.
        TextView tvName = (TextView) holder.getView(R.id.qa_asker_nick);
        ImageView iv = (ImageView) holder.getView(R.id.qa_asker_avatar);
        TextView tvDate = (TextView) holder.getView(R.id.qa_asker_date);
        TextView tvStatus = (TextView) holder.getView(R.id.qa_asker_status);
        TextView tvListenCount = (TextView) holder.getView(R.id.qa_listen_count);
        TextView tvCmtCount = (TextView) holder.getView(R.id.qa_cmt_count);
        CheckBox tvPraisedCount = (CheckBox) holder.getView(R.id.qa_prasied_count);
        TextView tvContent = (TextView) holder.getView(R.id.qa_content);
        TextView tvCategory = (TextView) holder.getView(R.id.qa_category);

        ImageLoader.getInstance().loadImageView(mContext, item.creatorAvatar, iv);
        tvName.setText(item.creatorNickname);
        tvDate.setText(TimeUtil.getQAListDisplayTime(item.createTime));
        tvStatus.setText(item.getStatusString());
        // Appending an empty string turns each count into text, so setText gets a CharSequence; an
        // int argument would select the overload that takes a resource id.
        tvListenCount.setText(item.listenCount + "");
        tvCmtCount.setText(item.commentCount + "");
        tvPraisedCount.setText(item.praiseCount+"");
        tvContent.setText(item.description);
        tvCategory.setText(item.type);
        tvPraisedCount.setChecked(item.isPraised());

        // Both branches are needed because a recycled row would otherwise keep the colour of its
        // previous item.
        if(item.isAnswered()){
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else{
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_dark));
        }

        // Handlers are attached again on every bind, so each one captures the current item rather
        // than one from an earlier use of the recycled row.
        holder.getView(R.id.qa_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onViewItemClicked(v,item);
                }
            }
        });

        tvPraisedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // undo the toggle; the checked state follows the model, not the click
                tvPraisedCount.setChecked(item.isPraised());
                if(listener!=null){
                    listener.onViewPraiseClicked(item);
                }
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The creator id is turned into a string for the profile screen, and this tap
                // bypasses the listener.
                ProfileActivity.start(mContext,""+item.creatorId);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_qa_list;
    }

    /**
     * A row tap also passes the tapped view, while a praise tap passes only the item.
     */
    public interface OnItemViewClickListener {
        void onViewItemClicked(View view,QA qa);
        void onViewPraiseClicked(QA qa);
    }
}
