/*
 * Daily sign-in: opening the sign-in screen signs in once a day through the
 * stand-in server, which pays by the day of the run of consecutive days; the screen shows the run,
 * tomorrow's reward from its seven-day strip and the new total. A second opening the same day pays
 * nothing; a run grows over consecutive days and restarts after a gap.
 */
package com.zalbera.baby.points;

import static com.zalbera.baby.points.PointsViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.point.PointRecordActivity;
import com.zalbera.baby.mvp.sign.SignInActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.State;

@RunWith(AppTestRunner.class)
public class DailySignTest {

    @Test
    public void openingTheScreenSignsInOnceADay() {
        User me = PointsViews.login("0001");
        State.User server = PointsViews.server(me);
        int before = server.points;

        SignInActivity a = open();
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.days));
        assertEquals("+10", text(a.getWindow().getDecorView(), R.id.tomorrow_point));
        assertEquals(String.valueOf(before + 5), text(a.getWindow().getDecorView(), R.id.total_point));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 5, server.points);
        assertEquals(before + 5, InitManager.getInstance().getUser().userPoint);
        LinearLayout week = a.findViewById(R.id.week_container);
        assertTrue(week.getChildAt(0).isEnabled());
        assertFalse(week.getChildAt(1).isEnabled());

        // The same day again: the same run, nothing more.
        SignInActivity again = open();
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.days));
        assertEquals(String.valueOf(before + 5), text(again.getWindow().getDecorView(), R.id.total_point));
        assertEquals(before + 5, server.points);

        // The screen's links: history, rules page, the support id.
        again.findViewById(R.id.point_record).performClick();
        assertEquals(PointRecordActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        ((TitleLayout) again.findViewById(R.id.title)).getTitleRightTextView().performClick();
        Intent rules = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(HttpConfig.POINT_RULE_URL, rules.getStringExtra("url"));
        assertEquals("积分规则", rules.getStringExtra("title"));
        again.findViewById(R.id.copywx).performClick();
        ClipboardManager clip = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_support", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功,打开微信搜索添加客服微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRunGrowsOverConsecutiveDaysAndRestartsAfterAGap() {
        User me = PointsViews.login("0002");
        State.User server = PointsViews.server(me);
        // Signed in on each of the six days before today.
        synchronized (AppTests.server()) {
            server.lastSignDate = LocalDate.now().minusDays(1).toString();
            server.signStreak = 6;
        }
        int before = server.points;
        SignInActivity seventh = open();
        assertEquals("7", text(seventh.getWindow().getDecorView(), R.id.days));
        assertEquals(before + 50, server.points);
        assertEquals("+5", text(seventh.getWindow().getDecorView(), R.id.tomorrow_point));
        assertTrue(((LinearLayout) seventh.findViewById(R.id.week_container)).getChildAt(6).isEnabled());

        // Last signed in two days ago: the run starts again at day one.
        synchronized (AppTests.server()) {
            server.lastSignDate = LocalDate.now().minusDays(2).toString();
            server.signStreak = 3;
        }
        SignInActivity restarted = open();
        assertEquals("1", text(restarted.getWindow().getDecorView(), R.id.days));
        assertEquals(before + 55, server.points);
    }

    /** Opens the screen as SignInActivity.start does and waits for the sign-in answer. */
    private static SignInActivity open() {
        ShadowToast.reset();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SignInActivity.class);
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        AppTests.idleUntil("sign-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }
}
