/*
 * Helpers for the home, channel and tag tests: start MainActivity the way the launcher does,
 * find the page fragments and their views, and read what a click started.
 */
package com.zalbera.baby.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.util.Cache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

final class HomeTests {

    private HomeTests() {
    }

    /** Signs in a new or known user of this area (mobile 1550000xxxx). */
    static User login(int n) {
        return AppTests.login(String.format("1550000%04d", n));
    }

    /**
     * No user and no profile tags (both kept by the InitManager singleton across tests), and no
     * cached pop-up ad, so no timed ad covers the screen under test.
     */
    static void guest() {
        InitManager.getInstance().setUser(null);
        InitManager.getInstance().setTags(null);
        Cache.tkAd = null;
    }

    /** MainActivity as MainActivity.start builds it. */
    static ActivityController<MainActivity> main() {
        Intent starter = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Robolectric.buildActivity(MainActivity.class, starter).setup();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment f, int id) {
        T v = (T) f.getView().findViewById(id);
        assertNotNull("view " + id, v);
        return v;
    }

    /** Waits until the container has rows. */
    static void rows(String what, ViewGroup container) {
        AppTests.idleUntil(what, () -> container.getChildCount() > 0 && container.getVisibility() == View.VISIBLE);
    }

    /** Clicks, runs the looper, and returns the next activity started, checking its class. */
    static Intent clickStarts(Activity a, View v, Class<?> expected) {
        v.performClick();
        AppTests.idleUntil("a screen started by the click", () -> peek(a) != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent peek(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    /** Drops whatever was started before. */
    static void clearStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drained
        }
    }
}
