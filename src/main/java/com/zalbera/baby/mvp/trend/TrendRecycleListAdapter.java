/*
 * RecyclerView form of the moment list row, giving the same layout, text and click targets as the
 * ListView adapter. The base adapter inflates the layout that getLayoutId returns, and convert
 * fills one holder from one BBSMoment: avatar, nickname, display time, category, simplified HTML
 * content, view and comment counts, and the image flag. The row click opens the moment's detail
 * screen and the avatar click opens the author's profile.
 */
package com.zalbera.baby.mvp.trend;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.trend.detail.TrendDetailActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class TrendRecycleListAdapter extends BaseRecyclerAdapter<BBSMoment> {
	public TrendRecycleListAdapter(Context context, List<BBSMoment> data) {
		super(context, data);
	}

	/**
	 * Runs for each bind, so every text, visibility and listener is set again here, replacing
	 * whatever a recycled holder still shows.
	 */
	@Override
	protected void convert(BaseViewHolder holder, final BBSMoment item) {
		// The views are fetched through the holder on each bind rather than being cached in fields
		// of this adapter.
		ImageView avatar = holder.getView(R.id.moment_avatar);
		ImageView hasImage = holder.getView(R.id.moment_image_flag);
		TextView nick = holder.getView(R.id.moment_nick);
		TextView time = holder.getView(R.id.moment_time);
		TextView category = holder.getView(R.id.moment_category);
		TextView content = holder.getView(R.id.moment_content);
		TextView scanCount = holder.getView(R.id.moment_scan_count);
		TextView cmtCount = holder.getView(R.id.moment_comment_count);

		ImageLoader.getInstance().loadImageView(mContext, item.avatar, avatar);
		content.setText(Html.fromHtml(StringUtil.getSimpleText(item.content)));
		nick.setText(item.nickname);
		time.setText(TimeUtil.getDisplayTimeMillis(item.updateTime));
		// The flag is hidden when imgUrl is null or empty, so it only tells whether the moment has
		// an image.
		hasImage.setVisibility(StringUtil.isNullOrEmpty(item.imgUrl) ? View.GONE : View.VISIBLE);
		category.setText(item.type);
		// Counts are made into strings so setText does not take the int as a resource id.
		scanCount.setText("" + item.viewCount);
		cmtCount.setText("" + item.commentCount);
		// The holder's root view is the click target for the whole row.
		holder.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrendDetailActivity.start(mContext, "" + item.id);
			}
		});
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProfileActivity.start(mContext, "" + item.userId);
			}
		});
	}

	/**
	 * Layout the base adapter inflates for every row.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_trend;
	}
}
