/*
 * The group hub, opened as the home card's "more" opens it: my series and all series; a series
 * the user holds plays the voice messages of its rooms in series order, another opens its first
 * room's detail on the series tab.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.livedetail.livegroupdetail.LiveGroupDetailActivity;
import com.zalbera.baby.mvp.livedetail.livegroupdetail.LiveGroupTabFragment;
import com.zalbera.baby.mvp.livedetail.livegroupdetail.LiveGroupTabFragment2;
import com.zalbera.baby.mvp.liveroom.AppVoicePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import server.State;

/**
 * Messages are sent and the series bought through RetrofitClient directly, and only the hub itself
 * is driven through its views.
 */
@RunWith(AppTestRunner.class)
public class GroupHubTest {

    @Test
    public void heldSeriesPlaysItsVoicesInOrderOtherOpensItsFirstRoom() {
        State st = AppTests.server();
        // Series 2 is the held one; roomsOf gives its rooms in series order, r1 first.
        State.Group held = st.groups.get(2);
        State.Room r1 = st.roomsOf(held).get(0);
        State.Room r2 = st.roomsOf(held).get(1);
        // The host speaks in the later room first; the series still plays in room order.
        User host = LiveTests.signInAs(r2.expertId);
        String late = st.publicBase + "/media/hub-late.amr";
        String early = st.publicBase + "/media/hub-early.amr";
        // Tab "1" and type "3" post a voice clip to the lecture, as LiveRoomTest's type list
        // shows; the later room is posted to first.
        RetrofitClient.getInstance().sendLiveRoomMessages(host.userToken, "" + r2.roomId, "1", "3",
                "{\"url\":\"" + late + "\",\"duration\":1}").blockingFirst();
        RetrofitClient.getInstance().sendLiveRoomMessages(host.userToken, "" + r1.roomId, "1", "3",
                "{\"url\":\"" + early + "\",\"duration\":1}").blockingFirst();

        // The listener gets 100 extra points so the series price can be paid.
        User me = AppTests.login("18008000004");
        st.addPoints(st.users.get(Integer.parseInt(me.userId)), 100, "测试");
        // Enrols both rooms at the series price through the API; code "0" means success.
        assertEquals("0", RetrofitClient.getInstance().enroleLiveRoom2(me.userToken, me.userId,
                r1.roomId + "," + r2.roomId, "" + held.consumePoint).blockingFirst().code);
        // Every media source reports a 1000 ms duration, so each clip ends once the main looper
        // has advanced past one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The controller is kept so that the hub can be destroyed at the end of the test.
        ActivityController<LiveGroupDetailActivity> controller = Robolectric.buildActivity(LiveGroupDetailActivity.class,
                LiveViews.startedBy(LiveGroupDetailActivity::start)).setup();
        LiveGroupDetailActivity hub = controller.get();
        AppTests.idleUntil("groups", () -> LiveViews.fragment(hub.getSupportFragmentManager(), LiveGroupTabFragment.class) != null);
        RecyclerView mine = AppTests.recycler(LiveViews.fragment(hub.getSupportFragmentManager(), LiveGroupTabFragment.class).getView());
        // My series lists only the held series.
        assertEquals(1, mine.getAdapter().getItemCount());
        View row = LiveViews.row(mine, held.name);
        assertEquals("已报名", ((TextView) row.findViewById(R.id.isEnrole)).getText().toString());
        row.performClick();
        // Clicking the held series starts playback, and the first URL must be the earlier room's
        // clip even though it was posted last.
        AppTests.idleUntil("first voice", () -> AppVoicePlayer.getInstance().isPlaying());
        assertEquals(early, AppVoicePlayer.getInstance().getUrl());
        // Advancing 1100 ms runs past the first clip's 1000 ms, so the player moves on to the next
        // clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppTests.idleUntil("second voice", () -> late.equals(AppVoicePlayer.getInstance().getUrl())
                && AppVoicePlayer.getInstance().isPlaying());

        // The series plays out (other tests may have added voices), so no download of it is left
        // to land in a later test.
        AppTests.idleUntil("series played out", () -> {
            // Each poll advances the looper by 500 ms; an empty URL means the player has run out
            // of clips.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return AppVoicePlayer.getInstance().getUrl().isEmpty();
        });

        // Switches to the all-series tab.
        hub.findViewById(R.id.xiliekelist).performClick();
        RecyclerView all = AppTests.recycler(LiveViews.fragment(hub.getSupportFragmentManager(), LiveGroupTabFragment2.class).getView());
        // All series lists every group in State.
        assertEquals(st.groups.size(), all.getAdapter().getItemCount());
        // Series 1 is not held by this user, so its row shows the not-enrolled label.
        State.Group other = st.groups.get(1);
        View otherRow = LiveViews.row(all, other.name);
        assertEquals("未报名", ((TextView) otherRow.findViewById(R.id.isEnrole)).getText().toString());
        otherRow.performClick();
        // peekNextStartedActivity leaves the Intent queued while polling, so
        // getNextStartedActivity can take it afterwards.
        AppTests.idleUntil("first room", () -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens on the series' first room, passed as the int extra "id".
        assertEquals(st.roomsOf(other).get(0).roomId, detail.getIntExtra("id", 0));
        // The test expects the extra "from" to be 1 when the detail is opened from the hub.
        assertEquals(1, detail.getIntExtra("from", 0));
        // Destroying the hub ends its lifecycle before the next test runs.
        controller.pause().stop().destroy();
    }
}
