/*
 * Fills each row of layout_item_qa_comment from one QAComment: the creator's nickname, a display
 * form of the creation time, the text and the avatar. Tapping the avatar opens that creator's
 * profile.
 */
package com.zalbera.baby.mvp.qadetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.QAComment;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class QACommentListAdapter extends BaseRecyclerAdapter<QAComment> {

    public QACommentListAdapter(Context context, List<QAComment> dataList) {
        super(context, dataList);
    }

    /**
     * Only passes on to the base class; this adapter fills its rows in the two-argument convert.
     */
    @Override
    protected void convert(BaseViewHolder holder, QAComment data, int position) {
        super.convert(holder, data, position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_qa_comment;
    }

    @Override
    protected void convert(BaseViewHolder holder, final QAComment item) {
        TextView nick = (TextView) holder.getView(R.id.comment_nick);
        TextView timeDisplay = (TextView) holder.getView(R.id.comment_time);
        TextView content = (TextView) holder.getView(R.id.comment_content);
        ImageView avatar = (ImageView) holder.getView(R.id.comment_avatar);

        nick.setText(item.creatorNickname);
        timeDisplay.setText(TimeUtil.getDisplayTimeMillis(item.createTime));
        content.setText(item.content);
        ImageLoader.getInstance().loadImageView(mContext, item.creatorAvatar, avatar);
        // A new listener is set on each bind and captures this row's item, so a recycled row opens
        // the profile of the comment it now shows.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.start(mContext, item.userId);
            }
        });
    }
}
