/*
 * The host's part of the app's start under Robolectric, as a device would do it: grant the
 * permissions the launcher asks for, resolve the launcher activity from the manifest's
 * MAIN/LAUNCHER intent, start it, press the consent dialog's buttons, follow the intent the
 * launcher starts to MainActivity and pick its bottom tabs. Used by StartExample (which saves each
 * screen) and StartTest. Screens are drawn from the window's decor view, with a showing dialog
 * drawn over its dimmed activity.
 */
package com.zalbera.baby.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.ProfileFragment;
import com.zalbera.baby.mvp.main.circle.CircleFragment;
import com.zalbera.baby.mvp.main.expert.ExpertFragment;
import com.zalbera.baby.mvp.main.newhome.NewHomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.State;

final class StartFlow {

    /** A phone-sized screen: 720 × 1280 pixels. */
    static final String SCREEN = "w360dp-h640dp-xhdpi";

    /** The bottom tab buttons of MainActivity, in page order. */
    static final int[] TABS = {R.id.tab_home, R.id.tab_expert, R.id.tab_circle, R.id.tab_profile};

    /** The fragment classes of those pages. */
    static final Class<?>[] PAGES = {NewHomeFragment.class, ExpertFragment.class, CircleFragment.class,
            ProfileFragment.class};

    private final File folder;
    private Activity current;

    /** A flow that saves nothing. */
    StartFlow() {
        this(null);
    }

    /** A flow whose save() writes to folder. */
    StartFlow(File folder) {
        this.folder = folder;
    }

    File folder() {
        return folder;
    }

