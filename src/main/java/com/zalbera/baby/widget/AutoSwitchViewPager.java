/*
 * ViewPager that moves forward one page on a timer and wraps from the last page back to the first.
 * startPlay posts a Runnable that re-posts itself, and stopPlay removes it and clears the playing
 * flag that the Runnable checks before each step.
 */
package com.zalbera.baby.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class AutoSwitchViewPager extends ViewPager {
    PagerAdapter adapter;
    long duration = 2000;
    boolean playing = false;

    public AutoSwitchViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSwitchViewPager(@Nullable Context context) {
        this(context, null);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void startPlay(int duration) {
        this.duration = duration;
        // The duration is stored even when play does not start: with no adapter or fewer than two
        // pages, the timer stays off.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Any pending step is cancelled first, so repeated calls never leave two chains of posts
        // running.
        stopPlay();
        playing = true;
        postDelayed(player, this.duration);
    }

    public void stopPlay() {
        removeCallbacks(player);
        playing = false;
    }


    private final Runnable player = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                int item = getCurrentItem();
                // On the last page, for example index 2 of 3, the next item wraps to 0.
                if (item == adapter.getCount() - 1) {
                    item = 0;
                } else {
                    item++;
                }
                setCurrentItem(item, true);
                postDelayed(player, duration);
            }
        }
    };
}
