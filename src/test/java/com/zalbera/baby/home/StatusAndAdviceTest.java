/*
 * The pregnancy advice (home 好孕建议 → /i/user/pregnantAdvice → the advice dialog), computed by the
 * stand-in server from the daily log the calendar stores, and the status prompt of MainActivity
 * (a signed-in user with a mobile and status 怀孕中 picks a status → /i/user/updateStatus → the
 * subscribe dialog), with the conditions the prompt rests on.
 */
package com.zalbera.baby.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.newhome.NewHomeFragment;
import com.zalbera.baby.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Each test first calls HomeTests.guest, so no user or tags left in InitManager by an earlier test
 * leak in, and then signs in a mobile number of its own (521, 522, 531 or 532), so every test
 * works on a separate user.
 */
@RunWith(AppTestRunner.class)
public class StatusAndAdviceTest {

    /** Logs "来了" (sent as "是", as the calendar does) on the day daysAgo before today. */
    private static void periodStarted(User u, int daysAgo) {
        // The date goes out in the ISO form LocalDate.toString gives, and the empty strings leave
        // the record's other fields blank; blockingFirst waits for the reply, so the record is
        // stored before any advice is read.
        RetrofitClient.getInstance().submitDailyRecord(u.userId, LocalDate.now().minusDays(daysAgo).toString(),
                "是", "", "", "", "", u.userToken).blockingFirst();
    }

    private static Advice advice(User u) {
        // Reads the advice straight from the API rather than from the dialog, so the server's
        // cycle rules can be checked without any screen.
        return RetrofitClient.getInstance().getAdvice(u.userToken, u.userId).blockingFirst().data;
    }

    private static void setStatus(User u, int status) {
        // "0" is the success code; a refused status throws ApiException out of blockingFirst
        // instead, as the status 7 case below shows.
        assertEquals("0", RetrofitClient.getInstance().updateStatus(status, u.userId, u.userToken).blockingFirst().code);
    }

