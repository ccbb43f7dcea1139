/*
 * The timed full-screen ad of MainActivity (the pop-up ad the launcher cached from /i/gg/get,
 * shown once per time mark since launch; a tap opens its page) and the shortcuts shared by the
 * home and channel pages: the float menu and the small icon pager, each behind the gates the code
 * has (login for all; a bound mobile for all but search in the float menu).
 */
package com.zalbera.baby.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.ask.AskActivity;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.launcher.StartupActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.channel.ChannelFragment;
import com.zalbera.baby.mvp.main.newhome.NewHomeFragment;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.trend.publish.TrendPublishActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.Cache;
import com.zalbera.baby.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Every test works on MainActivity after guest(), and forgetAd clears the cached ad after each
 * one.
 */
@RunWith(AppTestRunner.class)
public class TimedAdAndMenuTest {

    /**
     * getShownDialogs holds every dialog shown during the test, so ad dialogs are picked out by
     * their tk_image view.
     */
    private static List<Dialog> adsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tk_image) != null)
                .collect(Collectors.toList());
    }

    private static void resumeAfter(ActivityController<MainActivity> main, long msSinceLaunch) {
        // time_used_aa holds the launch time; saving it msSinceLaunch in the past makes the resume
        // check see that much elapsed time, e.g. 20_000 means 20 s since launch, past the 15 s
        // mark.
        PrefUtil.saveLong("time_used_aa", System.currentTimeMillis() - msSinceLaunch);
        main.pause().resume();
        // Moves the main looper 1.5 s forward so that delayed work posted on resume runs before
        // the ads are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** The cached ad outlives the test in the app's static; other screens' tests need none. */
    @After
    public void forgetAd() {
        // Clearing it keeps the next test's MainActivity from showing this ad.
        Cache.tkAd = null;
    }

    @Test
    public void timedAdShowsOncePerMarkAndOpensItsPage() {
        HomeTests.guest();
        HomeTests.login(551);
        // The launcher fetches the pop-up ad and caches it in Cache.tkAd; it is destroyed
        // afterwards so only MainActivity is left.
        ActivityController<StartupActivity> launcher = Robolectric.buildActivity(StartupActivity.class).setup();
        AppTests.idleUntil("pop-up ad cached", () -> Cache.tkAd != null);
        launcher.pause().stop().destroy();
        String page = Cache.tkAd.htmlUrl;

        // Launched "later" while the screen is built, so no mark is passed before the first check.
        PrefUtil.saveLong("time_used_aa", System.currentTimeMillis() + 600_000);
        // With the launch time saved 10 minutes ahead, the elapsed time is negative while the
        // screen is built, so no mark is passed.
        ActivityController<MainActivity> main = HomeTests.main();
        resumeAfter(main, 5_000);
        // At 5 s the first mark, 15 s, has not been reached.
        assertEquals("before 15 s", 0, adsShown().size());
        resumeAfter(main, 20_000);
        assertEquals(1, adsShown().size());
        resumeAfter(main, 30_000);
        // At 30 s only the 15 s mark has passed, and it was already shown.
        assertEquals("the 15 s mark once", 1, adsShown().size());
        resumeAfter(main, 200_000);
        // At 200 s the 150 s mark has passed, so one more ad appears.
        assertEquals("the 150 s mark", 2, adsShown().size());

        // Index 1 is the ad shown for the 150 s mark.
        Dialog ad = adsShown().get(1);
        HomeTests.clearStarted(main.get());
        // A tap on share_bg opens WebViewActivity with the ad's htmlUrl in its "url" extra.
        assertEquals(page, HomeTests.clickStarts(main.get(), ad.findViewById(R.id.share_bg), WebViewActivity.class)
                .getStringExtra("url"));
        assertFalse(ad.isShowing());
        // The pref "TK_" plus the ad id records that this ad was tapped.
        assertTrue(PrefUtil.getBoolean("TK_" + Cache.tkAd.id));
    }

    /**
     * The pager keeps only some pages as children, so an icon is found by the drawable it was
     * built from, not by its position.
     */
    private static View icon(ViewPager pager, int picture) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.navibar_icon);
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == picture) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test if none of the pager's current children shows that picture.
        throw new AssertionError("no icon " + picture);
    }

    private static View menu(Fragment page, int item) {
        // The menu items are looked up only after the toggle is clicked, since that click opens
        // the float menu.
        HomeTests.view(page, R.id.menu_toggle).performClick();
        return HomeTests.view(page, item);
    }

    @Test
    public void floatMenuAndIconPagerOpenTheirScreensBehindTheGates() {
        HomeTests.guest();
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        HomeTests.rows("home rows", HomeTests.view(home, R.id.home_qa_container));
        ViewGroup icons = HomeTests.view(home, R.id.small_pager);

        // As a guest, even search and the first pager icon lead to the login screen.
        HomeTests.clickStarts(a, menu(home, R.id.menu_search), LoginActivity.class);
        HomeTests.clickStarts(a, icons.getChildAt(0), LoginActivity.class);

        User noMobile = new User();
        noMobile.userId = "98";
        // A user without a mobile: ask goes to binding a mobile, while search needs only the
        // login.
        InitManager.getInstance().setUser(noMobile);
        HomeTests.clickStarts(a, menu(home, R.id.menu_ask), BindMobileActivity.class);
        HomeTests.clickStarts(a, menu(home, R.id.menu_search), SearchActivity.class);

        // Signing in number 552 gives a user with a mobile, so every gated item opens its own
        // screen.
        HomeTests.login(552);
        HomeTests.clickStarts(a, menu(home, R.id.menu_record), CalendarActivity.class);
        HomeTests.clickStarts(a, menu(home, R.id.menu_moment), TrendPublishActivity.class);
        HomeTests.clickStarts(a, menu(home, R.id.menu_article), BBSPublishActivity.class);
        HomeTests.clickStarts(a, menu(home, R.id.menu_ask), AskActivity.class);

        // The icon pager: record, ask, moment, article.
        ViewPager pager = (ViewPager) icons;
        int[] pictures = {R.drawable.icon_main_menu_record, R.drawable.icon_main_menu_ask,
                R.drawable.icon_main_menu_bbs, R.drawable.icon_article};
        Class<?>[] targets = {CalendarActivity.class, AskActivity.class, TrendPublishActivity.class, BBSPublishActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // Switches page without smooth scrolling and idles so the page's icon is laid out
            // before it is looked up.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            HomeTests.clickStarts(a, icon(pager, pictures[i]), targets[i]);
        }

        // The channel page's menu goes the same way.
        HomeTests.view(home, R.id.indeximg1_1_1).performClick();
        AppTests.idleUntil("channel page", () -> HomeTests.fragment(a, ChannelFragment.class) != null);
        ChannelFragment channel = HomeTests.fragment(a, ChannelFragment.class);
        // The channel page's search item passes the same gate and opens SearchActivity.
        HomeTests.clickStarts(a, menu(channel, R.id.menu_search), SearchActivity.class);
    }
}
