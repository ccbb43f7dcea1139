/*
 * The app's start from the manifest's launcher: the splash ad and the first-run consent dialog,
 * agreeing leads to MainActivity whose four tabs show what the stand-in server answers them, and
 * refusing twice closes the app without going on.
 */
package com.zalbera.baby.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.launcher.StartupActivity;
import com.zalbera.baby.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.State;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void agreeingLeadsToMainWithEachTabShowingServerContent() {
        // A member whose sign-in was kept, so that the profile tab asks /i/user/myInfo; the name
        // and points changed on the server afterwards can only come from that answer.
        User user = AppTests.login("30300000001");
        int id = Integer.parseInt(user.userId);
        State st = AppTests.server();
        synchronized (st) {
            st.users.get(id).nickname = "启动三号";
            st.users.get(id).points = 303;
        }
        StartFlow flow = new StartFlow();
        Activity launcher = flow.launch();
        assertTrue(launcher instanceof StartupActivity);
        flow.awaitSplashAd();
        flow.agree();
        assertTrue(PrefUtil.getBoolean("PREF_PRIVACY_DIALOG"));
        flow.toMain();
        for (int i = 0; i < StartFlow.TABS.length; i++) {
            List<List<String>> expected = StartFlow.seedShown(i, st, id);
            View page = flow.openTab(i, expected);
            assertEquals("tab " + i + " shows " + StartFlow.texts(page), List.of(), StartFlow.missing(page, expected));
        }
    }

    @Test
    public void refusingConsentTwiceClosesTheApp() {
        InitManager.getInstance().setUser(null);
        StartFlow flow = new StartFlow();
        Activity launcher = flow.launch();
        flow.refuse();
        assertFalse(launcher.isFinishing());
        flow.refuse();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(PrefUtil.getBoolean("PREF_PRIVACY_DIALOG"));
    }
}
