/*
 * My content as the profile tab opens it (MyContentActivity.start): the tab counts and the four
 * lists follow from what the signed-in user published, commented, enrolled in and asked.
 * Mobiles start with 1361004.
 */
package com.zalbera.baby.profile;

import static com.zalbera.baby.profile.ProfileTests.list;
import static com.zalbera.baby.profile.ProfileTests.rowTexts;
import static com.zalbera.baby.profile.ProfileTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.mycontent.CourseFragment;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.baby.mvp.mycontent.QaFragment;
import com.zalbera.baby.mvp.profile.comments.ProfileReplysFragment;
import com.zalbera.baby.mvp.profile.moments.ProfileMomentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The test seeds the user's activity through `ProfileTests`, then reads each tab's count label and
 * list on `MyContentActivity`.
 */
@RunWith(AppTestRunner.class)
public class MyContentTest {

    @Test
    public void tabsCountAndListWhatIDid() {
        User me = AppTests.login("13610040001");
        // One item is seeded per tab, except replies, which get two comments on different posts,
        // so the counts read 1, 2, 1, 1.
        ProfileTests.publish(me, "我的第一篇日记");
        ProfileTests.comment(me, 2, "我也是这样");
        ProfileTests.comment(me, 3, "加油");
        ProfileTests.ask(me, "排卵期怎么算");
        ProfileTests.enrol(me, 6);

        MyContentActivity screen = Robolectric.buildActivity(MyContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContentActivity.class)).setup().get();
        // The counts load asynchronously. The test polls until the first tab shows (1), then reads
        // the other three labels directly.
        AppTests.idleUntil("counts", () -> "我的内容\n(1)".equals(text(screen, R.id.profile_radio_bbs)));
        assertEquals("我的回复\n(2)", text(screen, R.id.profile_radio_reply));
        assertEquals("我的课程\n(1)", text(screen, R.id.profile_radio_course));
        assertEquals("我的问答\n(1)", text(screen, R.id.profile_radio_qa));

        // Each tab is opened in turn, and each list is polled to its expected row count because
        // the pages load on their own.
        RecyclerView moments = page(screen, R.id.profile_radio_bbs, ProfileMomentsFragment.class);
        AppTests.idleUntil("moments", () -> rows(moments) == 1);
        assertTrue(rowTexts(moments, 0).contains("我的第一篇日记"));
        RecyclerView replies = page(screen, R.id.profile_radio_reply, ProfileReplysFragment.class);
        AppTests.idleUntil("replies", () -> rows(replies) == 2);
        // Row 0 of replies is the comment made second, so the newest reply is listed first.
        assertTrue(rowTexts(replies, 0).contains("加油"));
        RecyclerView courses = page(screen, R.id.profile_radio_course, CourseFragment.class);
        AppTests.idleUntil("courses", () -> rows(courses) == 1);
        RecyclerView questions = page(screen, R.id.profile_radio_qa, QaFragment.class);
        AppTests.idleUntil("questions", () -> rows(questions) == 1);
        assertTrue(rowTexts(questions, 0).contains("排卵期怎么算"));
    }

    /**
     * The helper clicks the tab, idles, then returns the `RecyclerView` inside the first fragment
     * of the given type that has a view. It throws `AssertionError` when there is none.
     */
    private static RecyclerView page(MyContentActivity screen, int tab, Class<? extends Fragment> type) {
        screen.findViewById(tab).performClick();
        ProfileTests.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The `getView` null check skips a fragment of that type whose view has not been
            // created.
            if (type.isInstance(f) && f.getView() != null) {
                return list(f.getView());
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(MyContentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
