/*
 * Builds a title bar: a white, fixed-height row with a back control pinned left, a single-line
 * title centred, and a right-hand text button pinned right that starts hidden, plus a thin line
 * drawn along the bottom edge. The constructors convert dp sizes to pixels, then build the
 * children, then register this layout as the click listener of all three children. Clicks are
 * routed to one OnTitleClickListener, which may be null. Setters change text, visibility, colour
 * or compound drawables on the children, and getters return the back and right views for direct
 * changes.
 */
package com.zalbera.devlibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jdsdk.R;
import com.zalbera.devlibrary.util.StringUtil;

/**
 * Acts as its own click listener, so one onClick method handles the back, title and right views.
 */
public class TitleLayout extends LinearLayout implements android.view.View.OnClickListener {
    /**
     * Sentinel resId that clears the right drawable instead of loading a resource; only
     * setRightDrawable checks for it.
     */
    public static final int NO_DRAWABLE = -1;
    private int mTitleHeight;
    private int mDrawablePadding;
    private int mMargin;
    private int mDrawableIconHeight;
    private TitleBackTextView mBack;
    private TextView mOther;
    private TextView mTitle;
    private OnTitleClickListener mListener;
    private Drawable mOtherDrawable = null;
    /**
     * Stays null until getUnderLinePaint first runs, which happens during the first draw.
     */
    private Paint underLinePaint;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line runs along the bottom edge of this layout, from left to right, using
        // the lazily built paint.
        float y = getHeight() - getUnderLinePaint().getStrokeWidth() / 2;
        // y is raised by half the stroke width so the whole stroke stays inside the view: at
        // density 2 the stroke is 2px, so a 90px-high view draws the line at y = 89.
        canvas.drawLine(0, y, getWidth(), y, getUnderLinePaint());
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        // These sizes must be set before initChilds, because the children's layout params and
        // padding read them; at density 2, a height of 45dp becomes 90px.
        mTitleHeight = dip2px(45);
        mDrawablePadding = dip2px(5);
        mMargin = dip2px(10);
        mDrawableIconHeight = dip2px(24);

        initChilds();

        // Listeners are attached only after initChilds, because mBack, mTitle and mOther are null
        // before it runs.
        mBack.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mOther.setOnClickListener(this);

    }

    private void initChilds() {
        RelativeLayout mTitleContent = new RelativeLayout(getContext());
        // The inner row gets the fixed pixel height, whatever height this layout itself is given.
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, mTitleHeight);
        mTitleContent.setLayoutParams(layout);
        mTitleContent.setBackgroundColor(Color.WHITE);

        mBack = new TitleBackTextView(getContext());

        RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        backLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mBack.setLayoutParams(backLayout);
        mTitleContent.addView(mBack);

        mTitle = new TextView(getContext());
        mTitle.setClickable(true);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setText(getContext().getString(R.string.app_name));
        // Caps the title width at 12 ems; longer text is cut with an ellipsis at the end.
        mTitle.setMaxEms(12);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setMaxLines(1);
        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mTitle.setLayoutParams(titleLayout);
        mTitleContent.addView(mTitle);

        mOther = new TextView(getContext());
        mOther.setTextColor(Color.BLACK);
        mOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mOther.setClickable(true);
        mOther.setSingleLine(true);
        mOther.setPadding(mMargin, 0, mMargin, 0);
        mOther.setBackgroundResource(com.zalbera.baby.R.drawable.library_selector_transparent_translucent);
        mOther.setGravity(Gravity.CENTER_VERTICAL);
        mOther.setCompoundDrawablePadding(mDrawablePadding);
        mOther.setText("\u5b8c\u6210");
        // Starts hidden with default text; setTitleRightVisibility(true) shows it.
        mOther.setVisibility(GONE);

        RelativeLayout.LayoutParams otherLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        otherLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mOther.setLayoutParams(otherLayout);
        mTitleContent.addView(mOther);

        addView(mTitleContent);

    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives 7.5
        // + 0.5 = 8.0, so 8px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setTitleBackText(String text) {
        mBack.setText(text);
    }

    public void setTitleBackVisibility(boolean visible) {
        mBack.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setBackDrawable(int resId) {

        mBack.setBackDrawable(resId);
    }

    public void setTitleRightText(String text) {
        mOther.setText(text);
    }

    public void setTitleRightVisibility(boolean visible) {
        mOther.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleRightTextColor(int color) {
        mOther.setTextColor(color);
    }

    private void setRightDrawable(int resId) {
        // NO_DRAWABLE removes all four compound drawables, leaving a text-only button.
        if (resId == NO_DRAWABLE) {
            mOther.setCompoundDrawables(null, null, null, null);
        } else {
            try {
                // An unknown id throws NotFoundException, which is caught below, so both
                // mOtherDrawable and the view keep their previous state.
                mOtherDrawable = getContext().getResources().getDrawable(resId);

                // scale the icon to the fixed icon height, keeping its aspect ratio
                int intrinsicWidth = mOtherDrawable.getIntrinsicWidth();
                int intrinsicHeight = mOtherDrawable.getIntrinsicHeight();
                // Width is scaled to match the fixed height, multiplying before dividing: a 48x32
                // icon at density 2 gets height 48px and width 48 * 48 / 32 = 72px.
                mOtherDrawable.setBounds(0, 0, mDrawableIconHeight * intrinsicWidth / intrinsicHeight,
                        mDrawableIconHeight);

                mOther.setCompoundDrawables(null, null, mOtherDrawable, null);
            } catch (Resources.NotFoundException e) {
            }

        }
    }

    public void setTitle(String text) {
        // Null or empty text keeps the current title, which starts as the app name.
        if (!StringUtil.isNullOrEmpty(text)) {
            mTitle.setText(text);
        }
    }

    public void setTitleVisibility(boolean visible) {
        mTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleBackTextDrawable(String text, int resId) {
        setTitleBackText(text);
        setBackDrawable(resId);
    }

    /**
     * Sets the text and then the drawable, but does not change visibility; the button stays hidden
     * until setTitleRightVisibility(true) is called.
     */
    public void setTitleRightTextDrawable(String text, int resId) {
        setTitleRightText(text);
        setRightDrawable(resId);
    }

    public TextView getTitleBackTextView() {
        return mBack;
    }

    /**
     * Returns the live child, so changes to it show up in the bar at once.
     */
    public TextView getTitleRightTextView() {
        return mOther;
    }

    public void setOnTitleClickedListener(OnTitleClickListener listener) {
        this.mListener = listener;
    }

    private Paint getUnderLinePaint() {
        if (underLinePaint == null) {
            underLinePaint = new Paint();
            underLinePaint.setColor(Color.parseColor("#CBCBCB"));
            underLinePaint.setStrokeWidth(dip2px(1));
            underLinePaint.setAntiAlias(true);
        }
        return underLinePaint;
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view with each child in turn; every branch skips the callback when
        // no listener is set.
        if (v.equals(mBack)) {
            if (mListener != null) {
                mListener.onTitleBackClicked();
            }

        } else if (v.equals(mTitle)) {
            if (mListener != null) {
                mListener.onTitleClicked();
            }

        } else if (v.equals(mOther)) {
            if (mListener != null) {
                mListener.onTitleRightClicked();
            }

        }

    }

    /**
     * Has one callback per child, called from onClick on the thread that delivers click events.
     */
    public interface OnTitleClickListener {
        public void onTitleBackClicked();

        public void onTitleClicked();

        public void onTitleRightClicked();
    }

}
