/*
 * LinearLayout that draws a frame behind its children, all in the divider color. The frame is an
 * outer rectangle and four 30 dp corner squares stroked at 1 dp, plus an inner rectangle stroked
 * at 0.5 dp. init reads the sizes and color once. Both Paint objects are created lazily on the
 * first draw and then reused, so later changes to those fields do not reach them.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalbera.baby.R;

public class LoginBgLinear extends LinearLayout {
    private Paint outerPaint;
    private Paint innerPaint;
    int smallRectSize;
    int color;
    int stokenBold;
    int stokenSlim;
    public LoginBgLinear(Context context) {
        super(context);
        init();
    }

    public LoginBgLinear(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginBgLinear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Layouts skip onDraw by default, and clearing this flag lets the frame be drawn.
        setWillNotDraw(false);
        smallRectSize = dip2px(getContext(), 30);
        color = getContext().getResources().getColor(R.color.divider);
        stokenBold = dip2px(getContext(), 1);
        // At density 2 this is 1 px (0.5 × 2 + 0.5 = 1.5, truncated). At density 0.75 it is 0,
        // which Paint draws as a hairline.
        stokenSlim = dip2px(getContext(), 0.5f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right and bottom edges are pulled in by the stroke width so those strokes end inside
        // the view.
        canvas.drawRect(0, 0, getWidth() - stokenBold, getHeight() - stokenBold, getOuterPaint());
        canvas.drawRect(0, 0, smallRectSize , smallRectSize, getOuterPaint());
        canvas.drawRect(getWidth() - smallRectSize, 0, getWidth(), smallRectSize, getOuterPaint());
        // The bottom corner squares end at the height minus the stroke, matching the bottom edge
        // of the outer rectangle.
        canvas.drawRect(getWidth() - smallRectSize, getHeight() - stokenBold - smallRectSize, getWidth(), getHeight() - stokenBold, getOuterPaint());
        canvas.drawRect(0, getHeight() - stokenBold - smallRectSize, smallRectSize, getHeight() - stokenBold, getOuterPaint());
        // Inset by half the corner size on every side, for example 45 px when smallRectSize is 90,
        // so the inner rectangle passes through the middle of each corner square.
        canvas.drawRect(smallRectSize / 2, smallRectSize / 2, getWidth() - (smallRectSize / 2), getHeight() - (smallRectSize / 2), getInnerPaint());
    }

    /**
     * Built on the first call, after init has set stokenBold and color, which this Paint copies.
     */
    private Paint getOuterPaint(){
        if(outerPaint == null) {
            outerPaint = new Paint();
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(stokenBold);
            outerPaint.setAntiAlias(true);
            outerPaint.setColor(color);
        }
        return outerPaint;
    }

    private Paint getInnerPaint(){
        if(innerPaint == null) {
            innerPaint = new Paint();
            innerPaint.setStyle(Paint.Style.STROKE);
            innerPaint.setStrokeWidth(stokenSlim);
            innerPaint.setAntiAlias(true);
            innerPaint.setColor(color);
        }
        return innerPaint;
    }

    public int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
