/*
 * The rules the live jobs rest on: a room's state comes from its start and end times; short of
 * points, enrolling takes nothing and raises the points dialog, and a series enrolment takes only
 * the price the screen computes; messages come after the cursor, oldest first; only the room's
 * hosts post to the lecture, only enrolled users read and discuss.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.BaseResponse;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.livedetail.detail.LiveDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.Observable;
import server.State;

/**
 * Most rules are checked against the API's response codes, with the screen used only for the
 * points dialog.
 */
@RunWith(AppTestRunner.class)
public class LiveRulesTest {

    @Test
    public void roomStateFollowsStartAndEndTimes() {
        AppTests.login("18008000011");
        // An empty keyword with page 1 and size 20 is expected to return every room in State.
        List<LiveRoom> rooms = RetrofitClient.getInstance().getLiveRoomList("", 1, 20).blockingFirst().data;
        long now = System.currentTimeMillis();
        assertEquals(AppTests.server().rooms.size(), rooms.size());
        for (LiveRoom r : rooms) {
            // Before the start time a room is upcoming, from start to end inclusive it is live,
            // and after the end it has ended: with start 1000, end 2000 and now 2000 it is live.
            String want = now < r.startTime ? "未开始" : now <= r.endTime ? "直播中" : "已结束";
            assertEquals(r.title, want, r.getStatusString());
        }
        // distinct keeps first-seen order, so a live room must come before any upcoming room and
        // an upcoming room before any ended one.
        assertEquals(List.of("直播中", "未开始", "已结束"), rooms.stream().map(LiveRoom::getStatusString).distinct()
                .collect(Collectors.toList()));
    }

