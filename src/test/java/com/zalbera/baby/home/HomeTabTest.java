/*
 * The home tab (NewHomeFragment) against the stand-in server: what /i/index/index and
 * /i/index/indexBizData answer is what the tab shows, tabs and pull-to-refresh reload it, the
 * shortcuts and "more" links open their screens behind the login and mobile gates, and a row
 * praises a question or joins a live room.
 */
package com.zalbera.baby.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.newhome.NewHomeFragment;
import com.zalbera.baby.mvp.msg.MsgActivity;
import com.zalbera.baby.mvp.record.RecordEditActivity;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.sign.SignInActivity;
import com.zalbera.baby.mvp.task.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.State;

/**
 * Each test reads the shared server state both to set up data and to check what the tab shows, so
 * changes made to that state are visible to the screens on their next load.
 */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void homeShowsIndexDataAndReloadsByTabAndPull() {
        HomeTests.guest();
        User user = HomeTests.login(501);
        State st = AppTests.server();
        // One unread message for this user is what makes the unread badge show "1".
        st.addMsg(Integer.parseInt(user.userId), "系统消息", "欢迎", 1, "");
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        ViewGroup qas = HomeTests.view(home, R.id.home_qa_container);
        HomeTests.rows("home rows", qas);

        RadioGroup dots = HomeTests.view(home, R.id.home_banner_radiogroup);
        // The banner has one radio dot for each banner in banners(0).
        assertEquals(st.banners(0).size(), dots.getChildCount());
        assertEquals(st.groups.get(st.seed.homeGroupId).name, ((TextView) HomeTests.view(home, R.id.group_name)).getText());
        assertEquals("今日专题-" + st.seed.todaySubjectName, ((TextView) HomeTests.view(home, R.id.subject_name)).getText());
        // The second tab button shows the "yi" value of the seed's second tab entry, index 1.
        assertEquals(st.seed.tabs.get(1).get("yi"), ((TextView) HomeTests.view(home, R.id.index_radio_2)).getText());
        TextView badge = HomeTests.view(home, R.id.home_msg_unread2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals("备孕", text(qas.getChildAt(0), R.id.qa_category).getText());

        // Another tab loads its own rows.
        HomeTests.view(home, R.id.index_radio_3).performClick();
        AppTests.idleUntil("育儿 rows", () -> "育儿".contentEquals(text(qas.getChildAt(0), R.id.qa_category).getText()));

        // Pull to refresh asks again: a message read meanwhile hides the badge.
        st.msgs.stream().filter(m -> m.userId == Integer.parseInt(user.userId)).forEach(m -> m.read = true);
        home.onRefresh();
        AppTests.idleUntil("badge hidden", () -> badge.getVisibility() == View.GONE);

        // The search box carries a hot keyword to the search screen.
        TextView search = HomeTests.view(home, R.id.search_edit);
        String hint = search.getHint().toString();
        assertTrue(hint, st.seed.hotTags.contains(hint));
        // The hint is one of the seed's hot tags, and tapping the box carries that same word to
        // the search screen as "keyword".
        assertEquals(hint, HomeTests.clickStarts(a, search, SearchActivity.class).getStringExtra("keyword"));
    }

    @Test
    public void twoTabsHideTheThirdAndFourthButtonsAndFourTabsShowThemAgain() {
        HomeTests.guest();
        State st = AppTests.server();
        // Keeps a copy of all four tabs before removing entries 2 and 3, which leaves two. The
        // finally block puts the four back even when an assertion fails, so the shared seed is
        // left as it was found.
        List<Map<String, String>> four = new ArrayList<>(st.seed.tabs);
        st.seed.tabs.subList(2, 4).clear();
        try {
            MainActivity a = HomeTests.main().get();
            NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
            View third = HomeTests.view(home, R.id.index_radio_3);
            TextView fourth = HomeTests.view(home, R.id.index_radio_4);
            // With only two tabs, both the third and the fourth buttons are gone.
            AppTests.idleUntil("two tabs", () -> third.getVisibility() == View.GONE && fourth.getVisibility() == View.GONE);

            st.seed.tabs.clear();
            st.seed.tabs.addAll(four);
            // After the four tabs are restored, a refresh must bring back both buttons, and the
            // fourth must show its label again.
            home.onRefresh();
            AppTests.idleUntil("four tabs", () -> four.get(3).get("yi").contentEquals(fourth.getText()));
            assertEquals(View.VISIBLE, third.getVisibility());
            assertEquals(View.VISIBLE, fourth.getVisibility());
        } finally {
            st.seed.tabs.clear();
            st.seed.tabs.addAll(four);
        }
    }

    @Test
    public void shortcutsAndMoreLinksOpenTheirScreensBehindTheGates() {
        HomeTests.guest();
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        HomeTests.rows("home rows", HomeTests.view(home, R.id.home_qa_container));

        // A guest is sent to login, a user without a mobile to binding it.
        HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_sign), LoginActivity.class);
        // A user with an id but no mobile number passes the login gate and meets the mobile gate,
        // so the same record shortcut opens mobile binding.
        User noMobile = new User();
        noMobile.userId = "99";
        InitManager.getInstance().setUser(noMobile);
        HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_record), BindMobileActivity.class);

        // After a real login, every shortcut reaches its own screen. The two record shortcuts open
        // the same editor and differ only in their "type" extra, 0 or 1.
        HomeTests.login(502);
        HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_sign), SignInActivity.class);
        HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_msg), MsgActivity.class);
        HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_record), CalendarActivity.class);
        assertEquals(0, HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_zhenliao), RecordEditActivity.class)
                .getIntExtra("type", -1));
        assertEquals(1, HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_tiaoli), RecordEditActivity.class)
                .getIntExtra("type", -1));
        HomeTests.clickStarts(a, HomeTests.view(home, R.id.home_task), TaskActivity.class);

        // The circle "more" link opens the moment list with type 4.
        assertEquals(4, HomeTests.clickStarts(a, HomeTests.view(home, R.id.bbs_more), BBSListActivity.class)
                .getIntExtra("type", -1));
        HomeTests.view(home, R.id.qa_more).performClick();
        // The question "more" link starts no activity; it switches the main pager to page 1.
        AppTests.idleUntil("expert tab", () -> ((ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem() == 1);
    }

    @Test
    public void rowPraisesAQuestionAndJoinsALiveRoom() {
        HomeTests.guest();
        User user = HomeTests.login(503);
        int uid = Integer.parseInt(user.userId);
        State st = AppTests.server();
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        ViewGroup qas = HomeTests.view(home, R.id.home_qa_container);
        ViewGroup lives = HomeTests.view(home, R.id.home_live_container);
        HomeTests.rows("home rows", qas);

        View row = qas.getChildAt(0);
        CheckBox praise = row.findViewById(R.id.qa_prasied_count);
        // The number shown on the praise checkbox is its current count. One click must raise it by
        // one and check the box, and a second click must bring both back.
        int before = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        AppTests.idleUntil("praised", () -> praise.getText().toString().equals(String.valueOf(before + 1)));
        assertTrue(praise.isChecked());
        // The praised question is found as the one whose praisers include this user, so the
        // unpraise can then be checked on the same record.
        State.Qa qa = st.qas.values().stream().filter(q -> q.praisers.contains(uid)).findFirst().orElse(null);
        assertNotNull(qa);
        praise.performClick();
        AppTests.idleUntil("unpraised", () -> praise.getText().toString().equals(String.valueOf(before)));
        assertFalse(praise.isChecked());
        assertFalse(qa.praisers.contains(uid));

        // Joining costs the room's points; the row then enters the room.
        View live = lives.getChildAt(0);
        TextView join = live.findViewById(R.id.live_join);
        // The server room is matched by the title shown in the first live row.
        State.Room room = st.rooms.values().stream()
                .filter(r -> r.title.contentEquals(text(live, R.id.live_title).getText())).findFirst().get();
        int points = st.users.get(uid).points;
        join.performClick();
        AppTests.idleUntil("joined", () -> "进入直播间".contentEquals(join.getText()));
        assertTrue(st.enrolled(st.users.get(uid), room));
        // Joining takes exactly the room's consumePoint from the user's points. The button then
        // reads "进入直播间" and opens the room.
        assertEquals(points - room.consumePoint, st.users.get(uid).points);
        // Intents recorded so far are cleared so that the next check sees only the one this click
        // starts.
        HomeTests.clearStarted(a);
        HomeTests.clickStarts(a, join, LiveRoomActivity.class);
    }

    @Test
    public void joiningWithTooFewPointsAsksToEarnSome() {
        HomeTests.guest();
        User user = HomeTests.login(504);
        State st = AppTests.server();
        // With zero points, joining any room whose price text does not start with "0" must fail.
        st.users.get(Integer.parseInt(user.userId)).points = 0;
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        ViewGroup lives = HomeTests.view(home, R.id.home_live_container);
        HomeTests.rows("home rows", lives);
        View live = null;
        for (int i = 0; i < lives.getChildCount(); i++) {
            String price = text(lives.getChildAt(i), R.id.live_price).getText().toString();
            // A price text starting with "0" marks a free room, which zero points could still
            // join, so the loop looks for a priced one.
            if (!price.startsWith("0")) {
                live = lives.getChildAt(i);
                break;
            }
        }
        assertNotNull(live);
        live.findViewById(R.id.live_join).performClick();
        AppTests.idleUntil("lack of points dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_msg) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的花生壳不足，马上赚取花生壳！", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // The refused join leaves the button on "立即报名".
        assertEquals("立即报名", text(live, R.id.live_join).getText());
    }
}
