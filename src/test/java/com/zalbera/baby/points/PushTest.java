/*
 * Push: started as the start-up screen starts it, the Getui stand-in hands a
 * client id, which the app keeps and uploads for the signed-in user; a payload the stand-in
 * delivers (here the stand-in server's own inbox message) becomes a system notification whose
 * tap opens the target the code routes to. Each type routes like the message centre; a type the
 * code does not know posts nothing, and an empty or malformed payload is dropped.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.push.AppPushService;
import com.zalbera.baby.push.PushIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import server.State;

/**
 * Each test starts the push service the way the start-up screen does and waits for a client id
 * before it sends any payload.
 */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Test
    public void theClientIdIsUploadedAndAPayloadBecomesANotification() {
        // The other user is signed in first and the device user last, so the app's session, and
        // the client id upload, belong to the device user.
        User fan = PointsViews.other("0402");
        User me = PointsViews.login("0401");
        State.User server = PointsViews.server(me);
        // The id is cleared so that the wait below can pass only on an id produced by this start.
        InitManager.getInstance().pushId = null;
        startPush();
        // The wait passes only once the app holds a client id and the server has stored that same
        // id for the user, which proves the id was both received and uploaded.
        AppTests.idleUntil("client id uploaded", () -> InitManager.getInstance().pushId != null
                && InitManager.getInstance().pushId.equals(server.clientId));

        PointsViews.check(RetrofitClient.getInstance().changeFollowStatus(fan.userId, me.userId, fan.userToken).blockingFirst());
        // The follow appends a message to the server's list, so the last entry is that message,
        // addressed to the followed user.
        State.Msg msg = AppTests.server().msgs.get(AppTests.server().msgs.size() - 1);
        assertEquals(server.id, msg.userId);
        // The message's own json is delivered as the payload, so the notification is built from
        // exactly what the server stored.
        Notification n = deliver(msg.json);
        assertEquals("新的关注", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(msg.message, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent holds the intent a tap would start: the follow list of
        // the signed-in user with isFollow false, and with FLAG_ACTIVITY_NEW_TASK set.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FollowFansActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("isFollow", true));
        assertEquals(me.userId, open.getStringExtra("userId"));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationsRouteByType() {
        PointsViews.login("0403");
        startPush();
        // The wait for a client id makes sure the push service is running before the payloads are
        // sent.
        AppTests.idleUntil("client id", () -> InitManager.getInstance().pushId != null);

        // Each target() call clears all notifications first, so exactly one notification, the one
        // for this payload, is inspected.
        assertEquals(LiveDetailActivity.class.getName(), target("{\"type\":2,\"title\":\"t\",\"message\":\"m\",\"bizId\":\"5\"}").getComponent().getClassName());
        assertEquals(6, target("{\"type\":6,\"title\":\"t\",\"message\":\"m\",\"bizId\":\"6\"}").getIntExtra("id", 0));
        Intent post = target("{\"type\":4,\"title\":\"t\",\"message\":\"m\",\"bizId\":\"3\"}");
        assertEquals(BBSMomentDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3", post.getStringExtra("id"));
        Intent qa = target("{\"type\":5,\"title\":\"t\",\"message\":\"m\",\"bizId\":\"2\"}");
        assertEquals(QADetailActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals(2, qa.getIntExtra("id", 0));
        // A url wins over the type; the page's title is the message.
        Intent web = target("{\"type\":5,\"title\":\"t\",\"message\":\"活动\",\"bizId\":\"2\",\"url\":\"https://app.example/a\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/a", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        // An unknown type (9) is accepted by sendPayload, which returns true, yet no notification
        // is posted.
        manager().cancelAll();
        assertTrue(PushManager.getInstance().sendPayload("{\"type\":9,\"message\":\"m\"}".getBytes(StandardCharsets.UTF_8)));
        // The main looper is idled so that anything the payload queued there runs before the count
        // is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
    }

    @Test
    public void anEmptyOrMalformedPayloadIsIgnored() {
        PointsViews.login("0404");
        startPush();
        AppTests.idleUntil("client id", () -> InitManager.getInstance().pushId != null);

        manager().cancelAll();
        // Both the empty array and the non-JSON text are accepted by sendPayload, and neither
        // leads to a notification.
        assertTrue(PushManager.getInstance().sendPayload(new byte[0]));
        assertTrue(PushManager.getInstance().sendPayload("not json".getBytes(StandardCharsets.UTF_8)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, notifications().size());
    }

    /** What StartupActivity.onPermissionGranted does. */
    private static void startPush() {
        Context app = RuntimeEnvironment.getApplication();
        // initialize comes before registerPushIntentService, in the same order as at start-up.
        PushManager.getInstance().initialize(app, AppPushService.class);
        PushManager.getInstance().registerPushIntentService(app, PushIntentService.class);
    }

    /**
     * The shadow of the notification manager exposes the notifications that have been posted, for
     * counting and reading.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Has the stand-in deliver the payload and returns the one notification shown. */
    private static Notification deliver(String payload) {
        // All notifications are cancelled first, so a count of 1 means this payload produced
        // exactly one notification. It is then read under id 1, the id the app posts it with.
        manager().cancelAll();
        assertTrue(PushManager.getInstance().sendPayload(payload.getBytes(StandardCharsets.UTF_8)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
        return notifications().getNotification(1);
    }

    /**
     * The saved intent of the notification's PendingIntent is the activity that a tap would open.
     */
    private static Intent target(String payload) {
        return shadowOf(deliver(payload).contentIntent).getSavedIntent();
    }
}
