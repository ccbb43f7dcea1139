/*
 * Message centre: what other users do (follow, reply to a post, comment on a
 * question) reaches the user's inbox on the stand-in server and the home page's unread count; the
 * message screen lists it newest first with unread marks, and a tap marks the message read (on the
 * server and in the local table) and opens its target; a second tap leaves the unread count
 * alone. Every message type routes as the code has it: 2 and 6 a course, 3 the follow list, 4 a
 * post, 5 a question, a url the web page, others nothing.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.APIInterface;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.msg.MsgActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.repository.MsgRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.State;

/**
 * Each test signs in its own mobile number (0301 and 0303 here, 0302 for the other actor), so the
 * messages one test puts in an inbox do not show up in the other test's list.
 */
@RunWith(AppTestRunner.class)
public class MessageCentreTest {

    @Test
    public void othersActionsReachTheInboxAndATapReadsAndOpensThem() {
        // The other user is signed in first through other(), which the app does not keep, and the
        // device user second through login(), so the app's session belongs to the user whose inbox
        // is checked.
        User fan = PointsViews.other("0302");
        User me = PointsViews.login("0301");
        APIInterface api = RetrofitClient.getInstance();
        // The new post's id is read from submitMoment's response data and becomes the target of
        // the other user's reply below.
        int post = api.submitMoment(me.userId, "备孕", "我的备孕日记", "<p>第一天</p>", "", me.userToken)
                .blockingFirst().data.id;
        PointsViews.check(api.submitQuestion("叶酸", "备孕", me.userId, "叶酸吃多久", "", me.userToken).blockingFirst());
        // The question's id is looked up on the server by its author's id, since this user asks
        // only this one question here.
        int qa = AppTests.server().qasNewest().stream().filter(q -> q.userId == Integer.parseInt(me.userId))
                .findFirst().get().id;
        // The follow, the reply and the question comment each add one message to this user's
        // inbox, so getIndexData reports 3 unread below.
        PointsViews.check(api.changeFollowStatus(fan.userId, me.userId, fan.userToken).blockingFirst());
        PointsViews.check(api.sendBBSComment(String.valueOf(post), fan.userId, 1, "", "加油", fan.userToken).blockingFirst());
        PointsViews.check(api.commentQA(String.valueOf(qa), fan.userId, "1", fan.userToken, "三个月").blockingFirst());
        assertEquals(3, api.getIndexData(me.userId, 0).blockingFirst().data.unreadMsg2);
        // The home page's count is set by hand to the server's 3, so that the tap below shows it
        // going from 3 to 2.
        InitManager.getInstance().unreadCount = 3;

        MsgActivity screen = open();
        RecyclerView list = PointsViews.recycler(screen.findViewById(R.id.msg_recycler));
        String nick = PointsViews.server(fan).nickname;
        // The list is newest first, so the question comment (the last action) is row 0 and the
        // follow (the first) is row 2.
        assertEquals(Arrays.asList(nick + "评论了你的问题：三个月", nick + "回复了你的内容", nick + "关注了你"),
                PointsViews.texts(list, R.id.msg_content));
        for (View row : PointsViews.rows(list)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.msg_read_flag).getVisibility());
        }

        // Row 0 is the question comment, so the tap starts QADetailActivity with the question id
        // as an int extra.
        PointsViews.rows(list).get(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(qa, opened.getIntExtra("id", 0));
        // The tap lowers the local count from 3 to 2 and hides the row's unread flag at once.
        assertEquals(2, InitManager.getInstance().unreadCount);
        assertEquals(View.GONE, PointsViews.rows(list).get(0).findViewById(R.id.msg_read_flag).getVisibility());
        // Tapped again, the message already read leaves the unread count as it is.
        PointsViews.rows(list).get(0).performClick();
        assertEquals(QADetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, InitManager.getInstance().unreadCount);
        // Marking the message read on the server happens asynchronously, so this polls until
        // getIndexData also reports 2.
        AppTests.idleUntil("read on the server", () -> api.getIndexData(me.userId, 0).blockingFirst().data.unreadMsg2 == 2);

        // Opened again, the list keeps the local read mark.
        RecyclerView again = PointsViews.recycler(open().findViewById(R.id.msg_recycler));
        // A new screen lists the messages again, and row 0 is shown as read from the local table;
        // row 1 was never tapped, so it stays unread.
        List<View> rows = PointsViews.rows(again);
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.msg_read_flag).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.msg_read_flag).getVisibility());
    }

    /**
     * Messages of every type are put straight into the server state, and each row is then tapped
     * to check which screen it opens.
     */
    @Test
    public void eachMessageTypeOpensItsTarget() {
        User me = PointsViews.login("0303");
        int id = Integer.parseInt(me.userId);
        State st = AppTests.server();
        // The seven messages are added while holding the State's monitor, so code that
        // synchronizes on the same object sees either none of them or all of them.
        synchronized (st) {
            // The messages are added oldest first and the list shows them newest first. Row 0 is
            // type 2 (id 5), row 1 is type 6 (id 6), row 2 is type 3, row 3 is type 4 (id "3"),
            // row 4 is type 5 (id 2), row 5 is the url message and row 6 is this type 7.
            st.addMsg(id, "未知", "type 7", 7, "1");
            // This message has type 4 but also a url, and the url decides: the row opens the web
            // page, not a post, with the first text argument as its title.
            st.addMsg(id, "网页", "url", 4, "1").url = "https://app.example/page/notice";
            st.addMsg(id, "问答", "type 5", 5, "2");
            st.addMsg(id, "内容", "type 4", 4, "3");
            // The follow row's bizId is not passed on; FollowFansActivity gets the signed-in
            // user's own id with isFollow false.
            st.addMsg(id, "关注", "type 3", 3, "10001");
            st.addMsg(id, "新直播", "type 6", 6, "6");
            st.addMsg(id, "直播", "type 2", 2, "5");
        }
        MsgActivity screen = open();
        RecyclerView list = PointsViews.recycler(screen.findViewById(R.id.msg_recycler));
        List<View> rows = PointsViews.rows(list);
        // All seven rows are bound because rows() lays the window out 5000 pixels tall.
        assertEquals(7, rows.size());

        // Course targets carry "id" as an int, while the post target on row 3 carries it as a
        // String.
        assertEquals(5, tap(screen, rows.get(0), LiveDetailActivity.class).getIntExtra("id", 0));
        assertEquals(6, tap(screen, rows.get(1), LiveDetailActivity.class).getIntExtra("id", 0));
        Intent follow = tap(screen, rows.get(2), FollowFansActivity.class);
        assertFalse(follow.getBooleanExtra("isFollow", true));
        assertEquals(me.userId, follow.getStringExtra("userId"));
        assertEquals("3", tap(screen, rows.get(3), BBSMomentDetailActivity.class).getStringExtra("id"));
        assertEquals(2, tap(screen, rows.get(4), QADetailActivity.class).getIntExtra("id", 0));
        Intent web = tap(screen, rows.get(5), WebViewActivity.class);
        assertEquals("https://app.example/page/notice", web.getStringExtra("url"));
        assertEquals("网页", web.getStringExtra("title"));
        // Type 7 is not routed, so tapping it starts no activity.
        rows.get(6).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Every tapped message is read, here and on the server.
        AppTests.idleUntil("all read", () -> st.unreadCount(st.users.get(id)) == 0);
        AppMsg first = new AppMsg();
        // The last message in the server list is the type 2 message added last (row 0).
        // hasReadedFlag is given an AppMsg that has only this id set.
        first.id = st.msgs.get(st.msgs.size() - 1).id;
        assertTrue(MsgRepository.getInstance().hasReadedFlag(first));
    }

    /**
     * open() builds the screen through setup() and waits until at least one row is bound, so
     * callers can read rows at once; it suits only an inbox that has messages.
     */
    private static MsgActivity open() {
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup().get();
        RecyclerView list = PointsViews.recycler(a.findViewById(R.id.msg_recycler));
        AppTests.idleUntil("messages", () -> !PointsViews.rows(list).isEmpty());
        return a;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each tap checks only the activity
     * that this click started.
     */
    private static Intent tap(MsgActivity screen, View row, Class<?> target) {
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }
}
