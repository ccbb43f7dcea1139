/*
 * Stand-in for the Tencent X5 (TBS) WebViewClient (X5 is not served by any registry), written
 * from this project's subclasses. The X5 WebView stand-in bridges its platform WebView's
 * navigations to shouldOverrideUrlLoading(X5 WebView, url), the method the callers override.
 * By default the WebView loads the URL itself.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public WebViewClient() {
    }

    /**
     * @return true when the caller handled the URL and the WebView must not load it
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
