/*
 * The question-and-answer jobs as a user does them, against the stand-in server: asking with a
 * picture (and without one deleted after upload), the expert tab's list, the detail with
 * comments, related block and share, an expert's voice answer, paid listening, and the asker's
 * and the expert's own lists.
 */
package com.zalbera.baby.qa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Photo;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.ask.AskActivity;
import com.zalbera.baby.mvp.expert.ExpertProfileActivity;
import com.zalbera.baby.mvp.expert.qa.ExpertQaFragment;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.expert.qa.MainQaFragment;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.baby.mvp.mycontent.QaFragment;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.widget.VoiceRecorderView;
import com.zalbera.devlibrary.media.AudioPlayer;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.State;

/**
 * Each test signs users in by mobile, seeds questions, answers and comments straight into the
 * server's State through QaTests, then drives the real screens under Robolectric and waits with
 * AppTests.idleUntil until the screen or the server state reaches the expected point.
 */
@RunWith(AppTestRunner.class)
public class QaJobsTest {

    /** The tests leave their detail screens open: this does what those screens' onDestroy does. */
    @After
    public void releaseSharedPlayer() {
        // AudioPlayer is one instance for the whole process, so a player left by one test's detail
        // screen would otherwise carry into the next test's player list and isPlaying checks; the
        // method name onDestory is used as it stands.
        AudioPlayer.getInstance().onDestory();
    }

    @Test
    public void askWithPictureUploadsAndStoresTheQuestion() throws Exception {
        // The helper leaves the screen with type, title, description and one finished upload, so
        // only the submit remains.
        Activity ask = askWithUploadedPicture("17007000001", "试管移植后", "移植后第几天可以验孕？");
        State.User asker = QaTests.user("17007000001");

        ask.findViewById(R.id.ask_submit).performClick();
        // Submitting goes to the server asynchronously, and the screen finishing is the sign that
        // the server has answered, so the toast and the stored question are read only after it.
        AppTests.idleUntil("question stored", ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // asked lists newest first and this mobile has asked nothing else, so index 0 is the
        // question just sent.
        State.Qa q = QaTests.asked(asker).get(0);
        // Item 1 of the type dialog, chosen in the helper, is stored as this type value.
        assertEquals("试管", q.type);
        assertEquals("试管移植后", q.title);
        assertEquals("移植后第几天可以验孕？", q.description);
        // The address is passed as the assertion message so a failure shows it; it must be a files
        // address whose bytes the server really holds.
        assertTrue(q.imageUrl, q.imageUrl.contains("/files/"));
        assertNotNull(QaTests.stored(q.imageUrl));
        User app = InitManager.getInstance().getUser();
        // Reads the same question back through the app's own client: page 1, size 5, for the
        // signed-in user starts with the new id.
        assertEquals(q.id, RetrofitClient.getInstance().getQaList(app.userId, 1, 5).blockingFirst().data.get(0).id);
    }

    @Test
    public void aPictureDeletedAfterUploadIsNotAskedWith() throws Exception {
        Activity ask = askWithUploadedPicture("17007000007", "删图之后", "删掉的图片还会带上吗？");
        State.User asker = QaTests.user("17007000007");
        GridView grid = ask.findViewById(R.id.ask_photo_grid);
        // Builds the first grid cell and clicks its delete control; the adapter then shows only
        // the "add" placeholder cell as item 0.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.attach_grid_delete).performClick();
        assertEquals("add", ((Photo) grid.getAdapter().getItem(0)).url);

        ask.findViewById(R.id.ask_submit).performClick();
        AppTests.idleUntil("question stored", ask::isFinishing);
        State.Qa q = QaTests.asked(asker).get(0);
        assertEquals("删图之后", q.title);
        // With the picture gone no address is sent, so the stored question's image address is the
        // empty string.
        assertEquals("", q.imageUrl);
    }

    /**
     * Signs the member in, opens the ask screen, picks type 试管, fills title and description and
     * lets one picture, handed back as PhotoPickerActivity does, finish uploading.
     */
    private static Activity askWithUploadedPicture(String mobile, String title, String describe) throws Exception {
        AppTests.login(mobile);
        Activity ask = Robolectric.buildActivity(AskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskActivity.class)).setup().get();
        // Granted before the grid click, because that click is what needs camera and storage
        // access before it opens the picker.
        QaTests.grant("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");

        ask.findViewById(R.id.ask_type_container).performClick();
        // The type choice is a dialog holding a ListView; getView only builds a row to pass as the
        // clicked view.
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.list_list);
        // Position and id are both 1, the item the first test expects to be stored as 试管.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        ((EditText) ask.findViewById(R.id.ask_title)).setText(title);
        ((EditText) ask.findViewById(R.id.ask_describe)).setText(describe);

