/*
 * Daily tasks: the task list the code builds, with done states from the local
 * task table; each task button broadcasts its ACTION_TASK_* and the main screen reopens on the tab
 * the code picks; sharing the app through the share sheet earns the app-share points once a day.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.task.TaskActivity;
import com.zalbera.devlibrary.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.State;

/**
 * One test checks the task rows and how each task button restarts the main screen. The other earns
 * the app-share points from the task screen and then checks that nothing more is paid.
 */
@RunWith(AppTestRunner.class)
public class TaskTest {

    @Test
    public void tasksShowTheirDoneStateAndSwitchTheMainTab() {
        // With no kept user the screen runs as a guest. Tapping a task then starts `LoginActivity`
        // for a result instead of broadcasting.
        InitManager.getInstance().setUser(null);
        TaskActivity guest = open().get();
        action(guest, 0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivityForResult().intent.getComponent().getClassName());

        User me = PointsViews.login("0101");
        // Today's record is seeded before the screen opens. `shareMomentCount` 1 makes row 1 done,
        // and `replyMomentCount` 4 shows as (4/10) in row 0's name.
        TaskDBRecord record = DBManager.getInstance().getTaskRecord(Integer.parseInt(me.userId), TimeUtil.getCurrentDate());
        record.shareMomentCount = 1;
        record.replyMomentCount = 4;
        DBManager.getInstance().updateTaskRecord(record);
        // The screen opens only after `updateTaskRecord`, so its rows read the seeded counts.
        TaskActivity tasks = open().get();
        LinearLayout list = tasks.findViewById(R.id.recommend_task_container);
        assertEquals(5, list.getChildCount());
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.task_name)).getText().toString();
        }
        // The row order is fixed: reply, share content, live, question, app. The indices used by
        // `action` and `tabAfter` depend on it.
        assertEquals(Arrays.asList("回复内容(4/10)", "分享内容", "分享直播", "分享问答", "分享APP"), Arrays.asList(names));
        assertEquals("已完成", action(tasks, 1).getText().toString());
        assertFalse(action(tasks, 1).isEnabled());
        // The live row was not seeded, so its button still offers the share and stays enabled.
        assertEquals("去分享直播", action(tasks, 2).getText().toString());
        assertTrue(action(tasks, 2).isEnabled());

        // Reply and share-content go to the circle tab, live to the expert tab's lives, QA to its
        // questions.
        assertEquals(2, tabAfter(tasks, 0, "com.zalbera.baby.ACTION_TASK_REPLY", -1));
        assertEquals(2, tabAfter(tasks, 1, "com.zalbera.baby.ACTION_TASK_BBS", -1));
        assertEquals(1, tabAfter(tasks, 2, "com.zalbera.baby.ACTION_TASK_LIVE", 0));
        assertEquals(1, tabAfter(tasks, 3, "com.zalbera.baby.ACTION_TASK_QA", 1));
    }

    @Test
    public void sharingTheAppEarnsItsPointsOnceADay() {
        // `shareApp` clicks the WeChat button, so WeChat must be installed for the share to go
        // through.
        PointsViews.installWechat();
        User me = PointsViews.login("0102");
        State.User server = PointsViews.server(me);
        int before = server.points;
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<TaskActivity> c = open();
        TaskActivity tasks = c.get();

        shareApp(tasks);
        // The award arrives from a request, so the test polls for the points toast prefix.
        AppTests.idleUntil("share points", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("花生壳加"));
        // The app share pays 30 points.
        assertEquals(before + 30, server.points);
        assertEquals("花生壳加30,总花生壳" + server.points, ShadowToast.getTextOfLatestToast());
        // The kept user's `userPoint` is brought up to the server total along with the toast.
        assertEquals(server.points, InitManager.getInstance().getUser().userPoint);
        // Row 4 turns done without the screen being reopened.
        assertEquals("已完成", action(tasks, 4).getText().toString());
        assertEquals(1, DBManager.getInstance().getTaskRecord(Integer.parseInt(me.userId), TimeUtil.getCurrentDate()).shareAppCount);

        // Back on the screen the row is still done; sharing again asks for nothing.
        c.pause().resume();
        // After pause and resume the button is still disabled, so the rebuilt row reads today's
        // record with `shareAppCount` 1.
        assertFalse(action(tasks, 4).isEnabled());
        shareApp(tasks);
        // A repeat pays nothing and shows no points toast, so the test waits 500 ms for any
        // request, then checks that points are still `before + 30`.
        long end = System.currentTimeMillis() + 500;
        AppTests.idleUntil("a moment for a request", () -> System.currentTimeMillis() > end);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 30, server.points);
    }

    private static ActivityController<TaskActivity> open() {
        // `setup` runs create, start and resume. The idle that follows runs the work posted to the
        // main looper, so the task list is built before it is returned.
        ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c;
    }

    private static TextView action(TaskActivity tasks, int row) {
        LinearLayout list = tasks.findViewById(R.id.recommend_task_container);
        // Row indices follow the container's child order. An absent row throws when the child is
        // dereferenced.
        return list.getChildAt(row).findViewById(R.id.task_action);
    }

    private static void shareApp(TaskActivity tasks) {
        ShadowToast.reset();
        action(tasks, 4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the task with a main screen open, checks the broadcast restarts the main screen with
     * the action, and returns the tab the restarted main screen shows (and, when expert is 0 or
     * 1, checks the expert tab's page).
     */
    private static int tabAfter(TaskActivity tasks, int row, String action, int expert) {
        // A live main screen must exist to receive the broadcast. It is expected to start a new
        // `MainActivity` carrying the action in the "task" extra and to finish itself.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        action(tasks, row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertNotNull(action, restart);
        assertEquals(action, restart.getStringExtra("task"));
        assertTrue(main.isFinishing());
        // The first main screen is torn down before the second is built from the captured restart
        // intent.
        first.pause().stop().destroy();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, restart).setup();
        MainActivity again = second.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A negative `expert` means the task does not target the expert tab, so its inner pager is
        // not checked.
        if (expert >= 0) {
            View pager = again.findViewById(R.id.expert_viewpager);
            assertEquals(expert, ((ViewPager) pager).getCurrentItem());
        }
        int tab = ((ViewPager) again.findViewById(R.id.main_viewpager)).getCurrentItem();
        // The second main screen is destroyed as well, so none outlives this call into the next
        // `tabAfter`.
        second.pause().stop().destroy();
        return tab;
    }
}