    @Test
    public void shortOfPointsNothingIsTakenAndSeriesPriceMustBeTheComputedOne() {
        State st = AppTests.server();
        User me = AppTests.login("18008000012");
        State.User u = st.users.get(Integer.parseInt(me.userId));
        State.Room dear = st.rooms.get(4);
        // Adds price minus one minus the balance, which may be negative, so the balance ends
        // exactly one short: price 30, balance 50 adds -21, leaving 29.
        st.addPoints(u, dear.consumePoint - 1 - u.points, "测试");
        int points = u.points;

        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                LiveViews.startedBy(a -> LiveDetailActivity.start(a, dear.roomId))).setup().get();
        AppTests.idleUntil("room info", () -> LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailFragment.class) != null
                && LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailFragment.class).getView() != null);
        LiveViews.fragment(detail.getSupportFragmentManager(), LiveDetailFragment.class).getView()
                .findViewById(R.id.enter_room).performClick();
        // The dialog's message view must contain the not-enough-points text.
        AppTests.idleUntil("points dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : d.findViewById(R.id.dialog_msg);
            return msg != null && msg.getText().toString().contains("花生壳不足");
        });
        // Nothing was enrolled or taken.
        assertFalse(st.enrolled(u, dear));
        assertEquals(points, u.points);

        // Series 2 holds rooms 4 and 5: the screen sends the series price, or a room's own price.
        State.Group series = st.groups.get(dear.groupId);
        // The series' room ids, joined by commas as the screen sends them.
        String ids = st.roomsOf(series).stream().map(r -> "" + r.roomId).collect(Collectors.joining(","));
        // Still one point short of the room alone, and so of the series, the series enrolment
        // fails with "-50".
        assertEquals("-50", code(RetrofitClient.getInstance().enroleLiveRoom2(me.userToken, me.userId, ids, "" + series.consumePoint)));
        st.addPoints(u, 100, "测试");
        // With points enough, a price other than the computed one is refused with "-1", a negative
        // one included.
        assertEquals("-1", code(RetrofitClient.getInstance().enroleLiveRoom2(me.userToken, me.userId, ids, "1")));
        assertEquals("-1", code(RetrofitClient.getInstance().enroleLiveRoom2(me.userToken, me.userId, ids, "-5")));
        // The refused calls took nothing.
        assertEquals(points + 100, u.points);
        assertEquals("0", code(RetrofitClient.getInstance().enroleLiveRoom2(me.userToken, me.userId, ids, "" + series.consumePoint)));
        assertEquals(points + 100 - series.consumePoint, u.points);
        // A successful series enrolment covers every room of the series.
        assertTrue(st.roomsOf(series).stream().allMatch(r -> st.enrolled(u, r)));
    }

    @Test
    public void messagesComeAfterTheCursorOldestFirst() {
        State st = AppTests.server();
        // Room 3 receives three texts from its host, in order.
        State.Room room = st.rooms.get(3);
        User host = LiveTests.signInAs(room.expertId);
        for (String text : new String[]{"一", "二", "三"}) {
            assertEquals("0", code(RetrofitClient.getInstance().sendLiveRoomMessages(host.userToken, "" + room.roomId,
                    "1", "1", "{\"text\":\"" + text + "\"}")));
        }
        // Cursor "0" returns all messages, oldest first, with rising ids.
        List<LiveMsg> all = RetrofitClient.getInstance().getLiveRoomMessages(host.userToken, "" + room.roomId, "0").blockingFirst().data;
        assertEquals(List.of("一", "二", "三"), all.stream().map(m -> m.getMessageContent().text).collect(Collectors.toList()));
        assertTrue(all.get(0).id < all.get(1).id && all.get(1).id < all.get(2).id);
        // An empty cursor returns the same count as "0".
        assertEquals(all.size(), RetrofitClient.getInstance().getLiveRoomMessages(host.userToken, "" + room.roomId, "").blockingFirst().data.size());
        // The cursor is a message id, and only messages with a later id come back: after the
        // second there is one, after the third none.
        List<LiveMsg> after = RetrofitClient.getInstance().getLiveRoomMessages(host.userToken, "" + room.roomId, "" + all.get(1).id).blockingFirst().data;
        assertEquals(1, after.size());
        assertEquals(all.get(2).id, after.get(0).id);
        assertTrue(RetrofitClient.getInstance().getLiveRoomMessages(host.userToken, "" + room.roomId, "" + all.get(2).id).blockingFirst().data.isEmpty());
    }

    @Test
    public void onlyHostsPostToTheLectureAndOnlyTheEnrolledTakePart() {
        State st = AppTests.server();
        // Room 5 is used, with its serverId as the second host.
        State.Room room = st.rooms.get(5);
        User outsider = AppTests.login("18008000013");
        String roomId = "" + room.roomId;
        // A user not enrolled can neither post to the discussion nor read the room.
        assertEquals("-1", code(RetrofitClient.getInstance().sendLiveRoomMessages(outsider.userToken, roomId, "2", "1", "{\"text\":\"你好\"}")));
        assertEquals("-1", code(RetrofitClient.getInstance().getLiveRoomMessages(outsider.userToken, roomId, "0")));

        User listener = AppTests.login("18008000014");
        assertEquals("0", code(RetrofitClient.getInstance().enroleLiveRoom(listener.userToken, listener.userId, roomId)));
        // An enrolled listener cannot post to the lecture tab or post an empty text, but can post
        // to the discussion.
        assertEquals("-1", code(RetrofitClient.getInstance().sendLiveRoomMessages(listener.userToken, roomId, "1", "1", "{\"text\":\"抢麦\"}")));
        assertEquals("-1", code(RetrofitClient.getInstance().sendLiveRoomMessages(listener.userToken, roomId, "2", "1", "{\"text\":\"\"}")));
        assertEquals("0", code(RetrofitClient.getInstance().sendLiveRoomMessages(listener.userToken, roomId, "2", "1", "{\"text\":\"提问\"}")));

        // The room's serverId user counts as a host, so a lecture post succeeds.
        User server = LiveTests.signInAs(room.serverId);
        assertEquals("0", code(RetrofitClient.getInstance().sendLiveRoomMessages(server.userToken, roomId, "1", "1", "{\"text\":\"开讲\"}")));
        List<LiveMsg> msgs = RetrofitClient.getInstance().getLiveRoomMessages(listener.userToken, roomId, "0").blockingFirst().data;
        // Other tests may have spoken in this room before: the last two are this test's.
        msgs = msgs.subList(msgs.size() - 2, msgs.size());
        // The last two messages are the discussion post (tab 2) and then the lecture post (tab 1).
        assertEquals(List.of(2, 1), msgs.stream().map(m -> m.tabType).collect(Collectors.toList()));
        // The lecture post carries the room's serverName as its nickname.
        assertEquals(room.serverName, msgs.get(1).nickname);
    }

    /** The envelope's code, also when the app's converter turns an error into an ApiException. */
    private static String code(Observable<? extends BaseResponse<?>> call) {
        // Returns the envelope's code on success, or the ApiException's mErrorCode when the call
        // fails with one.
        try {
            return call.blockingFirst().code;
        } catch (ApiException e) {
            return e.mErrorCode;
        }
    }
}
