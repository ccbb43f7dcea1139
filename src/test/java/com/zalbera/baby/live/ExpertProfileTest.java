/*
 * An expert's profile, opened from a course's expert card: the header and intro from the server,
 * the follow toggle, the expert's rooms with join, and the expert's answers.
 */
package com.zalbera.baby.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.expert.ExpertProfileActivity;
import com.zalbera.baby.mvp.expert.live.ExpertLiveListFragment;
import com.zalbera.baby.mvp.expert.qa.ExpertQaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.State;

/**
 * Each step waits for the server-backed view to change and then checks the matching record in
 * State.
 */
@RunWith(AppTestRunner.class)
public class ExpertProfileTest {

    @Test
    public void profileShowsInfoFollowsListsRoomsAndAnswers() {
        State st = AppTests.server();
        User me = AppTests.login("18008000005");
        // The server-side user behind the session, used to check the follow and the enrolment.
        State.User u = st.users.get(Integer.parseInt(me.userId));
        // User 10001 in State serves as the expert, and every expectation below is derived from
        // that record.
        State.User expert = st.users.get(10001);
        // The expert id is passed as a String, built here by concatenation.
        ExpertProfileActivity profile = Robolectric.buildActivity(ExpertProfileActivity.class,
                LiveViews.startedBy(a -> ExpertProfileActivity.start(a, "" + expert.id))).setup().get();
        TextView nick = profile.findViewById(R.id.expert_nick);
        // The header loads asynchronously; the other header fields are asserted only after the
        // nickname has arrived.
        AppTests.idleUntil("doctor info", () -> expert.nickname.equals(nick.getText().toString()));
        // The fans label is a fixed prefix followed by the size of the server's follower list for
        // this expert.
        assertEquals("粉丝 " + st.followersOf(expert).size(), ((TextView) profile.findViewById(R.id.expert_fans_count)).getText().toString());
        assertEquals(expert.specialty, ((TextView) profile.findViewById(R.id.intro_spec)).getText().toString());
        assertEquals(expert.summary, ((TextView) profile.findViewById(R.id.intro_intro)).getText().toString());

        // The follow CheckBox's text tracks the server state, and each click toggles it.
        CheckBox follow = profile.findViewById(R.id.expert_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        AppTests.idleUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        assertTrue(st.follows(u, expert));
        follow.performClick();
        AppTests.idleUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        // Unfollowing again leaves this user not following the expert once the test ends.
        assertTrue(!st.follows(u, expert));

        profile.findViewById(R.id.expert_radio_live).performClick();
        RecyclerView rooms = AppTests.recycler(LiveViews.fragment(profile.getSupportFragmentManager(), ExpertLiveListFragment.class).getView());
        // The rooms list counts every room where the expert is either the expertId or the
        // serverId.
        long hosted = st.rooms.values().stream().filter(r -> r.expertId == expert.id || r.serverId == expert.id).count();
        // The row count is polled until it equals that server-side count.
        AppTests.idleUntil("expert rooms", () -> rooms.getAdapter().getItemCount() == hosted);
        // Room 1 has ended, so joining it shows the replay label on the join button.
        State.Room ended = st.rooms.get(1);
        ((TextView) LiveViews.row(rooms, ended.title).findViewById(R.id.live_join)).performClick();
        AppTests.idleUntil("joined", () -> "回放中".equals(((TextView) LiveViews.row(rooms, ended.title)
                .findViewById(R.id.live_join)).getText().toString()));
        // The join click enrolled this user in the ended room on the server.
        assertTrue(st.enrolled(u, ended));

        profile.findViewById(R.id.expert_radio_qa).performClick();
        RecyclerView answers = AppTests.recycler(LiveViews.fragment(profile.getSupportFragmentManager(), ExpertQaFragment.class).getView());
        // Answers are counted by doctorId against the expert's id.
        long answered = st.qas.values().stream().filter(q -> q.doctorId == expert.id).count();
        // Checking for at least one answer keeps the following wait from passing with two empty
        // counts.
        assertTrue(answered > 0);
        AppTests.idleUntil("answers", () -> answers.getAdapter().getItemCount() == answered);
    }
}
