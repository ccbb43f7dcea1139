/*
 * Renders BBSComment rows for a BaseRecyclerAdapter list. Each row shows the avatar, nickname,
 * creation time, content and a position index, and tapping the avatar opens the commenter's
 * profile. The constructor checks once whether the hosting context is a MyContentActivity. In that
 * case rows show no index; everywhere else each row is numbered from its position.
 */
package com.zalbera.baby.mvp.bbs.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class BBSCommentRecyclerAdapter extends BaseRecyclerAdapter<BBSComment>{

    /**
     * Fixed at construction from the context's type and read on every bind.
     */
    boolean isContentActivity = false;

    public BBSCommentRecyclerAdapter(Context ctx, List<BBSComment> datas) {
        super(ctx, datas);
        if(ctx instanceof MyContentActivity){
            isContentActivity = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_bbs_comment;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final BBSComment item, final int position) {
        super.convert(viewHolder, item, position);

        ImageView avatar = viewHolder.getView(R.id.comment_avatar);
        TextView nick = viewHolder.getView(R.id.comment_nick);
        TextView time = viewHolder.getView(R.id.comment_time);
        TextView index = viewHolder.getView(R.id.comment_index);

        TextView content = viewHolder.getView(R.id.comment_content);

        ImageLoader.getInstance().loadImageView(mContext, item.avatar, avatar);
        if(isContentActivity){
            index.setText("");
        }else {
            // Positions are zero-based, so position 0 shows "#1" and position 4 shows "#5".
            index.setText("#" + (position + 1));
        }

        nick.setText(item.nickname);
        // Comments show their creation time.
        time.setText(TimeUtil.getDisplayTimeMillis(item.createTime));
        content.setText(item.content);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.start(mContext, item.userId+"");
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BBSComment item) {

    }



}
