/*
 * The about, business and feedback screens as the profile tab opens them: the about screen shows
 * the installed package's version, the business screen its service text, and feedback reaches the
 * stand-in server; empty feedback is refused by the screen and by the server. Mobiles start with
 * 1361006.
 */
package com.zalbera.baby.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.about.AboutActivity;
import com.zalbera.baby.mvp.about.BusinessActivity;
import com.zalbera.baby.mvp.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * Each test builds its screen directly from an intent. Feedback results are checked in the
 * server's stored feedback list, filtered by user.
 */
@RunWith(AppTestRunner.class)
public class AboutFeedbackTest {

    @Test
    public void aboutShowsThePackageVersionAndBusinessItsText() throws PackageManager.NameNotFoundException {
        AboutActivity about = open(AboutActivity.class);
        // The expected version is read from the package manager the same way the screen reads it.
        // A null `versionName` maps to an empty string, so the label then ends right after "V".
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号：V" + (version == null ? "" : version), text(about, R.id.version));
        // The first paragraph must begin with the `app_name` string resource.
        assertTrue(text(about, R.id.about_p1).startsWith(about.getString(R.string.app_name)));

        BusinessActivity business = open(BusinessActivity.class);
        assertTrue(text(business, R.id.text1).startsWith("客户服务："));
        assertTrue(text(business, R.id.text4).contains("contact@mail.example"));
    }

    @Test
    public void feedbackIsSubmitted() {
        // Each test signs in its own mobile number, so `last` can tell its feedback apart from
        // that of other tests.
        User me = AppTests.login("13610060001");
        FeedbackActivity screen = open(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("  希望增加孕周提醒  ");
        ((EditText) screen.findViewById(R.id.feedback_contact)).setText("13610060001");
        // The text has spaces at both ends; the stored value checked below is trimmed.
        screen.findViewById(R.id.feedback_submit).performClick();
        // The submission is asynchronous and the screen finishes on success, so the test polls
        // `isFinishing`.
        AppTests.idleUntil("submitted", screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        State.Feedback f = last(me);
        assertEquals("希望增加孕周提醒", f.feedback);
        assertEquals("13610060001", f.contact);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        User me = AppTests.login("13610060002");
        FeedbackActivity screen = open(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("   ");
        // Text made only of spaces counts as empty, so the screen refuses it with a toast and
        // stays open.
        screen.findViewById(R.id.feedback_submit).performClick();
        // Idling lets any request that was sent reach the server before the test checks that
        // nothing was stored.
        ProfileTests.idle();
        assertEquals("请输入意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(null, last(me));

        // The server refuses it too, and asks for a signed-in user.
        assertEquals("-1", ProfileTests.errorCode(RetrofitClient.getInstance().feedback(me.userId, "", "", me.userToken)));
        // A valid token with empty feedback gives "-1" (line above), while a null token gives
        // "-20" even with text.
        assertEquals("-20", ProfileTests.errorCode(RetrofitClient.getInstance().feedback(me.userId, "你好", "", null)));
        assertEquals(null, last(me));
    }

    /**
     * All feedback is scanned and the last entry for the user is kept, so null means none was
     * stored. The scan holds the `State` lock, and `userId` is turned into a string to compare
     * with `User.userId`.
     */
    private static State.Feedback last(User u) {
        State st = AppTests.server();
        synchronized (st) {
            State.Feedback out = null;
            for (State.Feedback f : st.feedbacks) {
                if (String.valueOf(f.userId).equals(u.userId)) {
                    out = f;
                }
            }
            return out;
        }
    }

    private static <T extends Activity> T open(Class<T> type) {
        // `setup` runs create, start and resume, so the views are populated before the text
        // checks.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