    @Test
    public void homeAdviceShowsTheServersReadingOfTheCalendar() {
        HomeTests.guest();
        User user = HomeTests.login(521);
        // A start 13 days ago makes today day 14 of the cycle, counting the start day as day 1.
        periodStarted(user, 13);
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        // Waiting for the home rows means the page has loaded, so the advice button is in place
        // before it is clicked.
        HomeTests.rows("home rows", HomeTests.view(home, R.id.home_qa_container));

        HomeTests.view(home, R.id.home_suggest).performClick();
        // The latest alert dialog can exist before its advice content is there, so the wait also
        // requires the advice_rate view.
        AppTests.idleUntil("advice dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.advice_rate) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With a single logged start the server reads day 14 as ovulation, while the next test
        // gets "中(易孕期)" for the same day after two starts 30 days apart, so the cycle length
        // changes the reading.
        assertEquals("较高(排卵期)", ((TextView) dialog.findViewById(R.id.advice_rate)).getText().toString());
        String tips = ((TextView) dialog.findViewById(R.id.advice_tips)).getText().toString();
        assertTrue(tips, tips.startsWith("今天是周期第14天"));
    }

    @Test
    public void adviceFollowsTheUsersOwnCycleAndStatus() {
        HomeTests.guest();
        User user = HomeTests.login(522);
        // Nothing logged: no probability (the dialog shows 未知).
        assertEquals("", advice(user).probability);
        // Two starts 30 days apart: day 14 of a 30-day cycle is fertile but two days before ovulation.
        periodStarted(user, 43);
        // Starts 43 and 13 days ago lie 30 days apart, which is the cycle length quoted in the
        // tips.
        periodStarted(user, 13);
        assertEquals("中(易孕期)", advice(user).probability);
        assertTrue(advice(user).tips.startsWith("今天是周期第14天（周期约30天）"));
        // Day 3: still the period.
        periodStarted(user, 2);
        // A new start 2 days ago makes today day 3, which the server still reads as the period.
        assertEquals("低(月经期)", advice(user).probability);
        // A pregnant user gets the pregnancy texts instead.
        setStatus(user, 2);
        // Once status 2 is stored, the probability text comes from the pregnancy branch instead of
        // the cycle.
        assertEquals("已怀孕", advice(user).probability);
        // Unknown status values are refused.
        try {
            RetrofitClient.getInstance().updateStatus(7, user.userId, user.userToken).blockingFirst();
            fail("status 7 accepted");
        } catch (ApiException e) {
            // The refusal reaches the caller as an ApiException that carries the server's code
            // "-1".
            assertEquals("-1", e.mErrorCode);
        }
        // Reads the server's state directly, keyed by the numeric userId: the status is still 2,
        // so the refused call stored nothing.
        assertEquals(2, AppTests.server().users.get(Integer.parseInt(user.userId)).userStatus);
    }

    @Test
    public void pregnantUserPicksAStatusWhichIsStoredThenSubscribes() {
        HomeTests.guest();
        User user = HomeTests.login(531);
        setStatus(user, 2);
        // Signs in again so the returned User carries the stored status 2.
        user = HomeTests.login(531);
        assertEquals(2, user.userStatus);
        MainActivity a = HomeTests.main().get();
        // The prompt appears from building MainActivity alone; no click opens it.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals("选择孕育状态", ((TextView) prompt.findViewById(R.id.list_title)).getText().toString());
        ListView list = prompt.findViewById(R.id.list_list);
        // List position 2 stores status 3, as the server and InitManager checks below show.
        shadowOf(list).performItemClick(2);
        AppTests.idleUntil("status stored", () -> "更新状态成功".equals(ShadowToast.getTextOfLatestToast()));
        // The choice lands in three places: the server, the user in InitManager, and the pref flag
        // that marks the prompt as already answered.
        assertEquals(3, AppTests.server().users.get(Integer.parseInt(user.userId)).userStatus);
        assertEquals(3, InitManager.getInstance().getUser().userStatus);
        assertEquals(1, PrefUtil.getLong("change_userstatus_pop_flag"));
        // Right after the status is stored, the subscribe dialog is shown; its tag_hot view marks
        // it as the 订阅 dialog.
        Dialog dingyue = ShadowDialog.getLatestDialog();
        assertTrue(dingyue.isShowing());
        assertNotNull(dingyue.findViewById(R.id.tag_hot));
    }

    @Test
    public void statusPromptNeedsAMobileStatusTwoAndNoEarlierPrompt() {
        HomeTests.guest();
        ActivityController<MainActivity> main = HomeTests.main();
        // Records how many dialogs building MainActivity showed, so each step below can check that
        // no new dialog appears.
        int shown = ShadowDialog.getShownDialogs().size();

        User other = HomeTests.login(532);
        // pause and resume rerun the check on resume; a signed-in user with status 0 gets no
        // prompt.
        main.pause().resume();
        assertEquals("status 0", shown, ShadowDialog.getShownDialogs().size());

        // A fresh User has no mobile, so status 2 on its own does not bring the prompt.
        User noMobile = new User();
        noMobile.userId = other.userId;
        noMobile.userStatus = 2;
        InitManager.getInstance().setUser(noMobile);
        main.pause().resume();
        assertEquals("no mobile", shown, ShadowDialog.getShownDialogs().size());

        other.userStatus = 2;
        InitManager.getInstance().setUser(other);
        PrefUtil.saveLong("change_userstatus_pop_flag", 1);
        // Both prefs are set here, but only the flag is reset below, and that alone brings the
        // prompt back with last_userstatus_pop still set to now.
        PrefUtil.saveLong("last_userstatus_pop", System.currentTimeMillis());
        main.pause().resume();
        assertEquals("already prompted", shown, ShadowDialog.getShownDialogs().size());

        PrefUtil.saveLong("change_userstatus_pop_flag", 0);
        main.pause().resume();
        // Exactly one new dialog appears: the status prompt.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
