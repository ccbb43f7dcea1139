/*
 * Draws one bitmap as the background of a calendar day's text line, centred across the line's
 * width and placed just below the text baseline.
 */
package com.zalbera.baby.mvp.calendar.decorators;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.zalbera.devlibrary.util.SysUtil;

public class DrawableSpan implements LineBackgroundSpan {
    private Bitmap drawBit;

    public DrawableSpan(Bitmap drawable) {
        this.drawBit = drawable;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNumber) {
        // Horizontal centring example: left 0, right 40 and a 20px bitmap give x = 0 + (40 - 0 -
        // 20) / 2 = 10; y starts 2dp below the baseline, so the icon sits under the day number.
        c.drawBitmap(drawBit, left + (right - left - drawBit.getWidth()) / 2, baseline + SysUtil.dip2px(2.0F), new Paint());
    }
}
