/*
 * RadioButton that, when checked, draws a filled bar in the primary color, 20 dp wide and 3 dp
 * tall, centered on its bottom edge. The sizes are fixed at construction, and the Paint is built
 * on the first checked draw.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zalbera.baby.R;

public class TitleTabRadioButton extends RadioButton {
    Paint selectedPaint;
    int lineWidth, lineHeight;


    public TitleTabRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TitleTabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleTabRadioButton(Context context) {
        super(context);
        init();
    }

    private void init(){
        lineWidth = dip2px(getContext(), 20);
        lineHeight = dip2px(getContext(), 3);
    }

    private Paint getSelectedPaint(){
        // The color is read from resources on the first draw, not at construction.
        if(selectedPaint == null){
            selectedPaint = new Paint();
            selectedPaint.setAntiAlias(true);
            selectedPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
            selectedPaint.setStyle(Paint.Style.FILL);
        }
        return selectedPaint;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    public int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the bar is painted over the background and text.
        super.draw(canvas);
        if(isChecked()) {
            // Halves use integer division: in a 101 px wide view, a 55 px bar spans 50 − 27 = 23
            // to 50 + 27 = 77, which is 54 px.
            canvas.drawRect(getWidth()/2 - lineWidth/2, getHeight() - lineHeight, getWidth()/2 + lineWidth/2, getHeight(), getSelectedPaint());
        }
    }
}
