/*
 * Follow and fan lists as the profile tab opens them (FollowFansActivity.start with isFollow and
 * the user's id): rows come from the follow graph with the viewer's own follow state, the row
 * toggle follows and unfollows, and the counts move on both sides. Mobiles start with 1361003.
 */
package com.zalbera.baby.profile;

import static com.zalbera.baby.profile.ProfileTests.follow;
import static com.zalbera.baby.profile.ProfileTests.list;
import static com.zalbera.baby.profile.ProfileTests.row;
import static com.zalbera.baby.profile.ProfileTests.rowTexts;
import static com.zalbera.baby.profile.ProfileTests.rows;
import static com.zalbera.baby.profile.ProfileTests.server;
import static com.zalbera.baby.profile.ProfileTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.follow.FollowFansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(AppTestRunner.class)
public class FollowFansTest {

    @Test
    public void listsShowTheGraphAndTheToggleChangesIt() {
        User a = signUp("13610030002");
        User b = signUp("13610030003");
        User me = AppTests.login("13610030001");
        follow(me, a);
        follow(me, b);
        follow(a, me);

        FollowFansActivity follows = open(true, me.userId);
        RecyclerView rows = list(follows.findViewById(R.id.pull_recycler));
        AppTests.idleUntil("follows", () -> rows(rows) == 2);
        List<String> first = rowTexts(rows, 0);
        assertTrue(first.toString(), first.contains(server(b).nickname));
        assertTrue(first.contains("关注 0  |  粉丝 1"));
        assertTrue(first.contains("已关注"));
        assertTrue(rowTexts(rows, 1).contains("关注 1  |  粉丝 1"));

        // Unfollow a from the list.
        CheckBox toggle = row(rows, 1).findViewById(R.id.follow_fans_follow);
        toggle.performClick();
        AppTests.idleUntil("unfollowed", () -> rowTexts(rows, 1).contains("关注"));
        assertFalse(AppTests.server().followingOf(server(me)).contains(server(a)));

        // a still follows me: my fans list has a, whom I can follow back from there.
        FollowFansActivity fans = open(false, me.userId);
        RecyclerView fanRows = list(fans.findViewById(R.id.pull_recycler));
        AppTests.idleUntil("fans", () -> rows(fanRows) == 1);
        assertTrue(rowTexts(fanRows, 0).contains(server(a).nickname));
        ((CheckBox) row(fanRows, 0).findViewById(R.id.follow_fans_follow)).performClick();
        AppTests.idleUntil("followed back", () -> rowTexts(fanRows, 0).contains("已关注"));
        assertTrue(AppTests.server().followingOf(server(me)).contains(server(a)));

        // In someone else's fans list my own row has no toggle.
        FollowFansActivity theirFans = open(false, a.userId);
        RecyclerView theirRows = list(theirFans.findViewById(R.id.pull_recycler));
        AppTests.idleUntil("their fans", () -> rows(theirRows) == 1);
        assertEquals(View.GONE, row(theirRows, 0).findViewById(R.id.follow_fans_follow).getVisibility());
    }

    @Test
    public void followCountsMoveOnBothSides() {
        User star = signUp("13610030012");
        User me = AppTests.login("13610030011");
        User mine = info(me, me);
        User theirs = info(star, me);
        assertEquals(0, theirs.isConcerned);

        follow(me, star);
        assertEquals(mine.concernCount + 1, info(me, me).concernCount);
        assertEquals(mine.fansCount, info(me, me).fansCount);
        assertEquals(theirs.fansCount + 1, info(star, me).fansCount);
        assertEquals(theirs.concernCount, info(star, me).concernCount);
        // isConcerned is the viewer's relation: I follow the star, not the other way round.
        assertEquals(1, info(star, me).isConcerned);
        assertEquals(0, info(me, star).isConcerned);

        follow(me, star);
        assertEquals(mine.concernCount, info(me, me).concernCount);
        assertEquals(theirs.fansCount, info(star, me).fansCount);
        assertEquals(0, info(star, me).isConcerned);

        // Nobody can follow themself.
        assertEquals("-1", ProfileTests.errorCode(
                RetrofitClient.getInstance().changeFollowStatus(me.userId, me.userId, me.userToken)));
    }

    /** The profile as ProfilePresenter and MyPresenter ask for it. */
    private static User info(User shown, User viewer) {
        return RetrofitClient.getInstance().getFamousInfo(shown.userId, viewer.userId).blockingFirst().data;
    }

    private static FollowFansActivity open(boolean isFollow, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class)
                .putExtra("isFollow", isFollow)
                .putExtra("userId", userId);
        return Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
    }
}
