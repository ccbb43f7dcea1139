/*
 * The app's start as a device would run it, with Robolectric as the host and the stand-in server
 * answering: the launcher activity named by the manifest's MAIN/LAUNCHER intent shows the splash
 * ad from /i/gg/get with its skip countdown and the first-run consent dialog; agreeing leads on to
 * MainActivity, whose four tabs are visited in turn once each shows what the server answered. The
 * member signed in is a seeded one whose sign-in was kept from an earlier version of the app
 * (the consent dialog still comes first), so that the profile tab loads /i/user/myInfo. Each
 * screen passed is saved as a PNG under target/start/. Not a test (the default test run leaves it
 * out); run it with
 *     mvn -B -ntp test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.zalbera.baby.start;

import android.view.View;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartFlow.SCREEN)
public class StartExample {

    /** A seeded member (暖暖妈妈). */
    private static final String MOBILE = "13800000006";

    @Test
    public void start() throws Exception {
        User user = AppTests.login(MOBILE);
        StartFlow flow = new StartFlow(new File("target/start"));
        flow.launch();
        flow.awaitSplashAd();
        flow.save("1-splash-consent");
        flow.agree();
        flow.save("2-splash-countdown");
        flow.toMain();
        if (flow.adDialog() != null) {
            flow.save("3-home-ad");
            flow.closeAd();
        }
        String[] tabs = {"home", "expert", "circle", "profile"};
        for (int i = 0; i < tabs.length; i++) {
            View page = flow.openTab(i, StartFlow.seedShown(i, AppTests.server(), Integer.parseInt(user.userId)));
            flow.save((3 + i) + "-" + tabs[i]);
            if (i == 1) {
                // The expert tab's second page: the questions.
                flow.click(R.id.expert_radio_qa);
                flow.save((3 + i) + "-" + tabs[i] + "-qa");
            } else if (i != 3) {
                // What lies below the first screen.
                for (int n = 2; n <= 3 && flow.scrollDown(page); n++) {
                    flow.save((3 + i) + "-" + tabs[i] + "-" + n);
                }
            }
        }
        System.out.println("start: screens saved under " + flow.folder().getAbsolutePath());
    }
}
