/*
 * Another user's profile as the lists open it (ProfileActivity.start with the user's id): the
 * header shows the user's tags, its tab counts follow from what that user published, the follow
 * toggle changes the follow graph both ways, and the four tabs list the user's moments, replies,
 * courses and questions; a list reply that comes after a tab's view is gone is dropped. Mobiles
 * start with 1361002.
 */
package com.zalbera.baby.profile;

import static com.zalbera.baby.profile.ProfileTests.list;
import static com.zalbera.baby.profile.ProfileTests.rowTexts;
import static com.zalbera.baby.profile.ProfileTests.rows;
import static com.zalbera.baby.profile.ProfileTests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.mycontent.CourseFragment;
import com.zalbera.baby.mvp.mycontent.QaFragment;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.profile.comments.ProfileReplysFragment;
import com.zalbera.baby.mvp.profile.moments.ProfileMomentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class UserProfileTest {

    @Test
    public void profileShowsWhatTheUserDidAndFollowToggles() {
        User author = ProfileTests.signUp("13610020002");
        // Two publishes, one comment on post 1, one question and one enrolment in room 6 give the
        // counts 2, 1, 1 and 1 that the four tab buttons show.
        ProfileTests.publish(author, "第一篇备孕日记");
        ProfileTests.publish(author, "第二篇备孕日记");
        ProfileTests.comment(author, 1, "谢谢分享");
        ProfileTests.ask(author, "备孕需要补充叶酸吗");
        ProfileTests.enrol(author, 6);
        // The author's tags are stored on the server as ids 1 and 2, which the header shows by
        // their server names.
        ProfileTests.subscribe(author, 1, 2);
        // The viewer logs in only after the author's setup, so the screen opens as a second user
        // looking at the author.
        User me = AppTests.login("13610020001");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("userId", author.userId);
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        ProfileActivity screen = c.get();
        AppTests.idleUntil("header", () -> server(author).nickname.equals(text(screen, R.id.profile_nick)));
        AppTests.idleUntil("tags", () -> "月经 卵泡 ".equals(text(screen, R.id.profile_tags)));
        // The toggle starts unchecked with its plain label because the viewer does not follow the
        // author yet.
        assertEquals("关注", text(screen, R.id.profile_follow));
        assertEquals("关注 0", text(screen, R.id.profile_following));
        assertEquals("粉丝 0", text(screen, R.id.profile_fans));
        // Each tab button shows its label, a line break, and the count in brackets.
        assertEquals("Ta的内容\n(2)", text(screen, R.id.profile_radio_bbs));
        assertEquals("Ta的回复\n(1)", text(screen, R.id.profile_radio_reply));
        assertEquals("Ta的课程\n(1)", text(screen, R.id.profile_radio_course));
        assertEquals("Ta的问答\n(1)", text(screen, R.id.profile_radio_qas));

        // Follow, then unfollow: both sides of the graph change on the server.
        CheckBox follow = screen.findViewById(R.id.profile_follow);
        follow.performClick();
        // The label changing to the followed text marks that the follow reply has come back and
        // been applied.
        AppTests.idleUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        assertTrue(follow.isChecked());
        assertTrue(AppTests.server().followersOf(server(author)).contains(server(me)));
        // Both the author's followers and the viewer's following must gain the other user, so one
        // click changes the graph both ways.
        assertTrue(AppTests.server().followingOf(server(me)).contains(server(author)));
        follow.performClick();
        // The second click toggles back, and the author's followers no longer hold the viewer.
        AppTests.idleUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        assertFalse(AppTests.server().followersOf(server(author)).contains(server(me)));

        // The four tabs, each opened by its button.
        RecyclerView moments = tabList(screen, R.id.profile_radio_bbs, ProfileMomentsFragment.class);
        // Two rows match the two publishes, and the wait allows the list request to finish.
        AppTests.idleUntil("moments", () -> rows(moments) == 2);
        // Row 0 holds the second title, so the later publish is listed first.
        assertTrue(rowTexts(moments, 0).contains("第二篇备孕日记"));
        RecyclerView replies = tabList(screen, R.id.profile_radio_reply, ProfileReplysFragment.class);
        AppTests.idleUntil("replies", () -> rows(replies) == 1);
        assertTrue(rowTexts(replies, 0).contains("谢谢分享"));
        RecyclerView courses = tabList(screen, R.id.profile_radio_course, CourseFragment.class);
        AppTests.idleUntil("courses", () -> rows(courses) == 1);
        // The course row shows the title of room 6 as held by the server.
        assertTrue(rowTexts(courses, 0).contains(AppTests.server().rooms.get(6).title));
        RecyclerView questions = tabList(screen, R.id.profile_radio_qas, QaFragment.class);
        AppTests.idleUntil("questions", () -> rows(questions) == 1);
        assertTrue(rowTexts(questions, 0).contains("备孕需要补充叶酸吗"));

        // The counts open the follow lists of the user shown.
        screen.findViewById(R.id.profile_fans).performClick();
        Intent fans = shadowOf(screen).getNextStartedActivity();
        assertEquals(FollowFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(author.userId, fans.getStringExtra("userId"));
        // The default true is the opposite of the expected value, so a missing isFollow extra
        // fails the check.
        assertFalse(fans.getBooleanExtra("isFollow", true));
        c.pause().stop().destroy();
    }

    @Test
    public void listRepliesAfterTheLastTabDestroyedTheFirstTabsAreDropped() {
        // A fresh author with no content is enough, because the list replies below are fed in by
        // hand.
        User author = ProfileTests.signUp("13610020003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("userId", author.userId);
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        ProfileActivity screen = c.get();
        // References to the first two pages are kept while their views still exist, for use after
        // those views are gone.
        ProfileMomentsFragment moments = page(screen, R.id.profile_radio_bbs, ProfileMomentsFragment.class);
        ProfileReplysFragment replies = page(screen, R.id.profile_radio_reply, ProfileReplysFragment.class);
        // Tab by tab, as a swipe goes; a jump keeps every page until its scroll ends.
        page(screen, R.id.profile_radio_course, CourseFragment.class);
        page(screen, R.id.profile_radio_qas, QaFragment.class);
        // After moving through the later tabs one at a time, both earlier pages must have lost
        // their views, or the late replies below would not test anything.
        assertTrue(replies.getView() == null && moments.getView() == null);

        // The presenters answer as they would for requests sent before the tabs went away.
        replies.onGetCommentsSuccess(new ArrayList<>());
        replies.onGetCommentsFailed("网络错误");
        moments.onGetMomentsSuccess(new ArrayList<>());
        moments.onGetMomentsFailed("网络错误");
        ProfileTests.idle();
        // The screen is still running after all four late replies, so they were dropped without
        // ending it.
        assertFalse(screen.isFinishing());
        c.pause().stop().destroy();
    }

    private static RecyclerView tabList(ProfileActivity screen, int tab, Class<? extends Fragment> page) {
        // The list is the first RecyclerView found under the page's view, which fails if the page
        // has none.
        return list(page(screen, tab, page).getView());
    }

    /**
     * The tab button is clicked and queued work is run before the search, so the page's fragment
     * has been attached.
     */
    private static <T extends Fragment> T page(ProfileActivity screen, int tab, Class<T> page) {
        screen.findViewById(tab).performClick();
        ProfileTests.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Requiring a view skips fragments of the right class whose views are already gone, so
            // the returned page is one being shown.
            if (page.isInstance(f) && f.getView() != null) {
                return page.cast(f);
            }
        }
        // No live fragment of the wanted class means the tab button did not show its page.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static String text(ProfileActivity screen, int id) {
        View v = screen.findViewById(id);
        // The view under the id is cast to TextView, so this helper serves labels, counts and the
        // follow toggle alike.
        return ((TextView) v).getText().toString();
    }
}
