/*
 * The two subscribe screens against the stand-in server: the "订阅" dialog (DingyueDialog, from
 * Profile › 订阅: hot, recommended and own string tags, /i/tags/getMyTags and /i/tags/setMyTags) and
 * the tag subscription screen (TagSubscribeActivity, from the profile's empty tag line:
 * /i/userTag/tagList and /i/userTag/updateUserTag, kept by InitManager.setTags), with its force
 * mode holding Back.
 */
package com.zalbera.baby.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.APIInterface;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.MyTag;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.ProfileFragment;
import com.zalbera.baby.mvp.subscribe.TagSubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.State;

@RunWith(AppTestRunner.class)
public class SubscribeTest {

    /**
     * The dialog shows before its hot tags arrive from the server, so this waits until the tag_hot
     * group has children; callers may read its lists only after that.
     */
    private static Dialog openDingyue(MainActivity a) {
        ProfileFragment profile = HomeTests.fragment(a, ProfileFragment.class);
        HomeTests.view(profile, R.id.profile_dingyue).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // hot is looked up once, outside the lambda, so every poll of the wait reads the same view
        // group.
        ViewGroup hot = d.findViewById(R.id.tag_hot);
        AppTests.idleUntil("hot tags", () -> hot.getChildCount() > 0);
        return d;
    }

