/*
 * Binds a list of BBSMoment items to list-view rows through HolderAdapter. buildConvertView
 * inflates the row layout, buildHolder looks up its child views into a Holder, and bindViewDatas
 * fills them for each item and wires the clicks. A row click opens the moment detail screen by the
 * moment's id. An avatar click opens the author's profile by user id. Both ids are turned into
 * strings before they are passed on.
 */
package com.zalbera.baby.mvp.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;

import java.util.List;

public class BBSListAdapter extends HolderAdapter<BBSMoment, BBSListAdapter.Holder> {
    public BBSListAdapter(Context context, List<BBSMoment> beanList) {
        super(context, beanList);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, BBSMoment bBSMoment, int position) {
        // Inflating with a null parent means this call does not apply the row root's layout
        // parameters from the XML.
        return inflater.inflate(R.layout.layout_item_bbs_moment, null);
    }

    @Override
    public Holder buildHolder(View convertView, BBSMoment bBSMoment, int position) {
        // Every child view the binder touches is looked up once here and kept in the Holder, so
        // bindViewDatas works from these references.
        Holder holder = new Holder();
        holder.root = convertView;
        holder.avatar = convertView.findViewById(R.id.moment_avatar);
        holder.hasImage = convertView.findViewById(R.id.moment_image_flag);
        holder.nick = convertView.findViewById(R.id.moment_nick);
        holder.time = convertView.findViewById(R.id.moment_time);
        holder.category = convertView.findViewById(R.id.moment_category);
        holder.content = convertView.findViewById(R.id.moment_content);
        holder.scanCount = convertView.findViewById(R.id.moment_scan_count);
        holder.cmtCount = convertView.findViewById(R.id.moment_comment_count);

        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, final BBSMoment bean, final int position) {
        ImageLoader.getInstance().loadImageView(context, bean.avatar, holder.avatar);
        holder.content.setText(bean.title);
        holder.nick.setText(bean.nickname);
        holder.time.setText(TimeUtil.getDisplayTimeMillis(bean.updateTime));
        // The image marker shows only when the moment has an image URL; a null or empty URL hides
        // it.
        holder.hasImage.setVisibility(StringUtil.isNullOrEmpty(bean.imgUrl)?View.GONE:View.VISIBLE);
        holder.category.setText(bean.type);
        // Appending an empty string turns the count into text, so setText never gets a bare int,
        // which it would read as a string resource id.
        holder.scanCount.setText(bean.viewCount+"");

        holder.cmtCount.setText(bean.commentCount+"");

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBSMomentDetailActivity.start(context, bean.id+"");
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.start(context, bean.userId+"");
            }
        });
    }


    class Holder {
        View root;
        ImageView avatar;
        ImageView hasImage;
        TextView nick;
        TextView time;
        TextView category;
        TextView content;
        TextView scanCount;
        TextView cmtCount;
    }
}
