/*
 * The channel page (ChannelFragment) against the stand-in server: opened from a home tile it shows
 * /i/index/channel data and rows for one of its related tags; the tag picker (ChannelTagDialog,
 * /i/index/alltagsapp) returns a tag and the page reloads its rows for that tag; Back returns to
 * home. Profile › 百科 opens the 备孕 channel with the picker.
 */
package com.zalbera.baby.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.ProfileFragment;
import com.zalbera.baby.mvp.main.channel.ChannelFragment;
import com.zalbera.baby.mvp.main.channel.ChannelTagDialog;
import com.zalbera.baby.mvp.main.newhome.NewHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.State;

@RunWith(AppTestRunner.class)
public class ChannelTest {

    private static ChannelFragment openedChannel(MainActivity a, String name) {
        AppTests.idleUntil("channel page", () -> HomeTests.fragment(a, ChannelFragment.class) != null);
        ChannelFragment channel = HomeTests.fragment(a, ChannelFragment.class);
        assertEquals(name, ((TextView) HomeTests.view(channel, R.id.title)).getText().toString());
        HomeTests.rows("channel rows", HomeTests.view(channel, R.id.home_qa_container));
        return channel;
    }

    /** Shows the picker the activity started for result, clicks the tag labelled label there. */
    private static Intent pick(MainActivity a, String label) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChannelTagDialog.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(272, started.requestCode);
        ChannelTagDialog picker = Robolectric.buildActivity(ChannelTagDialog.class, started.intent).setup().get();
        ViewGroup last = picker.findViewById(R.id.tag5);
        AppTests.idleUntil("tag groups", () -> last.getChildCount() > 0);
        View tag = find(picker.getWindow().getDecorView(), label);
        assertNotNull(label, tag);
        tag.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.getId() == R.id.subscribe_text && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void channelFromHomeTileReloadsForThePickedTagAndBackReturnsHome() throws Exception {
        HomeTests.guest();
        HomeTests.login(511);
        State st = AppTests.server();
        MainActivity a = HomeTests.main().get();
        NewHomeFragment home = HomeTests.fragment(a, NewHomeFragment.class);
        HomeTests.rows("home rows", HomeTests.view(home, R.id.home_qa_container));

        HomeTests.view(home, R.id.indeximg2).performClick();
        ChannelFragment channel = openedChannel(a, "试管");
        // The seed's Gson tree belongs to the server's class loader: read it as text.
        Object channels = State.Seed.class.getField("channels").get(st.seed);
        String firstRelTag = new org.json.JSONObject(channels.toString()).getJSONObject("93")
                .getJSONArray("relTags").getJSONObject(0).getString("tag1");
        assertEquals(firstRelTag, ((TextView) HomeTests.view(channel, R.id.channel_tag1)).getText().toString());

        // "备孕检查" has no subject: the subject bar hides, and shows again for the next tag that has one.
        View subjectBar = HomeTests.view(channel, R.id.home_subject_bar);
        HomeTests.view(channel, R.id.channel_icon).performClick();
        pick(a, "备孕检查");
        AppTests.idleUntil("no subject", () -> subjectBar.getVisibility() == View.GONE);

        // "孕吐" is the picker's label for the tag "孕吐"; the rows and subject follow it.
        HomeTests.view(channel, R.id.channel_icon).performClick();
        pick(a, "孕吐");
        TextView subject = HomeTests.view(channel, R.id.subject_name);
        AppTests.idleUntil("rows for 孕吐", () -> "今日专题-孕吐".contentEquals(subject.getText()));
        assertEquals(View.VISIBLE, subjectBar.getVisibility());
        ViewGroup posts = HomeTests.view(channel, R.id.home_circle_container);
        TextView firstPost = posts.getChildAt(0).findViewById(R.id.moment_content);
        assertTrue(firstPost.getText().toString(), firstPost.getText().toString().contains("孕吐"));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTests.idleUntil("home again", () -> HomeTests.fragment(a, NewHomeFragment.class) != null);
        assertNull(HomeTests.fragment(a, ChannelFragment.class));
        assertFalse(a.isFinishing());
    }

    @Test
    public void profileWikiOpensTheChannelWithThePickerWhoseValueIsSent() {
        HomeTests.guest();
        HomeTests.login(512);
        MainActivity a = HomeTests.main().get();
        ProfileFragment profile = HomeTests.fragment(a, ProfileFragment.class);
        HomeTests.view(profile, R.id.profile_wiki).performClick();
        ChannelFragment channel = openedChannel(a, "备孕");
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem());

        // The label "试管婴儿" stands for the value "试管": the value is what the rows are asked by.
        Intent result = pick(a, "试管婴儿");
        assertEquals("试管", ((com.zalbera.baby.model.Tags) result.getSerializableExtra(Intent.EXTRA_RETURN_RESULT)).getTag2());
        TextView subject = HomeTests.view(channel, R.id.subject_name);
        AppTests.idleUntil("rows for 试管", () -> "今日专题-试管".contentEquals(subject.getText()));
    }
}
