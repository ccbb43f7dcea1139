/*
 * The live room, entered with the room the detail screen holds: the host posts text, a picture
 * and a voice clip to the lecture tab; an enrolled listener sees them in order through the 2 s
 * poll, posts to the discussion tab, and plays a voice clip through AppVoicePlayer.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.liveroom.AppVoicePlayer;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomMessageAdapter;
import com.zalbera.baby.mvp.liveroom.RoomDiscussFragment;
import com.zalbera.baby.mvp.liveroom.RoomLectureFragment;
import com.zalbera.devlibrary.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.State;

/**
 * The host and then a listener open the same room, each through the open helper, and the test
 * compares the adapters' message types with what was posted.
 */
@RunWith(AppTestRunner.class)
public class LiveRoomTest {

    @Test
    public void hostPostsToLectureAndListenerSeesDiscussesAndPlays() throws Exception {
        State st = AppTests.server();
        // Room 2 is the live room, and its expert acts as the host.
        State.Room room = st.rooms.get(2);
        User host = LiveTests.signInAs(room.expertId);
        ActivityController<LiveRoomActivity> hostController = open(host, room.roomId);
        LiveRoomActivity hostRoom = hostController.get();
        RoomLectureFragment lecture = LiveViews.fragment(hostRoom.getSupportFragmentManager(), RoomLectureFragment.class);
        RoomDiscussFragment discuss = LiveViews.fragment(hostRoom.getSupportFragmentManager(), RoomDiscussFragment.class);
        // The host gets the lecture input, and the discussion input is hidden.
        assertEquals(View.VISIBLE, lecture.getView().findViewById(R.id.lecture_input_container).getVisibility());
        assertEquals(View.GONE, discuss.getView().findViewById(R.id.discuss_input_container).getVisibility());

        EditText edit = lecture.getView().findViewById(R.id.lecture_edit);
        edit.setText("大家好，今天讲叶酸");
        // The IME send action posts the text, as a keyboard send would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Two items: the local welcome line and the text just posted.
        AppTests.idleUntil("text posted", () -> types(lecture).size() == 2);

        // The granted permissions let the album and voice actions go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        lecture.getView().findViewById(R.id.lecture_album).performClick();
        // Idling lets the album click start the picker activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(hostRoom).getNextStartedActivityForResult().intent;
        File picture = LiveTests.picture();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The picked path comes back under the "select_result" extra, which the room reads to post
        // the picture.
        shadowOf(hostRoom).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        AppTests.idleUntil("picture posted", () -> types(lecture).size() == 3);

        // Switches the lecture input to voice mode, which exposes the press-to-speak button.
        lecture.getView().findViewById(R.id.lecture_voice).performClick();
        View speak = lecture.getView().findViewById(R.id.btn_press_to_speak);
        // Pressing down starts the recorder.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // LiveTests.recording returns the file the recorder writes to; the test fills it with a
        // silent AMR clip before release.
        File clip = LiveTests.recording(lecture.getView().findViewById(R.id.voice_recorder));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(LiveTests.SILENT_AMR);
        }
        // The recorder measures the clip with the wall clock, and drops clips under a second.
        Thread.sleep(1100);
        // Releasing the button stops the recording and posts the clip.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        AppTests.idleUntil("voice posted", () -> types(lecture).size() == 4);
        // The local welcome line, then the host's text, picture and voice, oldest first.
        assertEquals(List.of(1, 1, 2, 3), types(lecture));
        // Leaving the room stops its poll.
        hostController.pause().stop().destroy();

        // An enrolled listener: the lecture arrives through the poll, the input is the discussion's.
        User listener = AppTests.login("18008000003");
        // The listener is enrolled through the API, since only enrolled users read and discuss.
        RetrofitClient.getInstance().enroleLiveRoom(listener.userToken, listener.userId, "" + room.roomId).blockingFirst();
        ActivityController<LiveRoomActivity> listenerController = open(listener, room.roomId);
        LiveRoomActivity room2 = listenerController.get();
        RoomLectureFragment lecture2 = LiveViews.fragment(room2.getSupportFragmentManager(), RoomLectureFragment.class);
        RoomDiscussFragment discuss2 = LiveViews.fragment(room2.getSupportFragmentManager(), RoomDiscussFragment.class);
        // The listener has no lecture input.
        assertEquals(View.GONE, lecture2.getView().findViewById(R.id.lecture_input_container).getVisibility());
        // The 2 s poll brings the welcome line and the host's three messages.
        AppTests.idleUntil("lecture polled", () -> types(lecture2).size() == 4);
        EditText say = discuss2.getView().findViewById(R.id.discuss_edit);
        say.setText("请问什么时候开始补叶酸？");
        say.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The discussion tab holds only the new message, with no welcome line.
        AppTests.idleUntil("discussion posted", () -> types(discuss2).size() == 1);
        assertEquals("请问什么时候开始补叶酸？", items(discuss2).get(0).getMessageContent().text);

        // Position 3 is the voice clip, after the welcome, text and picture.
        LiveMsg voice = items(lecture2).get(3);
        // Registers a duration for the local file the clip downloads to, the voice directory plus
        // the file name taken from its URL, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(InitManager.getInstance().getVoiceDir()
                + FileUtil.getNameByUrl(voice.getMessageContent().url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView list = AppTests.recycler(lecture2.getView());
        // Scrolling and then laying out make the view at position 3 exist before
        // findViewByPosition.
        list.scrollToPosition(3);
        LiveViews.layout(list);
        list.getLayoutManager().findViewByPosition(3).findViewById(R.id.bubble).performClick();
        AppTests.idleUntil("voice playing", () -> AppVoicePlayer.getInstance().isPlaying());
        assertEquals(voice.getMessageContent().url, AppVoicePlayer.getInstance().getUrl());
        // The clip was downloaded to the voice directory before playing.
        assertTrue(new File(InitManager.getInstance().getVoiceDir() + FileUtil.getNameByUrl(voice.getMessageContent().url)).length() > 0);
        // Destroying the listener's room ends its poll.
        listenerController.pause().stop().destroy();
    }

    /**
     * Fetches the room info as the given user and starts the room with that LiveRoom, as the
     * detail screen does.
     */
    private static ActivityController<LiveRoomActivity> open(User user, int roomId) {
        LiveRoom info = RetrofitClient.getInstance().getLiveRoomInfo(user.userId, "" + roomId).blockingFirst().data;
        return Robolectric.buildActivity(LiveRoomActivity.class,
                LiveViews.startedBy(a -> LiveRoomActivity.start(a, info))).setup();
    }

    /**
     * Copies the tab's adapter items in adapter order.
     */
    static List<LiveMsg> items(androidx.fragment.app.Fragment tab) {
        LiveRoomMessageAdapter adapter = (LiveRoomMessageAdapter) AppTests.recycler(tab.getView()).getAdapter();
        List<LiveMsg> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    /**
     * Maps each item to its messageType: 1 for text and the welcome line, 2 for a picture, 3 for
     * voice.
     */
    static List<Integer> types(androidx.fragment.app.Fragment tab) {
        List<Integer> out = new ArrayList<>();
        for (LiveMsg m : items(tab)) {
            out.add(m.messageType);
        }
        return out;
    }
}
