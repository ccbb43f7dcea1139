/*
 * My courses: the rooms the user enrolled in, on the courses tab of "my content", entered from the
 * list.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.mycontent.CourseFragment;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.State;

/**
 * Runs under AppTestRunner, so AppTests.server() and AppTests.login have the server state these
 * steps read and change.
 */
@RunWith(AppTestRunner.class)
public class MyCoursesTest {

    @Test
    public void coursesTabListsEnrolledRoomsAndEntersOne() {
        State st = AppTests.server();
        User me = AppTests.login("18008000006");
        State.Room free = st.rooms.get(6);
        // Enrols through the client directly; blockingFirst waits for the answer, so the room is
        // already on the server's list when the screen asks for it.
        RetrofitClient.getInstance().enroleLiveRoom(me.userToken, me.userId, "" + free.roomId).blockingFirst();

        // The activity is built from the intent MyContentActivity.start produces, so it gets the
        // same extras as a real start.
        MyContentActivity mine = Robolectric.buildActivity(MyContentActivity.class,
                LiveViews.startedBy(MyContentActivity::start)).setup().get();
        mine.findViewById(R.id.profile_radio_course).performClick();
        // The course list lives in a CourseFragment that may sit under a child manager, so
        // LiveViews.fragment searches nested managers.
        RecyclerView list = AppTests.recycler(LiveViews.fragment(mine.getSupportFragmentManager(), CourseFragment.class).getView());
        // One row is expected because this mobile has only the one enrolment made above.
        AppTests.idleUntil("my courses", () -> list.getAdapter().getItemCount() == 1);
        // row returns null when no row shows the title, and this line then throws.
        TextView join = LiveViews.row(list, free.title).findViewById(R.id.live_join);
        assertEquals("进入直播间", join.getText().toString());
        join.performClick();
        Intent room = shadowOf(mine).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // Tapping join starts LiveRoomActivity with the room passed as the serializable extra
        // "liveRoom".
        assertEquals(free.roomId, ((LiveRoom) room.getSerializableExtra("liveRoom")).roomId);
    }
}
