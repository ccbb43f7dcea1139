/*
 * The circle tab as a user reaches it from the main screen: banner, famous users, hot moments and
 * the trend carousels come from the stand-in server; following a famous user there fills "my
 * circle" with that user's moments after a pull to refresh; "more" opens the moment list.
 */
package com.zalbera.baby.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.circle.CircleFragment;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.trend.detail.TrendDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import server.State;

@RunWith(AppTestRunner.class)
public class CircleTabTest {

    @Test
    public void circleTabShowsServerSectionsAndFollowingFillsMyCircle() {
        User me = AppTests.login("13600060001");
        State st = AppTests.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the tab creates the fragment, which then loads its sections from the
        // server.
        main.findViewById(R.id.tab_circle).performClick();
        View tab = circleFragment(main).getView();
        GridView grid = tab.findViewById(R.id.circle_grid);
        LinearLayout hot = tab.findViewById(R.id.circle_hot);
        // Waits until all three server-filled sections have content.
        AppTests.idleUntil("circle sections", () -> grid.getAdapter() != null && hot.getChildCount() > 0
                && ((ViewPager) tab.findViewById(R.id.circie_auto_viewpager)).getAdapter() != null);

        List<State.Post> posts;
        // The newest moments are read under the server's lock, and that snapshot is reused for the
        // checks below.
        synchronized (st) {
            posts = st.postsNewest(State.Post.POST);
        }
        // At most five hot moments are shown, newest first.
        assertEquals(Math.min(5, posts.size()), hot.getChildCount());
        assertEquals(posts.get(0).title, text(hot.getChildAt(0), R.id.moment_content));
        // The banner pages match what the server's banners call returns for 2.
        assertEquals(st.banners(2).size(), AppTests.pages(tab.findViewById(R.id.banner_viewpager)));
        // The trend carousel is also capped at five pages.
        assertEquals(Math.min(5, st.postsNewest(State.Post.TREND).size()),
                AppTests.pages(tab.findViewById(R.id.circie_auto_viewpager)));
        // A new user follows nobody: no "my circle" moments and no own trend carousel.
        assertEquals(View.GONE, tab.findViewById(R.id.circle_self_bar).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.trend1_area).getVisibility());

        // Follow the first famous user who has written a moment.
        int cell = -1;
        User target = null;
        // The loop stops at the first grid user who has a moment in the snapshot, so "my circle"
        // has moments to expect later.
        for (int i = 0; i < grid.getAdapter().getCount() && target == null; i++) {
            User u = (User) grid.getAdapter().getItem(i);
            if (posts.stream().anyMatch(p -> String.valueOf(p.userId).equals(u.userId))) {
                cell = i;
                target = u;
            }
        }
        assertNotNull("a famous user with moments", target);
        // Each getView call builds a fresh cell from the adapter's item.
        View cellView = grid.getAdapter().getView(cell, null, grid);
        CheckBox follow = cellView.findViewById(R.id.famous_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        User followed = target;
        // Waits on the same User object the grid holds, which the follow answer updates.
        AppTests.idleUntil("follow answer", () -> followed.isConcerned == 1);
        assertTrue(st.following.get(Integer.parseInt(me.userId)).contains(Integer.parseInt(target.userId)));
        // A redraw from the updated item shows the followed label.
        CheckBox redrawn = grid.getAdapter().getView(cell, null, grid).findViewById(R.id.famous_follow);
        assertEquals("已关注", redrawn.getText().toString());

        // Pull to refresh: "my circle" now lists the followed user's moments.
        ((CircleFragment) circleFragment(main)).onRefresh();
        // Filled by the refresh, and capped at five moments like the hot list.
        LinearLayout self = tab.findViewById(R.id.circle_self);
        AppTests.idleUntil("my circle", () -> self.getChildCount() > 0);
        List<State.Post> theirs = posts.stream().filter(p -> String.valueOf(p.userId).equals(followed.userId))
                .collect(Collectors.toList());
        // Only the followed user's moments appear, newest first, at most five.
        assertEquals(Math.min(5, theirs.size()), self.getChildCount());
        assertEquals(theirs.get(0).title, text(self.getChildAt(0), R.id.moment_content));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.circle_self_bar).getVisibility());

        // The links: "more" under the hot moments, a trend card, a famous user's avatar, search.
        tab.findViewById(R.id.hot_more).performClick();
        // "more" opens the moment list with the hot-circle type.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BBSListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BBSListActivity.TYPE_HOT_CIRCLE, next.getIntExtra("type", 0));
        ViewPager trends = tab.findViewById(R.id.circie_auto_viewpager);
        ((View) trends.getAdapter().instantiateItem(trends, 0)).performClick();
        // The first carousel page opens the newest trend, with its id passed as a string extra.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(TrendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(st.postsNewest(State.Post.TREND).get(0).id), next.getStringExtra("id"));
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.famous_avatar).performClick();
        // A famous user's avatar opens the profile screen.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the search field opens the search screen.
        tab.findViewById(R.id.search_edit).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment circleFragment(MainActivity main) {
        // Finds the tab's fragment by type among the activity's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) {
                return f;
            }
        }
        throw new AssertionError("no circle fragment");
    }

    private static String text(View row, int id) {
        // Reads the text of one view inside a row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
