/*
 * Helpers shared by the tests: wait for the app's background requests while the paused main
 * looper runs what they post, and reach the stand-in server's state.
 */
package com.zalbera.baby;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;

import java.util.function.BooleanSupplier;

import server.State;
import server.StubServer;

public final class AppTests {

    private AppTests() {
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's own login request and keeps the user as LoginPresenter does. */
    public static User login(String mobile) {
        User user = RetrofitClient.getInstance().login(mobile, "1234").blockingFirst().data;
        InitManager.getInstance().setUser(user);
        return user;
    }

    /** Waits for the pager's adapter, which its own request sets, and gives its page count. */
    public static int pages(View pager) {
        ViewPager p = (ViewPager) pager;
        idleUntil("pager filled", () -> p.getAdapter() != null);
        return p.getAdapter().getCount();
    }

    /** The first RecyclerView under the view (the list inside a PullRecyclerView). */
    public static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = recycler(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    public static State server() {
        return StubServer.shared().state();
    }
}
