/*
 * Share sheet: the share dialog hands the chosen app to ShareUtil, whose
 * ShareSDK stand-in reports the share complete or cancelled (or the app missing, also once
 * uninstalled); a completed share of a question earns the question-share points once a day, kept
 * in the local task table and on the stand-in server, which pays each kind (post, course,
 * question, app) once a day.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.APIInterface;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.model.VarPoint;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * Both tests award points and read them back from the server state. One goes through the share
 * dialog on a question's detail screen, and the other calls the share-points API directly for each
 * kind.
 */
@RunWith(AppTestRunner.class)
public class ShareSheetTest {

    @Test
    public void aShareCompletesOrCancelsAndAQuestionShareEarnsOnceADay() {
        // WeChat has to be present before any share. Without it, every WeChat share would end in
        // the install-client toast, and the uninstall step at the end would have nothing to
        // remove.
        PointsViews.installWechat();
        User me = PointsViews.login("0601");
        State.User server = PointsViews.server(me);
        // `server` is the live server-side record, so later reads of `server.points` show each
        // award without a fetch. Every points check below is made relative to this starting value.
        int before = server.points;
        QADetailActivity a = Robolectric.buildActivity(QADetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QADetailActivity.class).putExtra("id", 1)).setup().get();
        String description = AppTests.server().qas.get(1).description;
        View decor = a.getWindow().getDecorView();
        // The question loads asynchronously. Each poll forces a layout so the description's text
        // view can be found before the share button is used.
        AppTests.idleUntil("question", () -> {
            PointsViews.layout(decor);
            return PointsViews.textView(decor, description) != null;
        });

        // The property makes the share report a cancel. Clearing it in `finally` keeps it out of
        // the later shares and other tests, even if the share throws.
        System.setProperty("stub.share.cancel", "true");
        try {
            share(a, R.id.share_weixin);
        } finally {
            System.clearProperty("stub.share.cancel");
        }
        assertEquals("用户取消分享", ShadowToast.getTextOfLatestToast());
        // Only WeChat was installed, so a QQ share ends in the install-client toast and pays
        // nothing.
        share(a, R.id.share_qq);
        assertEquals("请安装或升级QQ客户端", ShadowToast.getTextOfLatestToast());
        // Tapping beside the sheet closes it and shares nothing.
        ShadowToast.reset();
        ((TitleLayout) a.findViewById(R.id.title)).getTitleRightTextView().performClick();
        // `share_bg` is the sheet's backdrop. Because toasts were reset just before, a null latest
        // toast after idling proves the dismissal showed nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_bg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.points);

        share(a, R.id.share_weixin);
        // The award comes back from a request, so one idle is not enough. The test polls until the
        // points toast appears.
        AppTests.idleUntil("share points", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("花生米加"));
        assertEquals(before + 10, server.points);
        // The toast carries the gain of 10 and the new total, read here from the server record.
        assertEquals("花生米加10,总花生米" + server.points, ShadowToast.getTextOfLatestToast());
        // Today's local task record, keyed by the numeric user id, counts exactly one question
        // share.
        assertEquals(1, DBManager.getInstance().getTaskRecord(Integer.parseInt(me.userId), TimeUtil.getCurrentDate()).shareQACount);

        share(a, R.id.share_moment);
        // The repeat share pays nothing, so there is no points toast to wait for. The test lets
        // 500 ms pass so that any request would have landed, then checks the plain success toast
        // and the unchanged points.
        long end = System.currentTimeMillis() + 500;
        AppTests.idleUntil("a moment for a request", () -> System.currentTimeMillis() > end);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 10, server.points);

        // WeChat uninstalled: a share to it asks for the client and shares nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        // With the package deleted, the same WeChat button gives the install-client toast, and
        // points stay at `before + 10`.
        share(a, R.id.share_weixin);
        assertEquals("请安装或升级微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 10, server.points);
    }

    @Test
    public void theServerPaysEachKindOnceADay() {
        User me = PointsViews.login("0602");
        APIInterface api = RetrofitClient.getInstance();
        // Kind "105" pays 10 the first time today and 0 the second time; the other kinds pay
        // regardless of it.
        assertEquals(10, share(api, me, "105").variedPoint);
        assertEquals(0, share(api, me, "105").variedPoint);
        assertEquals(10, share(api, me, "106").variedPoint);
        assertEquals(10, share(api, me, "107").variedPoint);
        VarPoint app = share(api, me, "108");
        // Kind "108" pays 30, where the other three kinds pay 10 each.
        assertEquals(30, app.variedPoint);
        // `totalPoint` in the reply matches the server's stored points after all four awards.
        assertEquals(PointsViews.server(me).points, app.totalPoint);
        // Only paid shares write a log entry, so the repeat "105" that paid 0 adds none, leaving
        // four.
        assertEquals(4, AppTests.server().pointLogs.stream()
                .filter(l -> l.userId == PointsViews.server(me).id && "分享奖励".equals(l.pointContent)).count());
        // "109" is not a known kind, so the call surfaces an `ApiException` with code "-1". The
        // `AssertionError` is reached only if the call returns normally.
        try {
            share(api, me, "109");
            throw new AssertionError("an unknown kind was paid");
        } catch (ApiException e) {
            assertEquals("-1", e.mErrorCode);
        }
    }

    /**
     * The toast reset lets each check see only this share's toast. The title's right text opens
     * the sheet, and the idle runs the callbacks posted to the main looper.
     */
    private static void share(QADetailActivity a, int app) {
        ShadowToast.reset();
        ((TitleLayout) a.findViewById(R.id.title)).getTitleRightTextView().performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(app);
        // A missing button in the latest dialog fails here rather than as a null dereference on
        // the click.
        assertNotNull(sheet);
        sheet.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static VarPoint share(APIInterface api, User me, String kind) {
        // `blockingFirst` waits for the first emission of the request and returns its payload's
        // `data`.
        return api.sharePoint(me.userId, kind, "1").blockingFirst().data;
    }
}
