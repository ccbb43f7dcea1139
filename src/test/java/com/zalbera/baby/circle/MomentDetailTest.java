/*
 * A moment's detail as another user opens it from a list: the body and counts the server holds,
 * an empty comment refused, a sent comment counted and listed (and its author told), the author's
 * profile, and a share through the share sheet that earns the day's share points. A comment
 * counted before the detail arrives leaves the server's count.
 */
package com.zalbera.baby.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

@RunWith(AppTestRunner.class)
public class MomentDetailTest {

    @Test
    public void detailShowsTheMomentTakesACommentAndSharesForPoints() {
        User author = AppTests.login("13600060003");
        // The author posts through the API, and then a different user logs in to read the moment.
        BBSMoment posted = RetrofitClient.getInstance().submitMoment(author.userId, "怀孕", "六号详情页",
                "<p>详情正文六号</p>", "", author.userToken).blockingFirst().data;
        User reader = AppTests.login("13600060004");
        State st = AppTests.server();
        // The reader's points are read from the server before the share.
        int pointsBefore = st.users.get(Integer.parseInt(reader.userId)).points;

        BBSMomentDetailActivity detail = open(posted.id);
        // The title appears once the detail has arrived.
        AppTests.idleUntil("detail", () -> "六号详情页".equals(text(detail, R.id.detail_title)));
        assertEquals(author.nickname, text(detail, R.id.detail_nick));
        assertEquals("0", text(detail, R.id.detail_cmt_count));
        // The body is a WebView two layers down inside the content container, and its loaded HTML
        // must contain the posted paragraph.
        WebView body = (WebView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.detail_content)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(body).getLastLoadData().data.contains("<p>详情正文六号</p>"));
        // Opening the moment once counts one view on the server.
        assertEquals(1, st.posts.get(posted.id).viewCount);
        // Related: other moments of the same type and the banner under a moment.
        long sameType = st.posts.values().stream().filter(p -> p.id != posted.id && "怀孕".equals(p.type)
                && State.Post.POST.equals(p.kind)).count();
        // Up to five other moments of the same type are listed.
        ViewGroup related = detail.findViewById(R.id.rel_qa_container);
        AppTests.idleUntil("related", () -> related.getChildCount() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_container).getVisibility());
        assertEquals(Math.min(5, sameType), related.getChildCount());
        // The banner pages under a moment match the server's banners for 4.
        assertEquals(st.banners(4).size(), AppTests.pages(detail.findViewById(R.id.rel_banner_viewpager)));

        EditText edit = detail.findViewById(R.id.normal_edit);
        // Text that is only spaces counts as empty: it is refused with a toast and nothing is
        // stored.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, st.commentCount(State.Comment.POST, posted.id));

        edit.setText("六号的评论");
        // The send action on the keyboard submits the comment.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView rows = MomentListTest.recycler(detail, R.id.listview);
        // The list then has two rows, the header and the new comment.
        AppTests.idleUntil("comment listed", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("六号的评论", MomentListTest.rowText(rows, 1, R.id.comment_content));
        assertEquals("1", text(detail, R.id.detail_cmt_count));
        // The input box is emptied after the comment is sent.
        assertEquals("", edit.getText().toString());
        assertTrue(st.msgs.stream().anyMatch(m -> m.userId == Integer.parseInt(author.userId)
                && m.json.contains("\"bizId\":\"" + posted.id + "\"")));

        // Tapping the author's avatar opens the profile screen.
        detail.findViewById(R.id.detail_avatar).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        // Share to WeChat (installed) from the share sheet: the day's first moment share earns points.
        PackageInfo wechat = new PackageInfo();
        // The same package name as in the circle rules lets the share through that app go ahead.
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ((TitleLayout) detail.findViewById(R.id.title)).getTitleRightTextView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        AppTests.idleUntil("share points", () -> ShadowToast.getTextOfLatestToast().startsWith("花生壳加"));
        int total = st.users.get(Integer.parseInt(reader.userId)).points;
        // The reader's first moment share of the day adds 10 points on the server.
        assertEquals(pointsBefore + 10, total);
        // The toast shows the points added and the new total.
        assertEquals("花生壳加10,总花生壳" + total, ShadowToast.getTextOfLatestToast());
        // The local task record counts one share today.
        assertEquals(1, DBManager.getInstance().getTaskRecord(Integer.parseInt(reader.userId),
                TimeUtil.getCurrentDate()).shareMomentCount);
    }

    @Test
    public void aCommentSentBeforeTheDetailArrivesLeavesTheServersCount() {
        AppTests.login("13600060009");
        State st = AppTests.server();
        State.Post post = st.postsNewest(State.Post.POST).get(0);
        // start() needs an activity to launch from, and the intent it starts is then used to build
        // the detail.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BBSMomentDetailActivity.start(host, String.valueOf(post.id));
        // Created only: setup() idles the looper, which could let the detail in first.
        ActivityController<BBSMomentDetailActivity> screen = Robolectric.buildActivity(
                BBSMomentDetailActivity.class, shadowOf(host).getNextStartedActivity()).create();
        // The detail is created but not yet started, so no detail answer can have arrived.
        BBSMomentDetailActivity detail = screen.get();

        // A comment success is reported, here with null, before the detail exists.
        detail.onSendCommentSuccess(null);
        // Finishing the lifecycle lets the detail load.
        screen.start().resume().visible();
        // The author's nickname appearing shows that the detail has arrived.
        AppTests.idleUntil("detail", () -> st.users.get(post.userId).nickname.equals(text(detail, R.id.detail_nick)));
        // The shown count is the server's count, with nothing added for the early success.
        assertEquals(String.valueOf(st.commentCount(State.Comment.POST, post.id)), text(detail, R.id.detail_cmt_count));
    }

    /**
     * Goes through start() so the intent carries what the detail screen reads, then builds the
     * screen with full setup.
     */
    static BBSMomentDetailActivity open(int id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BBSMomentDetailActivity.start(host, String.valueOf(id));
        return Robolectric.buildActivity(BBSMomentDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    static String text(Activity a, int id) {
        // Reads the text of a TextView by id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
