/*
 * The moment lists: a user's moments under the banner of that list, paged ten at a time as the
 * user scrolls to the end, and the hot list of a tag holding only the moments about that tag.
 */
package com.zalbera.baby.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.State;

/**
 * The rows are counted and read through the list's adapter rather than through laid-out views, so
 * the checks hold for rows scrolled out of sight.
 */
@RunWith(AppTestRunner.class)
public class MomentListTest {

    @Test
    public void userMomentsPageAsTheListIsScrolledAndTagListKeepsToItsTag() {
        // The returned user supplies both the id whose list is opened below and the token each
        // submitMoment call needs.
        User me = AppTests.login("13600060002");
        // Twelve moments give one full page of ten plus a second page of two. blockingFirst waits
        // for each submit, so they reach the server in order and the twelfth is the newest.
        for (int i = 1; i <= 12; i++) {
            RetrofitClient.getInstance().submitMoment(me.userId, "育儿", "六号列表第" + i + "篇",
                    "<p>列表分页用的内容 " + i + "</p>", "", me.userToken).blockingFirst();
        }
        // start() only records an intent on this bare host; the shadow's getNextStartedActivity
        // hands that intent to buildActivity, which is how each screen here is opened.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BBSListActivity.start(host, me.userId);
        BBSListActivity list = Robolectric.buildActivity(BBSListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = recycler(list, R.id.bbs_list);
        // The list is newest first, so once ten rows are in, row 0 holds moment 12.
        AppTests.idleUntil("first page", () -> data(rows) == 10);
        assertEquals("六号列表第12篇", rowText(rows, 0, R.id.moment_content));
        assertEquals(AppTests.server().banners(1).size(),
                AppTests.pages(list.findViewById(R.id.banner_viewpager)));

        // Scrolling far past the end reaches the last row and asks for the next page. The list
        // grows from 10 to 12, and the oldest moment, number 1, lands at row 11.
        rows.scrollBy(0, 100_000);
        AppTests.idleUntil("second page", () -> data(rows) == 12);
        assertEquals("六号列表第1篇", rowText(rows, 11, R.id.moment_content));

        State st = AppTests.server();
        // Counts the server's moments that State.matches finds about "试管" in their type, title or
        // content. Only the first page of ten is loaded, so with 14 matching moments the list
        // shows 10.
        long about = st.posts.values().stream()
                .filter(p -> State.Post.POST.equals(p.kind) && State.matches("试管", p.type, p.title, p.content)).count();
        BBSListActivity.start(host, BBSListActivity.TYPE_ALL_CIRCLE, "试管");
        BBSListActivity tagList = Robolectric.buildActivity(BBSListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView tagRows = recycler(tagList, R.id.bbs_list);
        AppTests.idleUntil("tag list", () -> data(tagRows) > 0);
        assertEquals(Math.min(10, about), data(tagRows));
        assertTrue(rowText(tagRows, 0, R.id.moment_content).contains("试管"));
    }

    /**
     * Depends on the nesting pull view › swipe layout › RecyclerView, each the first child of its
     * parent; any other layout fails with a ClassCastException here.
     */
    static RecyclerView recycler(Activity a, int pullId) {
        ViewGroup pull = a.findViewById(pullId);
        ViewGroup swipe = (ViewGroup) pull.getChildAt(0);
        return (RecyclerView) swipe.getChildAt(0);
    }

    static int data(RecyclerView rv) {
        // No header rows here, and the loading row is gone once a page has arrived.
        return rv.getAdapter().getItemCount();
    }

    /** The text of a row as the list's adapter draws it. */
    static String rowText(RecyclerView rv, int position, int textId) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A fresh holder bound at the position draws the row exactly as the adapter would, even
        // for a position such as 11 that is not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }
}
