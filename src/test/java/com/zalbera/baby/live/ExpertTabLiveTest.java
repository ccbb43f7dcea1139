/*
 * The Expert tab's live list, reached from the main screen's tab bar: the banner, the rooms with
 * their state, and joining a room, which spends its points on the server, and entering it.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.expert.live.MainLiveListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.State;

/**
 * The test drives the main screen from its tab bar and checks each row against State.
 */
@RunWith(AppTestRunner.class)
public class ExpertTabLiveTest {

    @Test
    public void expertTabListsRoomsJoinsAndEnters() {
        User me = AppTests.login("18008000001");
        State st = AppTests.server();
        // MainActivity starts without extras, as the app opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the Expert tab must attach MainLiveListFragment, which is looked up straight
        // after.
        main.findViewById(R.id.tab_expert).performClick();
        MainLiveListFragment live = LiveViews.fragment(main.getSupportFragmentManager(), MainLiveListFragment.class);
        assertNotNull(live);
        RecyclerView rv = AppTests.recycler(live.getView());
        // The wait needs only at least five rows, not an exact count.
        AppTests.idleUntil("live rooms", () -> rv.getAdapter().getItemCount() >= 5);
        ViewPager banner = live.getView().findViewById(R.id.banner_viewpager);
        AppTests.idleUntil("banner", () -> banner.getAdapter() != null);
        // The banner pager has as many pages as State.banners returns for the argument 2.
        assertEquals(st.banners(2).size(), banner.getAdapter().getCount());

        // Room 3 is upcoming and room 2 is live, which the status labels must show.
        State.Room upcoming = st.rooms.get(3);
        View row = LiveViews.row(rv, upcoming.title);
        assertEquals("未开始", ((TextView) row.findViewById(R.id.live_status)).getText().toString());
        assertEquals("直播中", ((TextView) LiveViews.row(rv, st.rooms.get(2).title).findViewById(R.id.live_status)).getText().toString());

        // The balance is read from State before joining; the same lookup afterwards sees the
        // changed value.
        int before = st.users.get(Integer.parseInt(me.userId)).points;
        // The row is fetched again before joining, since rows can be rebound between lookups.
        row = LiveViews.row(rv, upcoming.title);
        TextView join = row.findViewById(R.id.live_join);
        assertEquals("立即报名", join.getText().toString());
        join.performClick();
        // After enrolment the join label changes to the enter-room text, read each time from a
        // freshly found row.
        AppTests.idleUntil("enrolled", () -> "进入直播间".equals(
                ((TextView) LiveViews.row(rv, upcoming.title).findViewById(R.id.live_join)).getText().toString()));
        // Joining takes exactly the room's consumePoint.
        assertEquals(before - upcoming.consumePoint, st.users.get(Integer.parseInt(me.userId)).points);

        // Clicking the join button a second time, now enrolled, starts LiveRoomActivity instead of
        // enrolling again.
        LiveViews.row(rv, upcoming.title).findViewById(R.id.live_join).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
    }
}
