/*
 * Runs a radial pop-out menu made of a toggle image and five menu items found inside a given
 * FrameLayout. init must be called first: it looks up the views, fills menus in the order record,
 * moment, article, ask, search, and registers this object as the click listener on all six. A
 * toggle click calls openMenu or closeMenu according to the open flag, and these animate the items
 * out to fixed offsets and back while rotating the toggle. An item click closes the menu and
 * reports the item's MENU_ constant to the FloatMenuListener.
 */
package com.zalbera.devlibrary.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.FloatMenuTextView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

/**
 * 中心浮动加号菜单管理器
 */
public class FloatMenuMgr implements OnClickListener {

	/**
	 * The MENU_ values match each item's index in menus, which is also the index that picks its
	 * offset in openMenu and closeMenu.
	 */
	public static final int MENU_RECORD = 0;

	public static final int MENU_BBS = 1;

	public static final int MENU_ARTICLE = 2;

	public static final int MENU_ASK = 3;

	public static final int MENU_SEARCH = 4;

	private Context mContext;

	ImageView toggle;

	private ArrayList<FloatMenuTextView> menus = new ArrayList<FloatMenuTextView>();

	/**
	 * True from openMenu until closeMenu; closeMenu uses it to ignore calls while the menu is
	 * already closed.
	 */
	boolean open = false;

	FrameLayout parent;

	FloatMenuTextView article, ask, search, record, bbs;

	FloatMenuListener listener;

	/** A FloatMenuListener whose menu clicks arrive as onClick(index). */
	public interface OnChildMenuClickedListener extends FloatMenuListener {
		void onClick(int id);

		/**
		 * Lets callers implement only onClick(int): menu clicks are forwarded with the same index.
		 */
		@Override
		default void onMenuClicked(int menuIndex) { onClick(menuIndex); }
	}

	public void init(FrameLayout rootLayout, FloatMenuListener lis) {
		parent = rootLayout;
		listener = lis;
		mContext = parent.getContext();
		initChildViews();
	}

	private void initChildViews() {
		record = (FloatMenuTextView) parent.findViewById(R.id.menu_record);
		bbs = (FloatMenuTextView) parent.findViewById(R.id.menu_moment);
		article = (FloatMenuTextView) parent.findViewById(R.id.menu_article);
		ask = (FloatMenuTextView) parent.findViewById(R.id.menu_ask);
		search = (FloatMenuTextView) parent.findViewById(R.id.menu_search);
		toggle = (ImageView) parent.findViewById(R.id.menu_toggle);
		// The add order must stay aligned with MENU_RECORD through MENU_SEARCH, because the
		// animation offsets are chosen by list index.
		menus.add(record);
		menus.add(bbs);
		menus.add(article);
		menus.add(ask);
		menus.add(search);

		record.setOnClickListener(this);
		bbs.setOnClickListener(this);
		article.setOnClickListener(this);
		ask.setOnClickListener(this);
		search.setOnClickListener(this);
		toggle.setOnClickListener(this);
	}

