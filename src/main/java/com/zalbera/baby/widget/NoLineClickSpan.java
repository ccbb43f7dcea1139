/*
 * Clickable text span drawn in a fixed color with no underline that forwards taps to an optional
 * listener.
 */
package com.zalbera.baby.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

    int color;
    OnSpanClickedListener listener;

    public NoLineClickSpan(int textColor, OnSpanClickedListener listener){
        this.color = textColor;
        this.listener = listener;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default drawing, which would use the link color and an
        // underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, taps do nothing.
        if(listener != null)
            listener.processClick();
    }

    public interface OnSpanClickedListener{
        void processClick();
    }
}
