/*
 * Point history: the record screen lists, newest first, what the stand-in server
 * booked for the user: the sign-up gift, the daily sign-in, a share, a paid course and a paid
 * answer, each with its sign and colour.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.AppTests;
import com.zalbera.baby.R;
import com.zalbera.baby.http.APIInterface;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.point.PointRecordActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The points added or taken by each action are read back both from the record screen and from the
 * server's balance.
 */
@RunWith(AppTestRunner.class)
public class PointHistoryTest {

    @Test
    public void historyListsWhatEachActionAddedOrTook() {
        User me = PointsViews.login("0201");
        APIInterface api = RetrofitClient.getInstance();
        // The actions come after the sign-up gift and the list is newest first, so the rows run in
        // the reverse of this order with the sign-up gift last.
        PointsViews.check(api.dailySign(me.userId, me.userToken).blockingFirst());
        PointsViews.check(api.sharePoint(me.userId, "108", "").blockingFirst());
        PointsViews.check(api.enroleLiveRoom(me.userToken, me.userId, "3").blockingFirst());
        PointsViews.check(api.getQaAnswerAudio("1", me.userId, me.userToken).blockingFirst());

        PointRecordActivity a = Robolectric.buildActivity(PointRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointRecordActivity.class)).setup().get();
        RecyclerView list = PointsViews.recycler(a.findViewById(R.id.point_list));
        // The wait is for exactly five bound rows: the sign-up gift plus the four actions above.
        AppTests.idleUntil("history", () -> PointsViews.rows(list).size() == 5);
        assertEquals(Arrays.asList("收听问答", "报名直播课: 排卵期的计算与监测", "分享奖励", "每日签到", "注册"),
                PointsViews.texts(list, R.id.rule_name));
        assertEquals(Arrays.asList("-10", "-15", "30", "5", "20"), PointsViews.texts(list, R.id.rule_value));
        // The server balance equals the sum of the five rows: 20 + 5 + 30 - 15 - 10 = 30.
        assertEquals(PointsViews.server(me).points, 20 + 5 + 30 - 15 - 10);

        List<View> rows = PointsViews.rows(list);
        // Row 0 (-10) is drawn in colorPrimary and row 2 (+30) in text_green, so the colour
        // follows the sign of the value.
        int spent = a.getResources().getColor(R.color.colorPrimary);
        int earned = a.getResources().getColor(R.color.text_green);
        assertEquals(spent, ((TextView) rows.get(0).findViewById(R.id.rule_value)).getCurrentTextColor());
        assertEquals(earned, ((TextView) rows.get(2).findViewById(R.id.rule_value)).getCurrentTextColor());
        // The top area is shown on the first row and hidden on the second.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.rule_area_top).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.rule_area_top).getVisibility());

        ((TitleLayout) a.findViewById(R.id.title)).getTitleRightTextView().performClick();
        // The title's right text opens the rules page in WebViewActivity at POINT_RULE_URL.
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(HttpConfig.POINT_RULE_URL, rules.getStringExtra("url"));
    }
}
