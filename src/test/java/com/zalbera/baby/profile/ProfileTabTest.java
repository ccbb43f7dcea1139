/*
 * The profile tab as a user reaches it in the main screen: the header comes from the stand-in
 * server and follows what other users do once the screen resumes, a member without tags is sent
 * to the forced tag screen while one with tags sees them, every entry opens its screen,
 * and sharing the app earns the share points once a day. Mobiles start with 1361001.
 */
package com.zalbera.baby.profile;

import static com.zalbera.baby.profile.ProfileTests.follow;
import static com.zalbera.baby.profile.ProfileTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.config.ConfigParamsManager;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.about.AboutActivity;
import com.zalbera.baby.mvp.about.BusinessActivity;
import com.zalbera.baby.mvp.feedback.FeedbackActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.ProfileFragment;
import com.zalbera.baby.mvp.main.channel.ChannelFragment;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.baby.mvp.mydata.MyDataActivity;
import com.zalbera.baby.mvp.point.PointRecordActivity;
import com.zalbera.baby.mvp.profileedit.ProfileEditActivity;
import com.zalbera.baby.mvp.subscribe.TagSubscribeActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.State;

@RunWith(AppTestRunner.class)
public class ProfileTabTest {

    @Test
    public void headerComesFromServerAndFollowsOthersOnResume() {
        // Signed up through the app's own login request before anyone logs in, so this user exists
        // on the server to follow the viewer.
        User fan = signUp("13610010002");
        // The viewer logs in last, so the main screen and its requests run as this user.
        User me = AppTests.login("13610010001");
        // Clearing the shared tag list leaves the app with no local tags, which together with the
        // server holding none makes the forced tag screen open after the header loads.
        InitManager.getInstance().setTags(new ArrayList<>());
        // The follow request is a toggle: this first call makes the fan follow me, so my fans
        // count becomes 1.
        follow(fan, me);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = openProfileTab(c.get());
        // The fans count reading "1" is the sign that the header reply has arrived and been bound;
        // the checks below rely on it.
        AppTests.idleUntil("header", () -> "1".equals(text(tab, R.id.profile_fans_value)));

        // Server users are keyed by the numeric form of the app's string userId, so the server
        // record is found by parsing it.
        State.User server = AppTests.server().users.get(Integer.parseInt(me.userId));
        assertEquals(server.nickname, text(tab, R.id.profile_nick));
        assertEquals("这家伙很懒", text(tab, R.id.profile_sign));
        // The points line must match the server's live total for this user, shown as plain decimal
        // text.
        assertEquals(String.valueOf(server.points), text(tab, R.id.profile_point_value));
        assertEquals("0", text(tab, R.id.profile_follow_value));
        assertEquals("1", text(tab, R.id.profile_company_value));
        assertEquals("选择标签获得更好的内容和圈子推荐", text(tab, R.id.profile_tags));
        // The server holds no tags for me either, so the forced tag screen opens.
        AppTests.idleUntil("tag screen", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent forced = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TagSubscribeActivity.class.getName(), forced.getComponent().getClassName());
        assertTrue(forced.getBooleanExtra("force", false));

        // The fan unfollows, I follow them back and pick tags: the header shows it on resume.
        follow(fan, me);
        follow(me, fan);
        InitManager.getInstance().setTags(Arrays.asList(new PTag(1, "备孕"), new PTag(2, "叶酸")));
        // Pausing and resuming is what makes the tab ask the server again; without the resume the
        // header would keep the old counts.
        c.pause().resume();
        // Both counts are awaited together: the fan's second toggle drops my fans to 0, and my own
        // follow raises my follow count to 1.
        AppTests.idleUntil("refreshed header", () -> "0".equals(text(tab, R.id.profile_fans_value))
                && "1".equals(text(tab, R.id.profile_follow_value)));
        // Each local tag name is followed by one space, so two tags give a trailing space.
        assertEquals("备孕 叶酸 ", text(tab, R.id.profile_tags));
        c.pause().stop().destroy();
        // The tag list lives in a shared singleton, so it is emptied again to keep later tests
        // from starting with these two tags.
        InitManager.getInstance().setTags(new ArrayList<>());
    }