	/**
	 * 定义菜单按钮的点击事件监听回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu_toggle:
				toggleMenu();
				break;
			case R.id.menu_article:
				performClick(MENU_ARTICLE);
				break;
			case R.id.menu_ask:
				performClick(MENU_ASK);
				break;
			case R.id.menu_moment:
				performClick(MENU_BBS);
				break;
			case R.id.menu_search:
				performClick(MENU_SEARCH);
				break;
			case R.id.menu_record:
				performClick(MENU_RECORD);
				break;
			default:
				break;
		}
	}

	private void toggleMenu() {

		if (open) {
			closeMenu();
		} else {
			openMenu();
		}

	}

	/**
	 * dp 转为px
	 * @param ctx 上下文对象
	 * @param dpVal 待换算的dp值
	 * @return 像素值
	 */
	public int dip2px(Context ctx, float dpVal) {
		return (int) (dpVal * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 展开菜单动画
	 */
	private void openMenu() {
		// Each item starts at its resting place, fully transparent, and moves to its offset.
		// Starts are staggered by 100 ms per index, so the fifth item begins 400 ms after the
		// first. At density 2.0 the first item ends at x = -150 px, y = +60 px, below and to the
		// left of the toggle.
		for (int i = 0; i < menus.size(); i++) {
			final View mView = menus.get(i);
			mView.setVisibility(View.VISIBLE);
			AnimatorSet set = new AnimatorSet();

			double x = 0;
			double y = 0;

			if (i == 0) { //记录
				x = -dip2px(mContext, 75);    //左
				y = dip2px(mContext, 30);    //下
			} else 
			
			if (i == 1) { //社区
				x = -dip2px(mContext, 70);    //左
				y = -dip2px(mContext, 15);    //上
			} else 
			
			if (i == 2) {   // 文章
				x = -dip2px(mContext, 50);    //左
				y = -dip2px(mContext, 50);    //上
			} else
			
			if (i == 3) {    // 我的提问
				x = -dip2px(mContext, 15);    //左
				y = -dip2px(mContext, 70);    //上
			} else
			
			if (i == 4) {    // 搜索
				x = +dip2px(mContext, 30);    //右
				y = -dip2px(mContext, 80);    //上
			}

			ObjectAnimator trans0 = ObjectAnimator.ofFloat(mView, "translationX", 0, (float) x),
					trans1 = ObjectAnimator.ofFloat(mView, "translationY", 0, (float) y),
					alpha = ObjectAnimator.ofFloat(mView, "alpha", 0.0f, 1.0f)
									.setDuration(300);

			set.playTogether(trans0, trans1, alpha);
			// OvershootInterpolator makes the items pass their offset briefly before settling.
			set.setInterpolator(new OvershootInterpolator());
			// The set's duration is applied to all three child animators.
			set.setDuration(300).setStartDelay(i * 100);
			set.start();
		}

		ObjectAnimator r = ObjectAnimator.ofFloat(toggle, "rotation", 0, 45)
								.setDuration(300);
		r.setInterpolator(new LinearInterpolator());
		r.start();
		open = true;
	}

	/**
	 * 关闭菜单动画
	 */
	public void closeMenu() {
		if (!open) {
			return;
		}
		// These offsets must equal those in openMenu: each item animates from its offset back to
		// 0, so a mismatch would make it jump when closing starts.
		for (int i = 0; i < menus.size(); i++) {

			final View mView = menus.get(i);

			AnimatorSet set = new AnimatorSet();

			double x = 0;
			double y = 0;

			if (i == 0) { //记录
				x = -dip2px(mContext, 75);    //左
				y = dip2px(mContext, 30);    //下
			} else if (i == 1) { //社区
				x = -dip2px(mContext, 70);    //左
				y = -dip2px(mContext, 15);    //上
			} else if (i == 2) {   // 文章
				x = -dip2px(mContext, 50);    //左
				y = -dip2px(mContext, 50);    //上
			} else if (i == 3) {    // 我的提问
				x = -dip2px(mContext, 15);    //左
				y = -dip2px(mContext, 70);    //上
			} else if (i == 4) {    // 搜索
				x = +dip2px(mContext, 30);    //右
				y = -dip2px(mContext, 80);    //上
			}

			ObjectAnimator trans0 = ObjectAnimator.ofFloat(mView, "translationX", (float) x, 0.0f),
					trans1 = ObjectAnimator.ofFloat(mView, "translationY", (float) y, 0.0f),
					alpha = ObjectAnimator.ofFloat(mView, "alpha", 1f, 0.0f)
									.setDuration(300);

			set.playTogether(trans0, trans1, alpha);
			set.setInterpolator(new LinearInterpolator());
			set.setDuration(300).setStartDelay(i * 100);
			set.start();

		}

		ObjectAnimator r = ObjectAnimator.ofFloat(toggle, "rotation", 45, 0)
								.setDuration(300);
		r.setInterpolator(new LinearInterpolator());
		r.start();
		open = false;
	}

	private void performClick(int index) {

		// Without a listener the click is only logged and the menu stays open; with one, the menu
		// closes before the callback runs.
		Log.d("FloatMenuMgr", "performClick " + index);
		if (listener != null) {
			closeMenu();
			listener.onMenuClicked(index);
		}

	}


}