        GridView grid = ask.findViewById(R.id.ask_photo_grid);
        // While no picture is chosen, cell 0 is the add cell, and clicking it starts the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Runs the click's queued main-looper work so the picker start is recorded before it is
        // read.
        QaTests.idle();
        Intent picker = shadowOf(ask).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File picture = QaTests.picture(ask);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // Returns the one file path in the "select_result" list extra with RESULT_OK, as the
        // picker hands its choice back.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", chosen));
        // The upload is done when the single cell no longer holds the "add" placeholder url but
        // the uploaded address.
        AppTests.idleUntil("picture upload", () -> grid.getAdapter().getCount() == 1
                && !"add".equals(((Photo) grid.getAdapter().getItem(0)).url));
        return ask;
    }

    @Test
    public void expertTabListsPagesPraisesAndOpensDetail() {
        AppTests.login("17007000002");
        State.User viewer = QaTests.user("17007000002");
        // Seeded last, this question is the newest, so it is the first data row.
        State.Qa mine = QaTests.question(viewer, "怀孕", "孕期可以喝咖啡吗？");
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.tab_expert).performClick();
        main.findViewById(R.id.expert_radio_qa).performClick();
        // Lets the tab and radio switches attach the fragment before it is looked up.
        QaTests.idle();
        MainQaFragment fragment = QaTests.fragment((FragmentActivity) main, MainQaFragment.class);
        RecyclerView list = AppTests.recycler(fragment.getView());
        // The first page holds 5 rows.
        AppTests.idleUntil("first page", () -> QaTests.rows(list).size() == 5);
        // The banner pager shows as many pages as the server holds banners of kind 3.
        assertEquals(AppTests.server().banners(3).size(),
                AppTests.pages(fragment.getView().findViewById(R.id.banner_viewpager)));
        View first = QaTests.rows(list).get(0);
        assertEquals(mine.description, ((TextView) first.findViewById(R.id.qa_content)).getText().toString());
        // An unanswered question shows the 待回答 status.
        assertEquals("待回答", ((TextView) first.findViewById(R.id.qa_asker_status)).getText().toString());

        // Scrolling far past the end asks for the next page; the expected rows are capped by the
        // server's total, so 7 questions give 7 rows and 20 give 10.
        list.scrollBy(0, 100000);
        int total = AppTests.server().qas.size();
        AppTests.idleUntil("second page", () -> QaTests.rows(list).size() == Math.min(10, total));

        // rows rebinds every row from the adapter on each call, so after the click a fresh lookup
        // shows the new checked state.
        QaTests.rows(list).get(0).findViewById(R.id.qa_prasied_count).performClick();
        AppTests.idleUntil("praised", () -> mine.praisers.contains(viewer.id)
                && ((CheckBox) QaTests.rows(list).get(0).findViewById(R.id.qa_prasied_count)).isChecked());
        // On a question nobody praised before, one praise makes the count read 1.
        assertEquals("1", ((CheckBox) QaTests.rows(list).get(0).findViewById(R.id.qa_prasied_count)).getText().toString());
        QaTests.rows(list).get(0).findViewById(R.id.qa_prasied_count).performClick();
        // The second click takes the praise back: the praiser set empties and the box is
        // unchecked.
        AppTests.idleUntil("praise taken back", () -> mine.praisers.isEmpty()
                && !((CheckBox) QaTests.rows(list).get(0).findViewById(R.id.qa_prasied_count)).isChecked());

        QaTests.rows(list).get(0).findViewById(R.id.qa_container).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is started with the question id as an int extra "id"; -1 would mean it
        // was missing.
        assertEquals(mine.id, detail.getIntExtra("id", -1));
    }

    @Test
    public void detailShowsQuestionCommentsRelatedProfilesAndSharesOnceADay() {
        AppTests.login("17007000013");
        State.User asker = QaTests.user("17007000013");
        State.User expert = QaTests.expert("17007000023", "何医生");
        // Asker and expert sign in first so the server holds their records; the viewer signs in
        // last, so the app acts as the viewer.
        AppTests.login("17007000003");
        State.User viewer = QaTests.user("17007000003");
        State.Qa q = QaTests.question(asker, "育儿", "宝宝夜里总是醒怎么办？");
        QaTests.answered(q, expert, 20);
        // Each comment's createTime grows with its id, so 补充5 is the newest and comes first.
        for (int i = 1; i <= 5; i++) {
            QaTests.comment(q, asker, "补充" + i);
        }
        QADetailActivity detail = QaTests.detail(q.id);
        TextView content = detail.findViewById(R.id.qa_content);
        TextView commentCount = detail.findViewById(R.id.qa_comment_count);
        RecyclerView list = AppTests.recycler(detail.findViewById(R.id.qa_detail_recycler));
        // The question and the first comment page load separately; both must be in before the
        // checks.
        AppTests.idleUntil("detail and comments", () -> content.getText().length() > 0
                && QaTests.rows(list).size() == 5);
        assertEquals(q.description, content.getText().toString());
        assertEquals(asker.nickname, ((TextView) detail.findViewById(R.id.qa_asker_nick)).getText().toString());
        assertEquals("已回答", ((TextView) detail.findViewById(R.id.qa_status)).getText().toString());
        assertEquals("何医生", ((TextView) detail.findViewById(R.id.qa_answer_nick)).getText().toString());
        assertEquals("补充5", ((TextView) QaTests.rows(list).get(0).findViewById(R.id.comment_content)).getText().toString());
        ViewGroup related = detail.findViewById(R.id.rel_qa_container);
        AppTests.idleUntil("related questions", () -> related.getChildCount() > 0);
        // At most 5 related questions are shown, taken from the other questions of the same type.
        assertEquals(Math.min(5, QaTests.sameType(q).size()), related.getChildCount());
        assertEquals(AppTests.server().banners(1).size(),
                AppTests.pages(detail.findViewById(R.id.rel_banner_viewpager)));

        // The avatar clicks start profile screens carrying the asker's id as "userId" and the
        // expert's id as "expertId", both as strings.
        detail.findViewById(R.id.qa_asker_avatar).performClick();
        assertEquals(String.valueOf(asker.id), shadowOf(detail).getNextStartedActivity().getStringExtra("userId"));
        detail.findViewById(R.id.qa_answer_avatar).performClick();
        assertEquals(String.valueOf(expert.id), shadowOf(detail).getNextStartedActivity().getStringExtra("expertId"));

        CheckBox praise = detail.findViewById(R.id.qa_prasied_count);
        praise.performClick();
        AppTests.idleUntil("praised", () -> praise.isChecked() && q.praisers.contains(viewer.id));

        detail.findViewById(R.id.comment_write).performClick();
        EditText input = detail.findViewById(R.id.normal_edit);
        input.setText("我家也是这样");
        // The send action on the keyboard sends the comment, with no button involved.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The list still holds 5 rows: the first page is reloaded with the new comment on top,
        // pushing 补充1 to page two, while the count reads 6.
        AppTests.idleUntil("comment sent", () -> QaTests.rows(list).size() == 5 && "我家也是这样".equals(
                ((TextView) QaTests.rows(list).get(0).findViewById(R.id.comment_content)).getText().toString()));
        assertEquals("6", commentCount.getText().toString());
        list.scrollBy(0, 100000);
        // The next page adds the one remaining comment, making 6 rows.
        AppTests.idleUntil("second comment page", () -> QaTests.rows(list).size() == 6);

        // Sharing to this target needs its app installed on the device.
        QaTests.installQq();
        int before = viewer.points;
        // Shares twice; the single 10-point reward and single log entry show the reward is given
        // once a day, e.g. 30 points become 40, not 50.
        for (int i = 0; i < 2; i++) {
            ((TitleLayout) detail.findViewById(R.id.title)).getTitleRightTextView().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
            QaTests.idle();
        }
        AppTests.idleUntil("share points", () -> ShadowToast.showedToast("花生米加10,总花生米" + (before + 10)));
        assertEquals(before + 10, viewer.points);
        assertEquals(1, QaTests.pointLogs(viewer, "分享奖励"));
    }

    @Test
    public void expertRecordsAVoiceAnswerThatIsUploadedAndStored() throws Exception {
        AppTests.login("17007000004");
        State.User asker = QaTests.user("17007000004");
        State.Qa q = QaTests.question(asker, "备孕", "排卵试纸怎么看强阳？");
        State.User expert = QaTests.expert("17007000014", "孙医生");
        // The asker signs in to get a record, then the expert signs in last, so the app acts as
        // the expert on an open question.
        AppTests.login("17007000014");
        QaTests.grant("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        QADetailActivity detail = QaTests.detail(q.id);
        TextView status = detail.findViewById(R.id.qa_status);
        // Waits until the question has loaded, showing it still unanswered.
        AppTests.idleUntil("detail", () -> "待回答".equals(status.getText().toString()));
        View answer = detail.findViewById(R.id.comment_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());

        // An answerer's input area starts open on the text box: the first tap closes it, the
        // second opens it on the press-to-speak button.
        View input = detail.findViewById(R.id.qa_input_container);
        assertEquals(View.VISIBLE, input.getVisibility());
        answer.performClick();
        assertEquals(View.GONE, input.getVisibility());
        answer.performClick();
        QaTests.idle();
        View press = detail.findViewById(R.id.qa_press_to_speak);
        assertTrue(press.isShown());
        VoiceRecorderView recorder = detail.findViewById(R.id.voice_recorder);
        // Pressing down on press-to-speak starts recording and shows the recorder overlay.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, recorder.getVisibility());
        // Robolectric's recorder writes nothing, so a clip is written into its output file; the
        // bytes are kept to compare with the upload.
        byte[] voice = QaTests.recordInto(recorder);
        Thread.sleep(1500); // the recorder measures the hold on the wall clock
        // Releasing ends the recording, which uploads the clip and sends the answer.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

        AppTests.idleUntil("answer stored and shown", () -> "已回答".equals(status.getText().toString()));
        assertEquals(expert.id, q.doctorId);
        // The 1500 ms hold must give a duration of at least one second.
        assertTrue(q.duration >= 1);
        // The server must store exactly the bytes written into the recorder's file.
        assertArrayEquals(voice, QaTests.stored(q.audioUrl));
        assertEquals("孙医生", ((TextView) detail.findViewById(R.id.qa_answer_nick)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.qa_answer_container).getVisibility());
        assertEquals(View.GONE, answer.getVisibility());
        // The asker gets exactly one inbox message of type 5 about this question.
        assertEquals(1, QaTests.messages(asker, 5, q.id));
    }

    @Test
    public void anotherUserPaysOnceToHearTheAnswer() {
        AppTests.login("17007000005");
        State.User asker = QaTests.user("17007000005");
        State.User expert = QaTests.expert("17007000015", "周医生");
        State.Qa q = QaTests.question(asker, "怀孕", "孕早期出血要紧吗？");
        QaTests.answered(q, expert, 40);
        AppTests.login("17007000025");
        State.User listener = QaTests.user("17007000025");
        int points = listener.points;
        // Must be set up before the detail screen creates any player, or that player is not
        // caught.
        List<ShadowMediaPlayer> players = QaTests.players();
        QADetailActivity detail = QaTests.detail(q.id);
        TextView status = detail.findViewById(R.id.qa_status);
        AppTests.idleUntil("detail", () -> "已回答".equals(status.getText().toString()));
        View voice = detail.findViewById(R.id.qa_answer_voice_view);
        // The 40-second answer shows its length as 40 followed by two backticks.
        assertEquals("40``", ((TextView) voice.findViewById(R.id.play_duration)).getText().toString());

        // A listener who has not paid sees a price dialog for 10 points first.
        voice.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("播放此回答需要扣除10粒花生米,是否继续?",
                ((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        AppTests.idleUntil("audio playing", () -> players.size() == 1
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The player is given the server's full url for the stored audio path.
        assertEquals(AppTests.server().url(q.audioUrl), players.get(0).getSourceUri().toString());
        assertEquals(points - 10, listener.points);
        assertTrue(q.payers.contains(listener.id));
        // One paid play counts one listen.
        assertEquals(1, q.listenCount);
        AnimationDrawable icon = (AnimationDrawable) ((ImageView) voice.findViewById(R.id.play_icon)).getDrawable();
        assertTrue(icon.isRunning());
        // Ends playback as the player would after its one second; the player stops and the icon
        // animation stops with it.
        players.get(0).invokeCompletionListener();
        QaTests.idle();
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertFalse(((AnimationDrawable) ((ImageView) voice.findViewById(R.id.play_icon)).getDrawable()).isRunning());

        Dialog before = ShadowDialog.getLatestDialog();
        voice.performClick();
        // A second tap by a payer shows no new dialog and starts a second player without charging
        // again.
        AppTests.idleUntil("played again", () -> players.size() == 2
                && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(points - 10, listener.points);
        // Only one listening entry is logged for the two plays.
        assertEquals(1, QaTests.pointLogs(listener, "收听问答"));
    }

    @Test
    public void askersQuestionsAndExpertsAnswersListThemselves() {
        AppTests.login("17007000006");
        State.User asker = QaTests.user("17007000006");
        State.User expert = QaTests.expert("17007000016", "吴医生");
        State.Qa first = QaTests.question(asker, "备孕", "备孕要戒酒多久？");
        State.Qa second = QaTests.question(asker, "试管", "促排期间能运动吗？");
        QaTests.answered(first, expert, 15);
        // Signing in the asker again after the expert makes the app act as the asker.
        AppTests.login("17007000006");
        FragmentActivity mine = Robolectric.buildActivity(MyContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContentActivity.class)).setup().get();
        mine.findViewById(R.id.profile_radio_qa).performClick();
        QaTests.idle();
        RecyclerView asked = AppTests.recycler(QaTests.fragment(mine, QaFragment.class).getView());
        AppTests.idleUntil("my questions", () -> QaTests.rows(asked).size() == 2);
        // Newest first: the second question heads the asker's list.
        assertEquals(second.description, QaTests.text(QaTests.rows(asked).get(0), R.id.qa_content));
        // The older, answered question comes second and shows 已回答.
        assertEquals("已回答", QaTests.text(QaTests.rows(asked).get(1), R.id.qa_asker_status));

        // The expert's profile is opened with the expert's id as a string "expertId" extra.
        FragmentActivity profile = Robolectric.buildActivity(ExpertProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertProfileActivity.class)
                        .putExtra("expertId", String.valueOf(expert.id))).setup().get();
        profile.findViewById(R.id.expert_radio_qa).performClick();
        QaTests.idle();
        RecyclerView answered = AppTests.recycler(QaTests.fragment(profile, ExpertQaFragment.class).getView());
        // Only the answered question is on the expert's list, not the open one.
        AppTests.idleUntil("expert's answers", () -> QaTests.rows(answered).size() == 1);
        assertEquals(first.description, QaTests.text(QaTests.rows(answered).get(0), R.id.qa_content));
    }
}
