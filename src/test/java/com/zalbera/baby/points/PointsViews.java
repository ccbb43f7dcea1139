/*
 * Helpers of the points-area tests (mobiles 1311100xxxx): sign users in and let them
 * act through the app's own requests, read list screens row by row, find text under a view, and
 * give the installed-apps check of the share sheet a WeChat client.
 */
package com.zalbera.baby.points;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTests;
import com.zalbera.baby.http.BaseResponse;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.State;

final class PointsViews {

    private PointsViews() {
    }

    /** A user of this area who signs in on the device (mobile 1311100 + four digits). */
    static User login(String last4) {
        return AppTests.login("1311100" + last4);
    }

    /** A user of this area who acts on another device: signed up, not kept by the app. */
    static User other(String last4) {
        return RetrofitClient.getInstance().login("1311100" + last4, "1234").blockingFirst().data;
    }

    static State.User server(User u) {
        return AppTests.server().users.get(Integer.parseInt(u.userId));
    }

    static void check(BaseResponse<?> r) {
        if (!"0".equals(r.code)) {
            throw new AssertionError("request refused: " + r.code + " " + r.error);
        }
    }

    static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Measures and lays out the window of the view, so lists bind their rows. */
    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first RecyclerView under the view. */
    static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) root).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The bound item views of a list, in order (the window is tall enough for a page). */
    static List<View> rows(RecyclerView rv) {
        layout(rv);
        List<View> out = new ArrayList<>();
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            View v = rv.getLayoutManager().findViewByPosition(i);
            if (v != null) {
                out.add(v);
            }
        }
        return out;
    }

    /** The texts of the view with the id in every row of the list. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) {
            TextView t = row.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The TextView under the view whose text equals the text, or null. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
