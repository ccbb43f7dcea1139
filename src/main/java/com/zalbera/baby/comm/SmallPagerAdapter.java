/*
 * Supplies a ViewPager with four small navigation icons that are inflated once when the adapter is
 * built and reused as the pages themselves. Each icon opens a screen (calendar, ask, trend
 * publish, BBS publish), but only when InitManager has a logged-in user; without one it starts the
 * login screen for a result. Pages are added and removed through the View-based PagerAdapter
 * methods, and each view serves as its own key object.
 */
package com.zalbera.baby.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.ask.AskActivity;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.trend.publish.TrendPublishActivity;

import java.util.ArrayList;
import java.util.List;

public class SmallPagerAdapter extends PagerAdapter {

    Context context;

    List<View> views;

    /**
     * The views and their click handlers are built here once, so ctx must be an Activity: the
     * handlers cast it to Activity to start the login screen.
     */
    public SmallPagerAdapter(Context ctx) {
        views = getViews(ctx);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The page view leaves the pager here, and any exception from the removal is ignored.
        try {
            ((ViewPager) container).removeView((View) object);
        } catch (Exception e) {
        }
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself.
        return view == (object);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means there is no pager state to save, and restoreState has nothing to
        // restore.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
        // destroys and re-instantiates all of them.
        return POSITION_NONE;
    }

    List<View> getViews(final Context context) {
        List<View> list = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each icon is inflated with no parent, so layout_ attributes on the root of the inflated
        // layout are not applied.
        View rosterIcon = inflater.inflate(R.layout.layout_navibar_small_icon, null);
        ((ImageView) rosterIcon.findViewById(R.id.navibar_icon)).setImageResource(R.drawable.icon_main_menu_record);
        View pushIcon = inflater.inflate(R.layout.layout_navibar_small_icon, null);
        ((ImageView) pushIcon.findViewById(R.id.navibar_icon)).setImageResource(R.drawable.icon_main_menu_ask);
        View discoverIcon = inflater.inflate(R.layout.layout_navibar_small_icon, null);
        ((ImageView) discoverIcon.findViewById(R.id.navibar_icon)).setImageResource(R.drawable.icon_main_menu_bbs);
        View articleIcon = inflater.inflate(R.layout.layout_navibar_small_icon, null);
        ((ImageView) articleIcon.findViewById(R.id.navibar_icon)).setImageResource(R.drawable.icon_article);
        // Add order sets page order: record, ask, bbs, article icon.
        list.add(rosterIcon);
        list.add(pushIcon);
        list.add(discoverIcon);
        list.add(articleIcon);

        // Every handler does the same login check and opens nothing else when the user is null.
        rosterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult((Activity) context);
                    return;
                }

                CalendarActivity.start(context);
            }
        });
        pushIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult((Activity) context);
                    return;
                }
                AskActivity.start(context);
            }
        });
        // This page shows the bbs icon and opens TrendPublishActivity, and the article page opens
        // BBSPublishActivity.
        discoverIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult((Activity) context);
                    return;
                }
                TrendPublishActivity.start(context);
            }
        });

        articleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult((Activity) context);
                    return;
                }
                BBSPublishActivity.start(context);
            }
        });

        return list;
    }
}
