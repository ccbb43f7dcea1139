/*
 * Stand-in for the Tencent X5 (TBS) WebView (X5 is not served by any registry), written from this
 * project's callers. It is a FrameLayout holding a platform WebView that does the real work; it
 * offers only the members the callers use: the layout constructor, getSettings (the X5
 * WebSettings stand-in over the platform settings), loadData, the scrollbar switches (passed on
 * to the platform WebView) and setWebViewClient, which bridges the X5 client to a platform one.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        settings = new WebSettings(webView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    /**
     * Navigations in the platform WebView are offered to client's
     * shouldOverrideUrlLoading(this, url); a null client restores the default handling.
     */
    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            webView.setWebViewClient(null);
            return;
        }
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }
}
