/*
 * ViewPager nested inside another horizontal pager. While it can still page in the direction of a
 * swipe it keeps the touch to itself; at its first or last page the swipe goes on to the outer
 * pager, so both levels can be paged with one finger.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ChildViewPager2 extends ViewPager {

    private float downX;

    public ChildViewPager2(@NonNull Context context) {
        super(context);
    }

    public ChildViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger moving right asks for the previous page (direction -1), moving left
                    // for the next one (1).
                    float dx = ev.getX() - downX;
                    if (dx != 0) {
                        parent.requestDisallowInterceptTouchEvent(canScrollHorizontally(dx > 0 ? -1 : 1));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
