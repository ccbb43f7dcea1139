/*
 * The rules the circle jobs rest on: following is a toggle (one's self and guests refused, the
 * followee told once per new follow), comments page ten at a time with later pages appended, the
 * share points come once a day for moments and trends together, and a picture whose upload
 * ticket is refused leaves the text alone and says why.
 */
package com.zalbera.baby.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.trend.detail.TrendDetailActivity;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import jp.wasabeef.richeditor.RichEditor;
import server.State;

/**
 * Each test logs in with its own number and reads the test server's state directly to check what
 * the screens and calls did.
 */
@RunWith(AppTestRunner.class)
public class CircleRulesTest {

    @Test
    public void followIsAToggle() {
        User star = AppTests.login("13600060011");
        User fan = AppTests.login("13600060012");
        State st = AppTests.server();
        // The answer's isConcerned is the new state: 1 after a follow, and 0 after the unfollow
        // that a second identical call makes.
        assertEquals(1, RetrofitClient.getInstance().changeFollowStatus(fan.userId, star.userId, fan.userToken)
                .blockingFirst().data.isConcerned);
        // fansCount goes up and down with each toggle.
        assertEquals(1, RetrofitClient.getInstance().getFamousInfo(star.userId, fan.userId).blockingFirst().data.fansCount);
        assertEquals(0, RetrofitClient.getInstance().changeFollowStatus(fan.userId, star.userId, fan.userToken)
                .blockingFirst().data.isConcerned);
        assertEquals(0, RetrofitClient.getInstance().getFamousInfo(star.userId, fan.userId).blockingFirst().data.fansCount);
        // A third call follows again. That is the second new follow counted just below.
        assertEquals(1, RetrofitClient.getInstance().changeFollowStatus(fan.userId, star.userId, fan.userToken)
                .blockingFirst().data.isConcerned);
        // A new follow tells the followee each time; an unfollow does not.
        assertEquals(2, st.msgs.stream().filter(m -> m.userId == Integer.parseInt(star.userId)
                && m.json.contains("\"type\":3")).count());

        // Following oneself is refused with -1.
        assertEquals("-1", code(RetrofitClient.getInstance().changeFollowStatus(fan.userId, fan.userId, fan.userToken)));
        // An empty user id and token are refused as needing a token.
        assertEquals(ApiException.ERROR_NEED_TOKEN, code(RetrofitClient.getInstance().changeFollowStatus("", star.userId, "")));
        // Neither refusal changed the count.
        assertEquals(1, RetrofitClient.getInstance().getFamousInfo(star.userId, fan.userId).blockingFirst().data.fansCount);
    }

    @Test
    public void commentsPageTenAtATimeNewestFirst() {
        User author = AppTests.login("13600060013");
        BBSMoment moment = RetrofitClient.getInstance().submitMoment(author.userId, "其他", "六号评论分页",
                "<p>评论分页</p>", "", author.userToken).blockingFirst().data;
        User talker = AppTests.login("13600060014");
        // Twelve comments is two more than one page holds.
        for (int i = 1; i <= 12; i++) {
            RetrofitClient.getInstance().sendBBSComment(String.valueOf(moment.id), talker.userId, 1, "",
                    "第" + i + "条", talker.userToken).blockingFirst();
        }
        // No user is logged in when the detail opens, and the comments still load.
        InitManager.getInstance().setUser(null);
        Activity detail = MomentDetailTest.open(moment.id);
        RecyclerView rows = MomentListTest.recycler(detail, R.id.listview);
        // One header row above the comments.
        AppTests.idleUntil("first page", () -> rows.getAdapter().getItemCount() == 11);
        // The count shows all twelve comments while the list holds only the first ten.
        assertEquals("12", MomentDetailTest.text(detail, R.id.detail_cmt_count));
        // Row 1, just under the header, is the newest comment.
        assertEquals("第12条", MomentListTest.rowText(rows, 1, R.id.comment_content));
        // Scrolling far past the end asks for the next page.
        rows.scrollBy(0, 100_000);
        // Thirteen rows are the header plus all twelve comments.
        AppTests.idleUntil("second page", () -> rows.getAdapter().getItemCount() == 13);
        // The new page is appended: the first row is still the newest comment and the oldest comes
        // last.
        assertEquals("第12条", MomentListTest.rowText(rows, 1, R.id.comment_content));
        assertEquals("第1条", MomentListTest.rowText(rows, 12, R.id.comment_content));
    }

