/*
 * The course detail screen, opened by room id as the live lists open it: the intro with the
 * expert card leading to the expert's profile, sharing (points once a day), and the series tab,
 * which enrols in one room and then in the rest of the series at the price the screen computes.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.expert.ExpertProfileActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.livedetail.detail.LiveDetailFragment;
import com.zalbera.baby.mvp.livedetail.group.LiveDetailGroupFragment;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * Each test signs in through AppTests.login and reads the State that AppTests.server returns, so
 * the assertions compare what the screens show with the server's own records.
 */
@RunWith(AppTestRunner.class)
public class CourseDetailTest {

    @Test
    public void detailShowsIntroSharesAndEnrolsTheSeries() throws Exception {
        // The login result carries the user id as a String, which is parsed to index State.users.
        User me = AppTests.login("18008000002");
        State st = AppTests.server();
        State.User u = st.users.get(Integer.parseInt(me.userId));
        // The 100 extra points let both the single-room and the series enrolment be paid for; the
        // later checks compare balance differences, so the starting balance does not matter.
        st.addPoints(u, 100, "测试");
        // Room 1 and the series it belongs to; State.roomsOf gives the series' rooms, and the test
        // expects both enrolments to cover exactly those rooms.
        State.Room first = st.rooms.get(1);
        State.Group series = st.groups.get(first.groupId);

        Application app = RuntimeEnvironment.getApplication();
        // LiveViews.startedBy builds the Intent through the screen's static start helper, as the
        // live lists open it, and setup drives the activity through create, start and resume.
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                LiveViews.startedBy(a -> LiveDetailActivity.start(a, first.roomId))).setup().get();
        // The intro fragment and its view appear only after the room info loads, so the test idles
        // until both exist; reading getView earlier would throw a NullPointerException.
        AppTests.idleUntil("room info", () -> LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailFragment.class) != null
                && LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailFragment.class).getView() != null);
        View intro = LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailFragment.class).getView();
        assertEquals(first.title, text(intro, R.id.live_detail_title));
        assertEquals(first.summary, text(intro, R.id.live_detail_summary));
        // The price label is the room's consumePoint followed by the points unit, so a room
        // costing 30 would show the number 30 directly before the unit.
        assertEquals(first.consumePoint + "花生壳", text(intro, R.id.live_detail_price));
        assertEquals("立即报名", text(intro, R.id.enter_room));

        // Clicking the expert card starts ExpertProfileActivity, and getNextStartedActivity
        // consumes that Intent from the shadow's queue.
        intro.findViewById(R.id.expert_container).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExpertProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The expert id travels as a String extra, so it is compared against String.valueOf of the
        // int id.
        assertEquals(String.valueOf(first.expertId), profile.getStringExtra("expertId"));

        // Sharing to WeChat (installed) earns points once a day.
        PackageInfo wechat = new PackageInfo();
        // Registering a package with this name through the shadow package manager makes the app
        // see it as installed, which the share path needs.
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The balance is taken just before sharing, so only the reward is measured.
        int points = u.points;
        share(detail);
        // String.valueOf keeps the predicate from calling startsWith on null while no toast has
        // been shown yet.
        AppTests.idleUntil("share reward", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("花生壳加"));
        assertTrue(u.points > points);
        points = u.points;
        share(detail);
        // The second share on the same day shows only the plain success toast, and the balance
        // must be unchanged.
        AppTests.idleUntil("second share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(points, u.points);

        // Series tab: one room alone, then the rest at the series price less what is held.
        detail.findViewById(R.id.xiliekelist).performClick();
        // The group fragment is looked up right after the tab click, with no idle, so it and its
        // view must already exist by then.
        LiveDetailGroupFragment group = LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailGroupFragment.class);
        RecyclerView rv = AppTests.recycler(group.getView());
        // The series tab lists one row per room of the series.
        assertEquals(st.roomsOf(series).size(), rv.getAdapter().getItemCount());
        points = u.points;
        // LiveViews.row finds the row that shows the given title.
        View row = LiveViews.row(rv, first.title);
        row.performClick();
        // The row is looked up again on each poll, because the adapter can rebind or replace the
        // view once the enrolment returns.
        AppTests.idleUntil("one room", () -> "已报名".equals(text(LiveViews.row(rv, first.title), R.id.isEnrole)));
        // Enrolling one room alone takes exactly that room's consumePoint.
        assertEquals(points - first.consumePoint, u.points);
        group.getView().findViewById(R.id.enter_room).performClick();
        // The series button enrols the remaining rooms; the wait ends only when every room of the
        // series is enrolled on the server.
        AppTests.idleUntil("series", () -> st.roomsOf(series).stream().allMatch(r -> st.enrolled(u, r)));
        // Both steps together take the series price: with a series price of 100 and a first room
        // of 30, the first click takes 30 and the second 70, so the total is 100.
        assertEquals(points - series.consumePoint, u.points);
    }

    /**
     * Room id 99999 is taken to be absent from the server state.
     */
    @Test
    public void anUnknownRoomToastsAndItsTabsStillRespond() {
        AppTests.login("18008000002");
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                LiveViews.startedBy(a -> LiveDetailActivity.start(a, 99999))).setup().get();
        // The unknown room is reported by a toast rather than by closing the screen.
        AppTests.idleUntil("not found toast", () -> "直播间不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.xiliekelist).performClick();
        detail.findViewById(R.id.roominfo).performClick();
        // Both tab clicks must run without room data, and the activity must still not be
        // finishing.
        assertFalse(detail.isFinishing());
    }

    /**
     * Opens the share dialog by clicking the title bar's private mOther view, reached by
     * reflection, and then the WeChat button in the latest dialog; a rename of that field breaks
     * this lookup.
     */
    private static void share(LiveDetailActivity detail) throws Exception {
        // getDeclaredField throws NoSuchFieldException when TitleLayout has no field of this name,
        // which the test method passes on.
        java.lang.reflect.Field other = TitleLayout.class.getDeclaredField("mOther");
        other.setAccessible(true);
        ((View) other.get(detail.findViewById(R.id.title))).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
    }

    /**
     * Reads a TextView's text; an id that is missing or is not a TextView fails with an exception
     * rather than returning an empty string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
