/*
 * In-app web page: the page opens its url under the title its caller gives, as
 * the shop entry of the main screen and the rules links call it; with a picture the page can be
 * shared; without a url it only says so and closes.
 */
package com.zalbera.baby.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalbera.baby.AppTestRunner;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class WebPageTest {

    @Test
    public void pagesOpenTheirUrlUnderTheirTitle() {
        PointsViews.login("0701");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_functions).performClick();
        Intent shop = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shop).setup().get();
        assertEquals(HttpConfig.PARTNER_INTRO_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotNull(PointsViews.textView(page.findViewById(R.id.title), shop.getStringExtra("title")));
        assertEquals(View.GONE, ((TitleLayout) page.findViewById(R.id.title)).getTitleRightTextView().getVisibility());

        // The rules page with a picture: shareable.
        PointsViews.installWechat();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, HttpConfig.POINT_RULE_URL, "积分规则", "https://app.example/img/rules.png");
        WebViewActivity rules = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        assertEquals(HttpConfig.POINT_RULE_URL, shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotNull(PointsViews.textView(rules.findViewById(R.id.title), "积分规则"));
        ((TitleLayout) rules.findViewById(R.id.title)).getTitleRightTextView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Started from outside an activity it opens a task of its own; without a url it closes.
        WebViewActivity.start(RuntimeEnvironment.getApplication(), "", "空", "");
        Intent empty = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((empty.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebViewActivity none = Robolectric.buildActivity(WebViewActivity.class, empty).setup().get();
        assertEquals("链接地址无效", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