    /**
     * Collects the subscribe_text of each row in child order, so a group can be compared with the
     * seed's lists as ordered lists.
     */
    private static List<String> labels(Dialog d, int layout) {
        ViewGroup g = d.findViewById(layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i).findViewById(R.id.subscribe_text)).getText().toString());
        }
        return out;
    }

    @Test
    public void dingyueDialogStoresTheChosenHotTags() {
        HomeTests.guest();
        User user = HomeTests.login(541);
        int uid = Integer.parseInt(user.userId);
        State st = AppTests.server();
        MainActivity a = HomeTests.main().get();
        Dialog d = openDingyue(a);
        // A user without tags of their own sees the server's hot tags in the seed's order.
        assertEquals(st.seed.hotTags, labels(d, R.id.tag_hot));

        ViewGroup hot = d.findViewById(R.id.tag_hot);
        // The label is read before the click, so the chosen text is known whatever the click then
        // does to the hot row.
        String chosen = labels(d, R.id.tag_hot).get(1);
        hot.getChildAt(1).findViewById(R.id.subscribe_text).performClick();
        // The click adds the tag to the dialog's subscribed group at once, without idling the
        // looper.
        assertEquals(Arrays.asList(chosen), labels(d, R.id.tag_subscribed));
        d.findViewById(R.id.subscribe).performClick();
        // The dialog closes itself after the subscribe call returns; the toast and the server's
        // myTags entry for this uid then confirm the save.
        AppTests.idleUntil("subscribed", () -> !d.isShowing());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(chosen), st.myTags.get(uid));

        // Opened again, the tag is the user's own and no longer offered as hot.
        Dialog again = openDingyue(a);
        // Own tags load on their own after the hot tags that openDingyue waited for, so this waits
        // on the subscribed group.
        AppTests.idleUntil("own tags", () -> labels(again, R.id.tag_subscribed).contains(chosen));
        // Once the tag is the user's own, the server no longer offers it among the hot tags.
        assertFalse(labels(again, R.id.tag_hot).contains(chosen));
    }

    @Test
    public void profileTagLineSubscribesTagsThroughTheTagScreen() {
        HomeTests.guest();
        User user = HomeTests.login(542);
        State st = AppTests.server();
        MainActivity a = HomeTests.main().get();
        ProfileFragment profile = HomeTests.fragment(a, ProfileFragment.class);
        // With no tags in InitManager (guest cleared them) the line shows the prompt text, and
        // clicking it opens the tag screen.
        TextView line = HomeTests.view(profile, R.id.profile_tags);
        AppTests.idleUntil("empty tag line", () -> "选择标签获得更好的内容和圈子推荐".contentEquals(line.getText()));
        // Drains the activities started while MainActivity was built, so the next one read is the
        // one the click started.
        HomeTests.clearStarted(a);
        line.performClick();
        // The tag line starts the screen for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TagSubscribeActivity.class.getName(), started.intent.getComponent().getClassName());

        // Robolectric does not launch the started activity itself, so the screen is built from the
        // captured intent, keeping its extras.
        TagSubscribeActivity screen = Robolectric.buildActivity(TagSubscribeActivity.class, started.intent).setup().get();
        ViewGroup tags = screen.findViewById(R.id.tag_layout);
        // The screen has one row per seed tag once the tag list call answers.
        AppTests.idleUntil("tag list", () -> tags.getChildCount() == st.seed.ptags.size());
        TextView subscribe = screen.findViewById(R.id.subscribe);
        // Subscribe stays disabled until at least one box is checked.
        assertFalse(subscribe.isEnabled());
        ((CheckBox) tags.getChildAt(2).findViewById(R.id.subscribe_checkbox)).performClick();
        ((CheckBox) tags.getChildAt(4).findViewById(R.id.subscribe_checkbox)).performClick();
        assertTrue(subscribe.isEnabled());
        subscribe.performClick();
        // The screen finishes itself once the update call succeeds, so isFinishing is the signal
        // to wait for.
        AppTests.idleUntil("subscribed", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Rows 2 and 4 stand for tag ids 3 and 5, so each id is the row index plus one; the server
        // keeps them as an ordered set per user.
        assertEquals(new java.util.LinkedHashSet<>(Arrays.asList(3, 5)), st.ptagSubs.get(Integer.parseInt(user.userId)));
        List<String> kept = new ArrayList<>();
        for (PTag t : InitManager.getInstance().getTags()) {
            kept.add(t.name);
        }
        // InitManager keeps the subscribed tags as PTag objects named after the seed entries, in
        // row order.
        assertEquals(Arrays.asList(st.seed.ptags.get(2), st.seed.ptags.get(4)), kept);

        // Shown again, the screen checks the subscribed tags.
        TagSubscribeActivity again = Robolectric.buildActivity(TagSubscribeActivity.class, started.intent).setup().get();
        ViewGroup tags2 = again.findViewById(R.id.tag_layout);
        // More than four rows are needed before index 4 can be read.
        AppTests.idleUntil("tag list", () -> tags2.getChildCount() > 4);
        // Built again, the screen reads the saved subscription: row 4 is checked and row 3 is not.
        assertTrue(((CheckBox) tags2.getChildAt(4).findViewById(R.id.subscribe_checkbox)).isChecked());
        assertFalse(((CheckBox) tags2.getChildAt(3).findViewById(R.id.subscribe_checkbox)).isChecked());
    }

    @Test
    public void forcedSubscriptionHoldsBackAndOnlyStartsWithoutTags() {
        HomeTests.guest();
        HomeTests.login(543);
        MainActivity a = HomeTests.main().get();
        HomeTests.clearStarted(a);
        // Called directly: with no tags in InitManager it starts the tag screen with the "force"
        // extra set to true.
        a.checkTagSubscribeStatus();
        Intent forced = shadowOf(a).getNextStartedActivity();
        assertEquals(TagSubscribeActivity.class.getName(), forced.getComponent().getClassName());
        assertTrue(forced.getBooleanExtra("force", false));

        TagSubscribeActivity screen = Robolectric.buildActivity(TagSubscribeActivity.class, forced).setup().get();
        // In force mode Back is swallowed: the screen does not finish and a toast asks for a
        // choice first.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals("请先选择您要订阅的标签", ShadowToast.getTextOfLatestToast());

        // As soon as InitManager holds any tag, the same check starts nothing.
        InitManager.getInstance().setTags(Arrays.asList(new PTag(1, "月经")));
        a.checkTagSubscribeStatus();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
    /**
     * Turns a call's outcome into a code string, "0" when it answers and the ApiException code
     * otherwise; any other exception still propagates.
     */
    private static String errorOf(io.reactivex.Observable<?> call) {
        try {
            call.blockingFirst();
            return "0";
        } catch (ApiException e) {
            return e.mErrorCode;
        }
    }

    @Test
    public void tagRulesRecommendFromTheUsersTagsAndRefuseBadInput() {
        HomeTests.guest();
        User user = HomeTests.login(544);
        APIInterface api = RetrofitClient.getInstance();
        // Tag id 6 is seed row 5, whose name comes back first in the recommendations.
        api.subscribeTag(user.userId, Arrays.asList(6), user.userToken).blockingFirst();
        // Status 1 is what adds "备孕" after the tag name in the recommended list.
        api.updateStatus(1, user.userId, user.userToken).blockingFirst();
        // Empty items between the commas are dropped, so "叶酸,,胎动," stores exactly two tags.
        api.setTabsSubscribe(user.userId, "叶酸,,胎动,", user.userToken).blockingFirst();
        MyTag mine = api.getRecommendTags(user.userId, user.userToken).blockingFirst().data;
        assertEquals(Arrays.asList("叶酸", "胎动"), mine.my);
        assertEquals(Arrays.asList(AppTests.server().seed.ptags.get(5), "备孕"), mine.rem);
        assertFalse(mine.hot.contains("叶酸"));

        // -1 for an unknown tag id or a list made only of commas, -20 for a missing token, -30 for
        // a wrong one.
        assertEquals("-1", errorOf(api.subscribeTag(user.userId, Arrays.asList(999), user.userToken)));
        assertEquals("-1", errorOf(api.setTabsSubscribe(user.userId, ",", user.userToken)));
        assertEquals("-20", errorOf(api.getRecommendTags(user.userId, null)));
        assertEquals("-30", errorOf(api.setTabsSubscribe(user.userId, "叶酸,", "nope")));
        // The refused calls changed nothing.
        assertEquals(Arrays.asList("叶酸", "胎动"), AppTests.server().myTags.get(Integer.parseInt(user.userId)));
        // Still one subscription, id 6, so the refused id 999 added nothing.
        assertEquals(1, api.getSubscribedTagList(user.userId).blockingFirst().data.size());
    }
}
