/*
 * Trends as the circle tab's "查看详情" opens them: the list of all trends, newest first, under its
 * banner; a row opens the trend's detail, whose previous and next links lead to the trends next to
 * it on the server. A comment counted before the detail arrives leaves the server's count. Opened
 * for one member, the list shows that member's moments.
 */
package com.zalbera.baby.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.trend.detail.TrendDetailActivity;
import com.zalbera.baby.mvp.trend.list.TrendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import server.State;

/**
 * The trend screens are opened from recorded intents, as in the other circle tests, and checked
 * against the posts, users and comment counts that the server state holds.
 */
@RunWith(AppTestRunner.class)
public class TrendTest {

    @Test
    public void trendListOpensDetailsWithPreviousAndNext() {
        AppTests.login("13600060007");
        State st = AppTests.server();
        // Sorting the trend ids ascending defines the neighbours that the detail's previous and
        // next links must lead to.
        List<State.Post> newest = st.postsNewest(State.Post.TREND);
        List<Integer> ids = newest.stream().map(p -> p.id).sorted().collect(Collectors.toList());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrendListActivity.start(host, 4);
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = MomentListTest.recycler(list, R.id.bbs_list);
        AppTests.idleUntil("trends", () -> rows.getAdapter().getItemCount() > 0);
        // Only the first page is loaded, so the list holds the server's trend count capped at ten.
        assertEquals(Math.min(10, newest.size()), rows.getAdapter().getItemCount());
        assertEquals(st.banners(1).size(), AppTests.pages(list.findViewById(R.id.banner_viewpager)));

        // Open the newest trend that has a trend before and after it.
        int id = -1;
        Intent open = null;
        // Takes the first, newest row whose id is neither the smallest nor the largest, so both
        // neighbours exist; id >= 0 ends the loop after the first hit. With ids [3,5,8] shown as
        // 8,5,3, row 0 (8) is the last and is skipped, so row 1 (5) is chosen.
        for (int i = 0; i < rows.getAdapter().getItemCount() && id < 0; i++) {
            if (ids.indexOf(newest.get(i).id) > 0 && ids.indexOf(newest.get(i).id) < ids.size() - 1) {
                row(rows, i).performClick();
                open = shadowOf(list).getNextStartedActivity();
                assertEquals(TrendDetailActivity.class.getName(), open.getComponent().getClassName());
                // The row hands the trend id to the detail as a string extra named "id".
                id = Integer.parseInt(open.getStringExtra("id"));
                assertEquals(newest.get(i).id, id);
            }
        }
        State.Post trend = st.posts.get(id);
        TrendDetailActivity detail = Robolectric.buildActivity(TrendDetailActivity.class, open).setup().get();
        // The author's nickname appearing is taken as the sign that the detail has arrived.
        AppTests.idleUntil("trend detail", () -> st.users.get(trend.userId).nickname
                .equals(MomentDetailTest.text(detail, R.id.detail_nick)));
        // The links are clicked only after the related box is visible and the previous link has a
        // listener, since the related trends load on their own.
        AppTests.idleUntil("related", () -> detail.findViewById(R.id.rel_container).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.rel_pre).hasOnClickListeners());

        detail.findViewById(R.id.rel_pre).performClick();
        // Previous leads to the next smaller id and next to the next larger one; with id 5 in
        // [3,5,8] they are 3 and 8.
        assertEquals(String.valueOf(ids.get(ids.indexOf(id) - 1)), shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
        detail.findViewById(R.id.rel_next).performClick();
        assertEquals(String.valueOf(ids.get(ids.indexOf(id) + 1)), shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aCommentSentBeforeTheDetailArrivesLeavesTheServersCount() {
        AppTests.login("13600060008");
        State st = AppTests.server();
        State.Post trend = st.postsNewest(State.Post.TREND).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrendDetailActivity.start(host, String.valueOf(trend.id));
        // Created only: setup() idles the looper, which could let the detail in first.
        ActivityController<TrendDetailActivity> screen = Robolectric.buildActivity(TrendDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).create();
        TrendDetailActivity detail = screen.get();

        // The success callback runs while the detail has not arrived yet. After it loads, the
        // count shown must equal the server's count, with no extra one added by this early call.
        detail.onSendCommentSuccess(null);
        screen.start().resume().visible();
        AppTests.idleUntil("trend detail", () -> st.users.get(trend.userId).nickname
                .equals(MomentDetailTest.text(detail, R.id.detail_nick)));
        assertEquals(String.valueOf(st.commentCount(State.Comment.POST, trend.id)),
                MomentDetailTest.text(detail, R.id.detail_cmt_count));
    }

    @Test
    public void aMembersListShowsOnlyThatMembersMoments() {
        AppTests.login("13600060009");
        State st = AppTests.server();
        // The author of the newest moment is counted over posts of every kind, via
        // postsNewest(null), capped at the first page of ten, because the member list shows all of
        // that member's posts.
        int author = st.postsNewest(State.Post.POST).get(0).userId;
        long count = st.postsNewest(null).stream().filter(p -> p.userId == author).limit(10).count();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The String overload of start opens one member's list, where the int overload used above
        // opens the full trend list.
        TrendListActivity.start(host, String.valueOf(author));
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = MomentListTest.recycler(list, R.id.bbs_list);
        AppTests.idleUntil("moments", () -> rows.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shown.add(MomentListTest.rowText(rows, i, R.id.moment_nick));
        }
        // Row count and author are checked together: exactly count rows, each showing the author's
        // nickname.
        assertEquals(Collections.nCopies((int) count, st.users.get(author).nickname), shown);
    }

    /** The list's row at a position, bound as the adapter binds it. */
    private static View row(RecyclerView rv, int position) {
        // Same binding as MomentListTest.rowText, but the whole row is returned so the click
        // listener attached while binding can be fired.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