    /** Starts the manifest's launcher activity and waits for its first-run consent dialog. */
    Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // AndPermission asks the system; a device user would grant both when asked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals("launcher activities", 1, found.size());
        ComponentName launcher = new ComponentName(app, found.get(0).activityInfo.name);
        main.setComponent(launcher).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        current = Robolectric.buildActivity(activityClass(launcher), main).setup().get();
        AppTests.idleUntil("consent dialog", () -> consentDialog() != null);
        return current;
    }

    /** Waits until the splash shows the ad picture the server named (Glide's drawable). */
    void awaitSplashAd() {
        View skip = current.findViewById(R.id.launcher_skip);
        ImageView splash = current.findViewById(R.id.spalsh_image);
        AppTests.idleUntil("splash ad", () -> skip.getVisibility() == View.VISIBLE && fromGlide(splash.getDrawable()));
        settle();
    }

    private static boolean fromGlide(Drawable d) {
        if (d instanceof TransitionDrawable) {
            TransitionDrawable t = (TransitionDrawable) d;
            d = t.getDrawable(t.getNumberOfLayers() - 1);
        }
        return d instanceof GlideDrawable;
    }

    /** Lets the main looper's clock run on, so that cross-fades and page scrolls finish. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The showing consent dialog (the first-run one or its second chance), or null. */
    Dialog consentDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_ok) != null ? d : null;
    }

    void agree() {
        click(consentDialog(), R.id.dialog_ok);
        settle();
    }

    void refuse() {
        click(consentDialog(), R.id.dialog_cancel);
    }

    private void click(Dialog dialog, int id) {
        assertNotNull("dialog", dialog);
        dialog.findViewById(id).performClick();
        AppTests.idleUntil("dialog button", () -> true);
    }

    /** Waits for the launcher to leave and starts the activity it started. */
    Activity toMain() {
        Activity launcher = current;
        List<Intent> started = new ArrayList<>();
        AppTests.idleUntil("launcher leaving", () -> {
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return launcher.isFinishing() && !started.isEmpty();
        });
        Intent next = started.get(started.size() - 1);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        current = Robolectric.buildActivity(activityClass(next.getComponent()), next).setup().get();
        AppTests.idleUntil("main screen", () -> true);
        // MainActivity posts its once-only ad one second after resuming (when the app has been in
        // use fifteen seconds); let that second pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        return current;
    }

    /** The showing ad dialog MainActivity opens (BaseDialog.showTKDialog), or null. */
    Dialog adDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tk_close) != null ? d : null;
    }

    /** Closes the ad dialog with its close button, as a user would. */
    void closeAd() {
        click(adDialog(), R.id.tk_close);
    }

    /**
     * Picks bottom tab i of MainActivity, waits until the page has scrolled in and shows every
     * expected text (each given as alternatives, any one of which will do), and returns the page.
     */
    View openTab(int i, List<List<String>> expected) {
        current.findViewById(TABS[i]).performClick();
        ViewPager pager = current.findViewById(R.id.main_viewpager);
        AppTests.idleUntil("page " + i, () -> pager.getCurrentItem() == i);
        View page = pageView(i);
        try {
            AppTests.idleUntil("tab " + i + " showing " + expected, () -> missing(page, expected).isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError("tab " + i + " lacks " + missing(page, expected) + "; shows " + texts(page), e);
        }
        settle();
        return page;
    }

    /**
     * Scrolls the first view under page that can scroll down by most of its height, as a finger
     * would; false when nothing can.
     */
    boolean scrollDown(View page) {
        View v = scrollable(page);
        if (v == null) {
            return false;
        }
        v.scrollBy(0, v.getHeight() * 4 / 5);
        AppTests.idleUntil("scroll", () -> true);
        settle();
        return true;
    }

    private static View scrollable(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v.canScrollVertically(1)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = scrollable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with the given id under the current screen and lets the result settle. */
    void click(int id) {
        current.findViewById(id).performClick();
        AppTests.idleUntil("click", () -> true);
        settle();
    }

    /** The view of page i of MainActivity's pager. */
    View pageView(int i) {
        Fragment f = ((MainActivity) current).getSupportFragmentManager().getFragments().stream()
                .filter(PAGES[i]::isInstance).findFirst().orElse(null);
        assertNotNull("page " + i, f);
        return f.getView();
    }

    /** The expected texts (alternatives) of which no alternative is shown under v. */
    static List<List<String>> missing(View v, List<List<String>> expected) {
        List<String> shown = texts(v);
        List<List<String>> out = new ArrayList<>();
        for (List<String> any : expected) {
            if (any.stream().noneMatch(e -> shown.stream().anyMatch(t -> t.contains(e)))) {
                out.add(any);
            }
        }
        return out;
    }

    /**
     * What each tab shows from the stand-in server on opening, read from its state (each entry a
     * list of alternatives, as other tests may have added newer items): home the featured series
     * (/i/index/index) and a room, question and post of the first topic (/i/index/indexBizData);
     * expert a room of /i/live/roomList and a question of /i/qa/list; circle a post of
     * /i/circle/allpost, a trend of /i/circle/circleTrend and an expert of /i/circle/talentAdvice;
     * profile the signed-in user's nickname and points from /i/user/myInfo.
     */
    static List<List<String>> seedShown(int tab, State st, int userId) {
        synchronized (st) {
            List<String> rooms = st.roomsForList().stream().map(r -> r.title).collect(Collectors.toList());
            List<String> questions = st.qasNewest().stream().map(q -> q.description).collect(Collectors.toList());
            List<String> posts = st.postsNewest(State.Post.POST).stream().map(p -> p.title)
                    .filter(t -> !t.isEmpty()).collect(Collectors.toList());
            switch (tab) {
                case 0:
                    return List.of(List.of(st.groups.get(st.seed.homeGroupId).name), rooms, questions, posts);
                case 1:
                    return List.of(rooms, questions);
                case 2:
                    return List.of(posts,
                            st.postsNewest(State.Post.TREND).stream().map(p -> plain(p.content))
                                    .filter(t -> !t.isEmpty()).collect(Collectors.toList()),
                            st.users.values().stream().filter(u -> u.userType != 1).map(u -> u.nickname)
                                    .collect(Collectors.toList()));
                default:
                    State.User u = st.users.get(userId);
                    return List.of(List.of(u.nickname), List.of(String.valueOf(u.points)));
            }
        }
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    /** Every text shown in the tree under v, visible views only. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen (and a showing dialog over it) to folder/name.png. */
    File save(String name) throws IOException {
        View decor = current.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A cross-fade starts timing at its first draw: draw once, let the clock run, draw again.
        decor.draw(canvas);
        settle();
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && unwrap(dialog) == current) {
            View top = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        folder.mkdirs();
        File out = new File(folder, name + ".png");
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return out;
    }

    private static Activity unwrap(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName c) {
        try {
            return (Class<? extends Activity>) Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
