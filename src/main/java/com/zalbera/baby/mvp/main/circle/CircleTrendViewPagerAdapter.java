/*
 * Pager for the card carousels that autoplay on the circle tab (the two trend carousels) and on
 * the home and channel tabs (today's subject). Each card view is built by the fragment, which also
 * wires its clicks; the adapter only shows the cards in list order.
 */
package com.zalbera.baby.mvp.main.circle;

import android.view.View;

import com.zalbera.baby.comm.MyViewPagerAdapter;

import java.util.List;

public class CircleTrendViewPagerAdapter extends MyViewPagerAdapter {

    public CircleTrendViewPagerAdapter(List<View> views) {
        super(views);
    }
}
