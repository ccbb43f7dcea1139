/*
 * A RadioButton that forces its top compound drawable to a 30dp square above the text and can draw
 * a small red dot as a notification mark. Every constructor runs init, so the drawable that gets
 * resized is the one present at construction, such as one given in layout attributes.
 * setNotifyVisiable sets mShowNoti, and the next draw paints the dot over the normal rendering.
 */
package com.zalbera.devlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 自定义大图片的radiobutton。可配置显示通知图标的样式。
 * 
 */
public class TabRadioButton extends RadioButton {

	private Drawable drawable = null;
	private boolean mShowNoti = false;
	/**Item的图标大小*/
	private int mDrawableSize;
	/**提示图标大小*/
	private int mNotiSize;
	/**提示图标画笔*/
	private Paint mNotiPaint;

	public TabRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TabRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabRadioButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		mNotiSize = dip2px(getContext(), 4);
		mDrawableSize = dip2px(getContext(), 30);
		// 获取到图标
		this.drawable = getCompoundDrawables()[1];
		if (this.drawable != null) {
			// 设置图标大小
			this.drawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
			// 更新图标显示
			setCompoundDrawables(null, this.drawable, null, null);
			// 预留1dp 在图标与文本之间
			setCompoundDrawablePadding(dip2px(getContext(), 1));
			// 视图更新
			invalidate();
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
	}

	/**
	 * dip到px的换算
	 * @param ctx 上下文对象
	 * @param dpVal 待换算的dp值
	 * @return 像素值
	 */
	public int dip2px(Context ctx, float dpVal) {
		return (int) (dpVal * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The dot has a 4dp radius and is centred at the right edge of a horizontally centred
		// icon, 7dp from the top. At density 2.0 and a width of 200 px that gives cx = 100 + 30 =
		// 130, cy = 8 + 6 = 14 and radius 8.
		if (mShowNoti) {
			// 绘制一个红色的小圈圈 标记底部提示
			int cx = getWidth() / 2 + mDrawableSize / 2;
			int cy = mNotiSize + dip2px(getContext(), 3);
			canvas.drawCircle(cx, cy, mNotiSize, getNotiPaint());
		}
	}

	/**
	 * 设置提示是否显示
	 * @param show 是否显示提示
	 */
	public void setNotifyVisiable(boolean show) {
		mShowNoti = show;
		invalidate();
	}

	private Paint getNotiPaint(){
		// The paint is built on the first draw that shows the dot and reused afterwards.
		if (mNotiPaint == null) {
			mNotiPaint = new Paint();
			mNotiPaint.setColor(Color.RED);
			mNotiPaint.setAntiAlias(true);
			mNotiPaint.setStyle(Paint.Style.FILL);
		}
		return mNotiPaint;
	}

}
