/*
 * The rules the question-and-answer jobs rest on: the ask screen's own checks, who hears an
 * answer free, that points are taken once, the lack-of-points (-50) path, and who may answer.
 */
package com.zalbera.baby.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.ask.AskActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;

import com.zalbera.devlibrary.media.AudioPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.Observable;
import server.State;

/**
 * Each test seeds the server's State through QaTests and checks both the screen and direct client
 * calls, with ApiException codes for the refused cases.
 */
@RunWith(AppTestRunner.class)
public class QaRulesTest {

    /** The tests leave their detail screens open: this does what those screens' onDestroy does. */
    @After
    public void releaseSharedPlayer() {
        // Same release as the other test class, so a player from one test does not carry into the
        // next.
        AudioPlayer.getInstance().onDestory();
    }

    @Test
    public void askNeedsSignInATypeAndADescription() {
        // With nobody signed in, submitting starts the login screen instead of checking the form.
        InitManager.getInstance().setUser(null);
        Activity ask = Robolectric.buildActivity(AskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskActivity.class)).setup().get();
        View submit = ask.findViewById(R.id.ask_submit);
        submit.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        // Signing in now leaves the open screen and its fields as they were; only the next submit
        // sees the user.
        AppTests.login("17007000101");
        State.User asker = QaTests.user("17007000101");
        ((EditText) ask.findViewById(R.id.ask_describe)).setText("有没有推荐的孕妇枕？");
        submit.performClick();
        // A description without a type is refused on the type first.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.ask_type_container).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.list_list);
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        ((EditText) ask.findViewById(R.id.ask_describe)).setText("   ");
        submit.performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        QaTests.idle();
        // Neither refusal finishes the screen or stores a question.
        assertFalse(ask.isFinishing());
        assertTrue(QaTests.asked(asker).isEmpty());
    }

    @Test
    public void askerAndAnswererListenFreeAndOthersPayOnce() {
        AppTests.login("17007000102");
        State.User asker = QaTests.user("17007000102");
        State.User expert = QaTests.expert("17007000112", "郑医生");
        State.Qa q = QaTests.question(asker, "育儿", "宝宝辅食先加什么？");
        QaTests.answered(q, expert, 30);
        int askerPoints = asker.points;
        int expertPoints = expert.points;

        // The asker taps the voice: no price dialog, the clip plays and nothing is taken.
        User askerApp = AppTests.login("17007000102");
        List<ShadowMediaPlayer> players = QaTests.players();
        QADetailActivity detail = QaTests.detail(q.id);
        TextView status = detail.findViewById(R.id.qa_status);
        AppTests.idleUntil("detail", () -> "已回答".equals(status.getText().toString()));
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.qa_answer_voice_view).performClick();
        AppTests.idleUntil("asker hears", () -> players.size() == 1
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The latest dialog is unchanged, so the asker was shown no price dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(AppTests.server().url(q.audioUrl), audio(q, askerApp));
        assertEquals(askerPoints, asker.points);

        // The answering expert also gets the audio with no points taken.
        User expertApp = AppTests.login("17007000112");
        assertEquals(AppTests.server().url(q.audioUrl), audio(q, expertApp));
        assertEquals(expertPoints, expert.points);

        // Lists hide the clip from who has not paid; a payer is charged on the first play only.
        User otherApp = AppTests.login("17007000122");
        State.User other = QaTests.user("17007000122");
        int otherPoints = other.points;
        QA seen = detailAs(q, otherApp);
        // Before paying, another user's detail has isPay 0 and no audio address.
        assertEquals(0, seen.isPay);
        assertEquals("", seen.audioUrl);
        assertEquals(1, detailAs(q, askerApp).isPay);
        assertEquals(AppTests.server().url(q.audioUrl), audio(q, otherApp));
        // Asking twice charges once: points drop by listenScore a single time, with one listen and
        // one log entry.
        assertEquals(AppTests.server().url(q.audioUrl), audio(q, otherApp));
        assertEquals(otherPoints - q.listenScore, other.points);
        assertEquals(1, q.listenCount);
        assertEquals(1, QaTests.pointLogs(other, "收听问答"));
        assertEquals(1, detailAs(q, otherApp).isPay);
    }

    @Test
    public void shortOfPointsGivesMinus50AndThePointsDialog() {
        AppTests.login("17007000103");
        State.User asker = QaTests.user("17007000103");
        State.User expert = QaTests.expert("17007000113", "冯医生");
        State.Qa q = QaTests.question(asker, "备孕", "AMH偏低还能自然怀孕吗？");
        QaTests.answered(q, expert, 25);
        AppTests.login("17007000123");
        State.User poor = QaTests.user("17007000123");
        QaTests.setPoints(poor, 5);
        List<ShadowMediaPlayer> players = QaTests.players();
        QADetailActivity detail = QaTests.detail(q.id);
        TextView status = detail.findViewById(R.id.qa_status);
        AppTests.idleUntil("detail", () -> "已回答".equals(status.getText().toString()));

        detail.findViewById(R.id.qa_answer_voice_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The latest dialog may be null or lack a message while the call is in flight, so both are
        // checked.
        AppTests.idleUntil("lack-of-points dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : d.findViewById(R.id.dialog_msg);
            return msg != null && "您的花生壳不足，马上赚取花生壳！".equals(msg.getText().toString());
        });
        // A refused play takes no points, adds no payer or listen and creates no player.
        assertEquals(5, poor.points);
        assertFalse(q.payers.contains(poor.id));
        assertEquals(0, q.listenCount);
        assertTrue(players.isEmpty());
    }

    @Test
    public void onlyDoctorsAndExpertsAnswerAndOnlyOpenQuestions() {
        AppTests.login("17007000104");
        State.User asker = QaTests.user("17007000104");
        State.Qa open = QaTests.question(asker, "其他", "产后多久可以运动？");
        User askerApp = AppTests.login("17007000104");
        QADetailActivity detail = QaTests.detail(open.id);
        TextView status = detail.findViewById(R.id.qa_status);
        AppTests.idleUntil("detail", () -> "待回答".equals(status.getText().toString()));
        // The asker is not an expert, so neither the answer button nor the input area is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.comment_answer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.qa_input_container).getVisibility());
        // An answer sent straight through the client by a non-expert is refused with -40.
        assertError("-40", RetrofitClient.getInstance().answerQuestion(String.valueOf(open.id), askerApp.userId,
                "http://127.0.0.1/x.amr", 3, askerApp.userToken, askerApp.userId));
        // Asking for the audio of an unanswered question is refused with -42.
        assertError("-42", RetrofitClient.getInstance().getQaAnswerAudio(String.valueOf(open.id),
                askerApp.userId, askerApp.userToken));
        assertEquals(0, open.doctorId);

        State.User expert = QaTests.expert("17007000114", "陈医生");
        User expertApp = AppTests.login("17007000114");
        QaTests.answered(open, expert, 12);
        String first = open.audioUrl;
        // A second answer to an answered question is refused with -41 and leaves the first clip in
        // place.
        assertError("-41", RetrofitClient.getInstance().answerQuestion(String.valueOf(open.id), expertApp.userId,
                "http://127.0.0.1/y.amr", 5, expertApp.userToken, expertApp.userId));
        assertEquals(first, open.audioUrl);
    }

    /**
     * Fetches the answer audio address as the given user; for an unpaid user this call is what
     * charges.
     */
    private static String audio(State.Qa q, User u) {
        return RetrofitClient.getInstance().getQaAnswerAudio(String.valueOf(q.id), u.userId, u.userToken)
                .blockingFirst().data;
    }

    private static QA detailAs(State.Qa q, User u) {
        return RetrofitClient.getInstance().getQaDetail(String.valueOf(q.id), u.userId).blockingFirst().data;
    }

    /**
     * A success fails the test; an ApiException must carry the code; any other exception,
     * including the fail, passes up unchanged.
     */
    private static void assertError(String code, Observable<?> call) {
        try {
            call.blockingFirst();
            fail("expected error " + code);
        } catch (ApiException e) {
            assertEquals(code, e.mErrorCode);
        }
    }
}
