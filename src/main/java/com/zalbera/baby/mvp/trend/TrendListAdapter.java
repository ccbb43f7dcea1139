/*
 * Adapter that fills a list row with one BBSMoment, taking the row layout, holder and data binding
 * through the HolderAdapter hooks. buildConvertView inflates the row layout, buildHolder looks up
 * the row's child views once and keeps them in a Holder, and bindViewDatas copies the moment's
 * fields into those views. Binding also sets two click targets on the row: the whole row opens the
 * moment's detail screen and the avatar opens the author's profile.
 */
package com.zalbera.baby.mvp.trend;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.trend.detail.TrendDetailActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;

import java.util.List;

public class TrendListAdapter extends HolderAdapter<BBSMoment, TrendListAdapter.Holder> {
	public TrendListAdapter(Context c, List<BBSMoment> list) {
		super(c, list);
	}

	@Override
	public View buildConvertView(LayoutInflater inflater, final BBSMoment bbsMoment, int position) {
		// A null parent means the row root is inflated without a parent, so no parent layout
		// params are applied to it at this point.
		return inflater.inflate(R.layout.layout_item_trend, null);
	}

	/**
	 * Each child view is looked up once here and kept in the holder, so later binds of the same
	 * row skip the findViewById calls.
	 */
	@Override
	public Holder buildHolder(View root, BBSMoment rawData, int position) {
		Holder h = new Holder();
		h.root = root;
		h.avatar = root.findViewById(R.id.moment_avatar);
		h.hasImage = root.findViewById(R.id.moment_image_flag);
		h.nick = root.findViewById(R.id.moment_nick);
		h.time = root.findViewById(R.id.moment_time);
		h.category = root.findViewById(R.id.moment_category);
		h.content = root.findViewById(R.id.moment_content);
		h.scanCount = root.findViewById(R.id.moment_scan_count);
		h.cmtCount = root.findViewById(R.id.moment_comment_count);
		return h;
	}

	@Override
	public void bindViewDatas(Holder h, final BBSMoment bbsMoment, int position) {
		ImageLoader.getInstance().loadImageView(context, bbsMoment.avatar, h.avatar);
		// The content is reduced by StringUtil.getSimpleText first and the result is then parsed
		// as HTML, so any markup left in it is rendered as styled text.
		h.content.setText(Html.fromHtml(StringUtil.getSimpleText(bbsMoment.content)));
		h.nick.setText(bbsMoment.nickname);
		h.time.setText(TimeUtil.getDisplayTimeMillis(bbsMoment.updateTime));
		// The image flag is only a marker that the moment has an image: it is hidden when imgUrl
		// is null or empty and shown otherwise.
		h.hasImage.setVisibility(StringUtil.isNullOrEmpty(bbsMoment.imgUrl) ? View.GONE : View.VISIBLE);
		h.category.setText(bbsMoment.type);
		// The counts are turned into strings, because TextView.setText(int) would treat a bare int
		// as a string resource id.
		h.scanCount.setText("" + bbsMoment.viewCount);
		h.cmtCount.setText("" + bbsMoment.commentCount);
		// Listeners are set again on every bind, because a reused row must point at the moment it
		// now shows and not at the one it held before.
		h.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrendDetailActivity.start(context, "" + bbsMoment.id);
			}
		});
		h.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProfileActivity.start(context, "" + bbsMoment.userId);
			}
		});
	}

	/**
	 * Holds the row's child views so each bind can reach them without another lookup.
	 */
	class Holder {
		View root;
		ImageView avatar, hasImage;
		TextView nick;
		TextView time;
		TextView category;
		TextView content;
		TextView scanCount;
		TextView cmtCount;
	}
}
