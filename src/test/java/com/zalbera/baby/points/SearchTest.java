/*
 * Search: the search page shows the suggested keywords (all but the first, on
 * every opening), the history kept in prefs and the stand-in server's hot list; a query too short
 * only warns; a query lists typed results over what users published (questions, posts with a
 * "more" row, live courses), from which a question is praised, a course joined (a member without
 * a token binds a mobile first) and an author's profile opened.
 * The history keeps the newest first, once each, at most ten.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.APIInterface;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.SearchResultItem;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.search.SearchHistoryTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.State;

/**
 * The search page is driven through its views against content that another user published on the
 * server.
 */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void searchFindsWhatUsersPublishedAndActsOnIt() {
        // The author publishes six posts before the device user signs in. The result list shows
        // five of them plus a "more" row until "more" is tapped, which brings in the sixth.
        User author = PointsViews.other("0502");
        APIInterface api = RetrofitClient.getInstance();
        for (int i = 1; i <= 6; i++) {
            PointsViews.check(api.submitMoment(author.userId, "备孕", "葡萄籽心得" + i, "<p>葡萄籽</p>", "",
                    author.userToken).blockingFirst());
        }
        // The single question is what fills the question row, row 1 of the results.
        PointsViews.check(api.submitQuestion("葡萄籽", "备孕", author.userId, "葡萄籽备孕能吃吗", "", author.userToken).blockingFirst());
        User me = PointsViews.login("0501");
        // The keywords that the app's start fetched land first, so that the fetch below has the
        // last word.
        AppTests.idleUntil("start's keywords", () -> true);
        // The keywords are cleared and fetched again, so the wait below can pass only on the
        // result of this fetch.
        InitManager.getInstance().setSearchKeywords(null);
        InitManager.getInstance().getSearchKeyWords();
        AppTests.idleUntil("keywords", () -> InitManager.getInstance().getSearchKeywords() != null);
        // The copy drops the first keyword, because the page shows every keyword except the first.
        List<String> suggested = new ArrayList<>(InitManager.getInstance().getSearchKeywords());
        suggested.remove(0);
        // The history is reset to the single entry "叶酸", so its expected content is known below.
        SearchHistoryTool.clearHistory();
        SearchHistoryTool.saveHistory("叶酸");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertEquals(suggested, texts(a.findViewById(R.id.flow_layout)));
        // A second opening still shows the same tags.
        assertEquals(suggested, texts(Robolectric.buildActivity(SearchActivity.class, open).setup().get()
                .findViewById(R.id.flow_layout)));
        assertEquals(Arrays.asList("叶酸"), texts(a.findViewById(R.id.flow_layout_history)));
        ListView hot = a.findViewById(R.id.listview);
        // The hot list loads asynchronously, so this waits until it has at least one row.
        AppTests.idleUntil("hot list", () -> hot.getAdapter().getCount() > 0);
        // The hot list holds at most 8 rows, and fewer when the server has fewer posts and
        // questions combined.
        assertEquals(Math.min(8, AppTests.server().posts.size() + AppTests.server().qas.size()), hot.getAdapter().getCount());
        List<View> hotRows = rows(hot);
        // Only the fact that tapping a hot row starts some activity is checked, not which one.
        hot.performItemClick(hotRows.get(0), 0, 0);
        assertNotNull(shadowOf(a).getNextStartedActivity());

        // Empty or too short: a warning, no search, no history.
        EditText edit = a.findViewById(R.id.search_edit);
        // With the field empty, pressing search only shows the warning toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入2个以上的搜索关键字或选择搜索类型", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A single character is too short as well: the same warning appears, and the history below
        // is unchanged.
        edit.setText("葡");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入2个以上的搜索关键字或选择搜索类型", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("叶酸"), SearchHistoryTool.getHistoryList());

        ListView results = search(a, "葡萄籽");
        // A query that is long enough goes to the front of the history, ahead of "叶酸".
        assertEquals(Arrays.asList("葡萄籽", "叶酸"), SearchHistoryTool.getHistoryList());
        // Index 1 is the question row, indexes 3 to 7 are post rows, and index 8 is the "more"
        // row.
        assertEquals(Arrays.asList(0, 4, 0, 6, 6, 6, 6, 6, 2), types(results));
        View more = rows(results).get(8);
        ((TextView) more.findViewById(R.id.result_more)).performClick();
        // After "more" is tapped, index 8 takes the same type as the post rows, so the sixth post
        // has replaced the "more" row.
        assertEquals(Arrays.asList(0, 4, 0, 6, 6, 6, 6, 6, 6), types(results));
        View post = rows(results).get(3);
        // The post's avatar opens the author's profile, while a tap elsewhere on the row opens the
        // post itself.
        post.findViewById(R.id.moment_avatar).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        post.performClick();
        assertEquals(BBSMomentDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Praise the question from its row.
        rows(results).get(1).findViewById(R.id.qa_prasied_count).performClick();
        // The question is looked up on the server by its author's id, to compare its praisers and
        // id with what the row shows.
        State.Qa qa = AppTests.server().qasNewest().stream().filter(q -> q.userId == Integer.parseInt(author.userId))
                .findFirst().get();
        // The praise takes a server round trip, so this waits until the row's checkbox is checked;
        // the count then reads "1".
        AppTests.idleUntil("praised", () -> ((CheckBox) rows(results).get(1).findViewById(R.id.qa_prasied_count)).isChecked());
        assertTrue(qa.praisers.contains(Integer.parseInt(me.userId)));
        assertEquals("1", ((TextView) rows(results).get(1).findViewById(R.id.qa_prasied_count)).getText().toString());
        // The question's container opens its detail screen, with the server's question id as an
        // int extra.
        rows(results).get(1).findViewById(R.id.qa_container).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(qa.id, detail.getIntExtra("id", 0));

        // A free course found by its title is joined from its row.
        search(a, "体重管理");
        // The assertions below take the server's room under key 7 to be the course that this
        // search finds on row 1.
        State.Room room = AppTests.server().rooms.get(7);
        // The same ListView serves every search, so results already holds this query's rows.
        View live = rows(results).get(1);
        assertEquals("立即报名", ((TextView) live.findViewById(R.id.live_join)).getText().toString());
        // Without a token the member is sent to bind a mobile first, and nothing is joined.
        String token = me.userToken;
        // With an empty token, tapping join only opens the mobile-binding screen, and the server
        // records no enrolment.
        InitManager.getInstance().getUser().userToken = "";
        live.findViewById(R.id.live_join).performClick();
        assertEquals(BindMobileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppTests.server().enrolled(PointsViews.server(me), room));
        // Once the token is restored, the join reaches the server, and the row's button text
        // changes afterwards.
        InitManager.getInstance().getUser().userToken = token;
        live.findViewById(R.id.live_join).performClick();
        AppTests.idleUntil("joined", () -> AppTests.server().enrolled(PointsViews.server(me), room));
        AppTests.idleUntil("row shows it", () -> !"立即报名".equals(
                ((TextView) rows(results).get(1).findViewById(R.id.live_join)).getText().toString()));
    }

    /**
     * Eleven saves exceed the cap of ten, so "词1" is dropped, "词11" is first and "词2" is last.
     */
    @Test
    public void historyKeepsTheNewestFirstOnceEachAndAtMostTen() {
        SearchHistoryTool.clearHistory();
        assertTrue(SearchHistoryTool.getHistoryList().isEmpty());
        for (int i = 1; i <= 11; i++) {
            SearchHistoryTool.saveHistory("词" + i);
        }
        List<String> list = SearchHistoryTool.getHistoryList();
        assertEquals(10, list.size());
        assertEquals("词11", list.get(0));
        assertEquals("词2", list.get(9));
        // Saving "词5" again moves it to the front without a duplicate, so the size stays 10.
        SearchHistoryTool.saveHistory("词5");
        list = SearchHistoryTool.getHistoryList();
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9"), list.subList(0, 4));
        assertEquals(10, list.size());
        SearchHistoryTool.clearHistory();
        assertTrue(SearchHistoryTool.getHistoryList().isEmpty());
    }

    /** Types the text and presses the keyboard's search key; waits for the results. */
    private static ListView search(SearchActivity a, String text) {
        ListView results = a.findViewById(R.id.search_list);
        EditText edit = a.findViewById(R.id.search_edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the results arrive, the result list is visible and the tag area is hidden.
        AppTests.idleUntil("results for " + text, () -> results.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_tags_container).getVisibility());
        return results;
    }

    /**
     * The types are read from the adapter's items rather than from views, so they include rows
     * that are not laid out.
     */
    private static List<Integer> types(ListView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((SearchResultItem) list.getAdapter().getItem(i)).type);
        }
        return out;
    }

    /**
     * Only laid-out rows are children of the ListView. After the 5000-pixel layout, child index
     * matches position, because the list has not scrolled.
     */
    private static List<View> rows(ListView list) {
        PointsViews.layout(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /**
     * Every child of a tag layout is read as a TextView.
     */
    private static List<String> texts(ViewGroup tags) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return out;
    }
}
