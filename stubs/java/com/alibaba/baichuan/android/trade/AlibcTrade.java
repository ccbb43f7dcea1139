/*
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTrade (Baichuan is not served by any
 * registry), written from this project's callers. Shopping pages are not rebuilt: openByUrl
 * opens nothing and reports onFailure(-1, "无法打开淘宝页面") on the calling thread.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    /**
     * The failure code handed to the callback when a page cannot be opened.
     */
    public static final int ERROR_NOT_OPENED = -1;

    private AlibcTrade() {
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_OPENED, "无法打开淘宝页面");
        }
    }
}