    @Test
    public void sharePointsComeOnceADayForMomentsAndTrends() {
        User me = AppTests.login("13600060015");
        State st = AppTests.server();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with this name lets the share through that app go ahead under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The points are read from the server before any share.
        int start = st.users.get(Integer.parseInt(me.userId)).points;

        Activity detail = MomentDetailTest.open(1);
        AppTests.idleUntil("moment", () -> !MomentDetailTest.text(detail, R.id.detail_title).isEmpty());
        share(detail);
        // A toast starting with this text shows that the points answer has arrived.
        AppTests.idleUntil("points", () -> ShadowToast.getTextOfLatestToast().startsWith("花生壳加10"));
        assertEquals(start + 10, st.users.get(Integer.parseInt(me.userId)).points);
        // The logged-in user's local points are updated from the answer as well.
        assertEquals(start + 10, InitManager.getInstance().getUser().userPoint);

        // Again the same day, and from a trend: shared, but no second request for points.
        share(detail);
        Activity trend = Robolectric.buildActivity(TrendDetailActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        AppTests.idleUntil("trend", () -> !MomentDetailTest.text(trend, R.id.detail_nick).isEmpty());
        share(trend);
        // When no request is sent there is no answer to wait for, so the test idles for a fixed
        // time instead.
        settle();
        // The share itself still reports success.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(start + 10, st.users.get(Integer.parseInt(me.userId)).points);
        // Moment and trend shares use one daily count, and it is still one.
        assertEquals(1, DBManager.getInstance().getTaskRecord(Integer.parseInt(me.userId),
                TimeUtil.getCurrentDate()).shareMomentCount);
    }

    @Test
    public void pictureWithARefusedUploadTicketIsNotInserted() throws Exception {
        User me = AppTests.login("13600060016");
        // With an expired token on the current user, the server refuses the upload ticket.
        me.userToken = "expired-token";
        BBSPublishActivity publish = Robolectric.buildActivity(BBSPublishActivity.class).setup().get();
        RichEditor editor = publish.findViewById(R.id.publish_edit_text);
        // Waits until the editor has loaded, so that any insert would reach it.
        PublishTest.editorLoaded(editor);
        // Both permissions are granted so that the album button starts the picker straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.findViewById(R.id.publish_album).performClick();
        // The picker's intent is answered below with the chosen path list under select_result.
        Intent picker = shadowOf(publish).getNextStartedActivity();
        File picture = PublishTest.picture("refused.png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        AppTests.idleUntil("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片上传失败"));
        // The toast joins the prefix, the ticket failure text and the server's expiry message.
        assertEquals("图片上传失败: 获取上传凭证失败 登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        // No image insert was sent to the editor, so its content stays as it was.
        assertFalse(js != null && js.contains("RE.insertImage"));
        // The progress dialog is gone (the token-expiry prompt may show instead).
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.progress_msg) != null));
    }

    /** Gives any request the screens might have sent time to come back. */
    private static void settle() {
        // Twenty rounds of main-looper idling and 25 ms sleeps add up to about half a second.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption fails the test.
                throw new AssertionError(e);
            }
        }
    }

    private static void share(Activity screen) {
        ((TitleLayout) screen.findViewById(R.id.title)).getTitleRightTextView().performClick();
        // The share sheet is the latest dialog shown, and its entry for the installed app starts
        // the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
    }

    private static String code(Observable<?> call) {
        try {
            call.blockingFirst();
        } catch (RuntimeException e) {
            // The cause chain is walked because the ApiException can arrive wrapped in another
            // RuntimeException.
            Throwable t = e;
            while (t != null && !(t instanceof ApiException)) {
                t = t.getCause();
            }
            if (t != null) {
                return ((ApiException) t).mErrorCode;
            }
            // Any other failure is thrown again unchanged.
            throw e;
        }
        // Every caller expects a refusal, so an accepted call fails the test.
        fail("accepted");
        return null;
    }
}