    @Test
    public void everyEntryOpensItsScreen() {
        // Waiting for the config reply first makes sure the contact line checked below has a
        // number to show.
        AppTests.idleUntil("service mobile", () -> !ConfigParamsManager.getInstance().getServiceMobile().isEmpty());
        User me = AppTests.login("13610010003");
        // Tags 1 and 2 are stored only on the server while the local list is empty, so the tag
        // line must come from the server's tag names.
        ProfileTests.subscribe(me, 1, 2);
        InitManager.getInstance().setTags(new ArrayList<>());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View tab = openProfileTab(main);
        // My tags on the server show on the tag line, and no tag screen is forced.
        AppTests.idleUntil("tags", () -> "月经 卵泡 ".equals(text(tab, R.id.profile_tags)));
        assertEquals("400-800-1234", text(tab, R.id.profile_contact_value));

        tab.findViewById(R.id.profile_settings).performClick();
        // Settings starts its screen for a result, so it is read from the for-result queue with
        // its request code 260.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProfileEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(260, edit.requestCode);
        // The edit screen receives the whole user as a serializable extra, and the id shows that
        // it is the logged-in user.
        assertEquals(me.userId, ((User) edit.intent.getSerializableExtra("user")).userId);
        // Emptying the started-activity queue makes each later assertOpens read the intent of its
        // own click and not one left over from the settings click.
        shadowOf(main).clearNextStartedActivities();

        assertOpens(main, tab, R.id.profile_data, MyDataActivity.class);
        assertOpens(main, tab, R.id.profile_moments, MyContentActivity.class);
        assertOpens(main, tab, R.id.profile_point, PointRecordActivity.class);
        assertOpens(main, tab, R.id.profile_business, BusinessActivity.class);
        assertOpens(main, tab, R.id.profile_about, AboutActivity.class);
        assertOpens(main, tab, R.id.profile_feedback, FeedbackActivity.class);
        // The fans entry passes isFollow false and my id; the default given to getBooleanExtra is
        // the opposite of the expected value, so a missing extra fails the check.
        Intent fans = assertOpens(main, tab, R.id.profile_fans, FollowFansActivity.class);
        assertEquals(false, fans.getBooleanExtra("isFollow", true));
        assertEquals(me.userId, fans.getStringExtra("userId"));
        // The follow entry opens the same list screen, told apart only by isFollow being true.
        assertTrue(assertOpens(main, tab, R.id.profile_follow, FollowFansActivity.class).getBooleanExtra("isFollow", false));
        assertEquals(HttpConfig.POLICYY_URL,
                assertOpens(main, tab, R.id.profile_policy, WebViewActivity.class).getStringExtra("url"));
        assertEquals(HttpConfig.PARTNER_INTRO_URL,
                assertOpens(main, tab, R.id.profile_partner, WebViewActivity.class).getStringExtra("url"));

        tab.findViewById(R.id.profile_contact).performClick();
        // The contact entry starts a dial intent, so it is read from the plain started-activity
        // queue.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is the configured service number with a "tel:" prefix, here
        // "tel:400-800-1234".
        assertEquals("tel:400-800-1234", dial.getDataString());

        tab.findViewById(R.id.profile_dingyue).performClick();
        // The subscribe entry opens a dialog instead of a screen; finding tag_hot in the latest
        // dialog proves it is the tag dialog, and dismissing it keeps it from being taken as the
        // latest dialog later.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tag_hot));
        ShadowDialog.getLatestDialog().dismiss();

        // The wiki entry goes to the "备孕" channel on the first page.
        tab.findViewById(R.id.profile_wiki).performClick();
        ProfileTests.idle();
        // Page 0 of the main pager is where the wiki entry lands, and a ChannelFragment being
        // attached shows the channel was opened there.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChannelFragment));
        c.pause().stop().destroy();
        InitManager.getInstance().setTags(new ArrayList<>());
    }

    @Test
    public void sharingTheAppEarnsPointsOncePerDay() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering this package with the shadow package manager makes the app see it as
        // installed when the share choice below is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        User me = AppTests.login("13610010004");
        State.User server = AppTests.server().users.get(Integer.parseInt(me.userId));
        // The starting total is taken before any share so the award can be measured as a
        // difference.
        int before = server.points;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = openProfileTab(c.get());

        share(tab);
        AppTests.idleUntil("share points", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("花生壳加"));
        // The server record is the live object, so reading points again after the toast gives the
        // new total; for example 20 before and 25 now gives earned 5.
        int earned = server.points - before;
        assertTrue(earned > 0);
        // The toast carries both the award and the new total, so with the numbers above it reads
        // "花生壳加5,总花生壳25".
        assertEquals("花生壳加" + earned + ",总花生壳" + server.points, ShadowToast.getTextOfLatestToast());
        // The header points line updates separately from the toast and must reach the same server
        // total.
        AppTests.idleUntil("points shown", () -> String.valueOf(server.points).equals(text(tab, R.id.profile_point_value)));

        // A second share the same day asks for no points.
        share(tab);
        // On the second share the toast only reports success, with no award text.
        AppTests.idleUntil("second share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fixed half second of idling gives any points request from the second share time to
        // reach the server before the total is checked.
        long end = System.currentTimeMillis() + 500;
        AppTests.idleUntil("a moment for a request", () -> System.currentTimeMillis() > end);
        // The total must still equal the first award, so the second share earned nothing.
        assertEquals(before + earned, server.points);
        c.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    static View openProfileTab(MainActivity main) {
        // Clicking the profile tab posts fragment work to the main looper, which the idle call
        // then runs so the fragment and its view exist.
        main.findViewById(R.id.tab_profile).performClick();
        ProfileTests.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return f.getView();
            }
        }
        // Reaching here means no ProfileFragment was attached after the click, so the test fails
        // with that message.
        throw new AssertionError("no profile fragment");
    }

    private static void share(View tab) {
        tab.findViewById(R.id.profile_share).performClick();
        // Sharing needs two clicks: the share entry opens a dialog, and the share_weixin choice
        // inside the latest dialog sends the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        ProfileTests.idle();
    }

    private static Intent assertOpens(MainActivity main, View tab, int entry, Class<?> screen) {
        tab.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The failure message names the clicked entry by its resource name, so a failed check
        // shows which entry started nothing.
        assertNotNull("entry " + main.getResources().getResourceEntryName(entry), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The intent is returned so callers can check its extras.
        return next;
    }

    /**
     * The view under the id is cast to TextView and read as a plain string.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
