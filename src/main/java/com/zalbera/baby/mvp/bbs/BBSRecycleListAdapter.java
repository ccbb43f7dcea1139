/*
 * Renders BBSMoment items as rows of a BaseRecyclerAdapter list. getLayoutId gives the base class
 * the row layout, and convert is called per item with a view holder. convert looks up the row
 * views through the holder and fills them from the moment. It also attaches the same two click
 * targets as the list-view adapter: the row opens the moment detail and the avatar opens the
 * author's profile.
 */
package com.zalbera.baby.mvp.bbs;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class BBSRecycleListAdapter extends BaseRecyclerAdapter<BBSMoment>{


    public BBSRecycleListAdapter(Context ctx, List<BBSMoment> datas) {
        super(ctx, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_bbs_moment;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final BBSMoment item) {
        ImageView avatar = viewHolder.getView(R.id.moment_avatar);
        ImageView hasImage = viewHolder.getView(R.id.moment_image_flag);
        TextView nick = viewHolder.getView(R.id.moment_nick);
        TextView time = viewHolder.getView(R.id.moment_time);
        TextView category = viewHolder.getView(R.id.moment_category);
        TextView content = viewHolder.getView(R.id.moment_content);
        TextView scanCount = viewHolder.getView(R.id.moment_scan_count);
        TextView cmtCount = viewHolder.getView(R.id.moment_comment_count);

        ImageLoader.getInstance().loadImageView(mContext, item.avatar, avatar);

        // When a moment has no title, the row falls back to its body. The content goes through
        // StringUtil.getSimpleText and is then parsed as HTML, so markup is rendered as formatting
        // rather than shown as literal tags.
        if (StringUtil.isNullOrEmpty(item.title)) {
            content.setText(Html.fromHtml(StringUtil.getSimpleText(item.content)));
        } else {
            content.setText(item.title);
        }
        nick.setText(item.nickname);
        time.setText(TimeUtil.getDisplayTimeMillis(item.updateTime));
        // The image marker is hidden for a null or empty imgUrl and shown otherwise.
        hasImage.setVisibility(StringUtil.isNullOrEmpty(item.imgUrl)?View.GONE:View.VISIBLE);
        category.setText(item.type);
        // Appending an empty string makes the count text, so setText does not treat it as a
        // resource id.
        scanCount.setText(item.viewCount+"");

        cmtCount.setText(item.commentCount+"");


        // The whole row is the click target for opening the detail screen, with the moment id
        // passed as a string.
        viewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBSMomentDetailActivity.start(mContext, item.id+"");
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.start(mContext, item.userId+"");
            }
        });
    }


}
