/*
 * The in-app browser. It opens the page in the "url" extra under the title in the "title" extra
 * (the page's own title fills an empty one) and keeps links inside the page; links to other
 * schemes (app links, tel:, mailto:) are handed to the system. Back walks the page history before
 * closing. When an image is given ("imgUrl"), the title bar offers sharing the page with that
 * image through ShareUtil.
 */
package com.zalbera.baby.mvp.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

public class WebViewActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener {

    private TitleLayout title;
    private ProgressBar progress;
    private WebView webView;

    private String url;
    private String pageTitle;
    private String imgUrl;

    /**
     * imgUrl may be empty; the share button is shown only with an image. A context that is not an
     * Activity starts the page in a new task.
     */
    public static void start(Context context, String url, String title, String imgUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("imgUrl", imgUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        title = findViewById(R.id.title);
        progress = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);

        url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        imgUrl = getIntent().getStringExtra("imgUrl");

        title.setTitle(pageTitle);
        title.setOnTitleClickedListener(this);
        title.setTitleRightText("分享");
        title.setTitleRightVisibility(!StringUtil.isNullOrEmpty(imgUrl));

        if (StringUtil.isNullOrEmpty(url)) {
            showToast("链接地址无效");
            finish();
            return;
        }
        initWebView();
        webView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                // Any other scheme belongs to an app; without one that handles it the tap does
                // nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                // A title given by the caller is kept; the page's own title only fills an empty
                // one.
                if (StringUtil.isNullOrEmpty(pageTitle)) {
                    title.setTitle(receivedTitle);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detached first so the destroyed WebView is no longer drawn by the window.
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleClicked() {

    }

    /**
     * Shares the page itself: its title as title and text, its address as link, and the caller's
     * image as picture.
     */
    @Override
    public void onTitleRightClicked() {
        new BaseDialog().showShareDialog(this, new BaseDialog.OnShareItemSelected() {
            @Override
            public void onShareItemSelected(int type) {
                String platform;
                if (type == TYPE_WEIXIN) {
                    platform = Wechat.NAME;
                } else if (type == TYPE_MOMENT) {
                    platform = WechatMoments.NAME;
                } else if (type == TYPE_QQ) {
                    platform = QQ.NAME;
                } else if (type == TYPE_WEIBO) {
                    platform = SinaWeibo.NAME;
                } else {
                    return;
                }
                String shareTitle = StringUtil.isNullOrEmpty(pageTitle) ? getString(R.string.app_name) : pageTitle;
                ShareUtil.getInstance().share(shareTitle, shareTitle, url, platform, imgUrl,
                        new ShareUtil.IShareCallback() {
                            @Override
                            public void onShareFinished(boolean success, String name, String message) {
                                showToast(success ? "分享成功" : message);
                            }
                        });
            }
        });
    }
}
