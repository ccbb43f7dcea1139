/*
 * Helpers of the profile tests: users act through the app's own requests (sign up, follow,
 * publish, comment, ask, enrol), and list screens are read row by row through their adapters.
 */
package com.zalbera.baby.profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTests;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.BaseResponse;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import server.State;

final class ProfileTests {

    private ProfileTests() {
    }

    static User signUp(String mobile) {
        return RetrofitClient.getInstance().login(mobile, "1234").blockingFirst().data;
    }

    /** The follow toggle as the app sends it, from one user to another. */
    static void follow(User from, User to) {
        check(RetrofitClient.getInstance().changeFollowStatus(from.userId, to.userId, from.userToken).blockingFirst());
    }

    static void publish(User u, String title) {
        StringBuilder content = new StringBuilder("<p>");
        for (int i = 0; i < 30; i++) {
            content.append(title).append("的内容。");
        }
        check(RetrofitClient.getInstance().submitMoment(u.userId, "备孕", title, content.append("</p>").toString(),
                "", u.userToken).blockingFirst());
    }

    static void comment(User u, int postId, String text) {
        check(RetrofitClient.getInstance().sendBBSComment(String.valueOf(postId), u.userId, 1, "", text, u.userToken)
                .blockingFirst());
    }

    static void ask(User u, String text) {
        check(RetrofitClient.getInstance().submitQuestion(text, "备孕", u.userId, text, "", u.userToken).blockingFirst());
    }

    /** The tag subscription as the tag screen sends it. */
    static void subscribe(User u, Integer... tagIds) {
        check(RetrofitClient.getInstance().subscribeTag(u.userId, Arrays.asList(tagIds), u.userToken).blockingFirst());
    }

    static void enrol(User u, int roomId) {
        check(RetrofitClient.getInstance().enroleLiveRoom(u.userToken, u.userId, String.valueOf(roomId)).blockingFirst());
    }

    /** The error code the app's converter raises for a request, or "0" when it succeeds. */
    static String errorCode(Observable<? extends BaseResponse<?>> call) {
        try {
            return call.blockingFirst().code;
        } catch (ApiException e) {
            return e.mErrorCode;
        }
    }

    private static void check(BaseResponse<?> r) {
        if (!"0".equals(r.code)) {
            throw new AssertionError("request refused: " + r.code + " " + r.error);
        }
    }

    static State.User server(User u) {
        return AppTests.server().users.get(Integer.parseInt(u.userId));
    }

    /** The list of a PullRecyclerView found under root. */
    static RecyclerView list(View root) {
        RecyclerView found = find(root);
        if (found == null) {
            throw new AssertionError("no list");
        }
        return found;
    }

    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Data rows of a list (its adapter has no header; the footer shows only while loading). */
    static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** Every text of one row, bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rowTexts(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        List<String> out = new ArrayList<>();
        collect(holder.itemView, out);
        return out;
    }

    /** The view of one row, bound as the list binds it, to click what it holds. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
