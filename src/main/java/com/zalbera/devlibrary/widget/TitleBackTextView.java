/*
 * A single-line, clickable TextView styled as a back button, with a left icon scaled to a fixed
 * height. Every constructor calls init, which applies the text style, padding and background and
 * then installs the default back icon through setBackDrawable.
 */
package com.zalbera.devlibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zalbera.baby.R;

public class TitleBackTextView extends TextView {

	public static final int NO_DRAWABLE = -1;

	private int mDrawableIconHeight, mDrawablePadding;

	public TitleBackTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TitleBackTextView(Context context) {
		super(context);
		init(context);
	}

	public TitleBackTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {

		// Must be set before the setBackDrawable call below, which scales the icon to this height.
		mDrawableIconHeight = dip2px(16);
		mDrawablePadding = dip2px(5);

		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setClickable(true);
		setSingleLine(true);
		setPadding(dip2px(10), 0, dip2px(10), 0);
		setBackgroundResource(R.drawable.library_selector_transparent_translucent);
		setGravity(Gravity.CENTER_VERTICAL);
		setCompoundDrawablePadding(mDrawablePadding);
		setBackDrawable(R.drawable.library_button_back_icon_new);
	}


	private int dip2px(float v) {
		return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setBackDrawable(int id) {

		// Passing NO_DRAWABLE removes all compound drawables; a resource id that cannot be found
		// is ignored and the current icon stays.
		if (id == NO_DRAWABLE) {
			setCompoundDrawables(null, null, null, null);
		} else {
			try {
				Drawable d = getContext().getResources().getDrawable(id);
				if (d != null) {
					int width = d.getIntrinsicWidth(), height = d.getIntrinsicHeight();
					// The width keeps the icon's aspect ratio at a height of 16dp, using integer
					// division: a 24 by 48 icon at density 2.0 gets height 32 and width 24 * 32 /
					// 48 = 16.
					d.setBounds(0, 0, width * mDrawableIconHeight / height, mDrawableIconHeight);
					setCompoundDrawables(d, null, null, null);
				}
			} catch (Resources.NotFoundException e) {
			}
		}


	}


}
