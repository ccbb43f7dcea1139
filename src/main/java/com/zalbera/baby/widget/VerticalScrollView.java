/*
 * ScrollView that stops intercepting a gesture once the horizontal distance from the touch-down
 * point exceeds the vertical distance, so children get those moves. The down position is kept in
 * fields between calls.
 */
package com.zalbera.baby.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView{
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        // getAction is not masked, so a pointer-down for a second finger carries its index in the
        // upper bits and falls through to the default handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture begins with ACTION_DOWN, which resets the reference point.
                this.mDownPosX = x;
                this.mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(x - this.mDownPosX);
                float deltaY = Math.abs(y - this.mDownPosY);
                // Once horizontal travel since touch-down exceeds vertical travel, this view leaves
                // the events to its children.
                if (deltaX > deltaY) {
                    return false;
                }
        }
        // DOWN events, MOVE events where vertical travel dominates (for example dx 5, dy 20), and
        // all other actions defer to ScrollView's own decision.
        return super.onInterceptTouchEvent(ev);
    }
}
