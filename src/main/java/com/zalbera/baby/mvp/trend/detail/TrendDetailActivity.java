/*
 * Shows one moment in full, with its author, time, comment counts and HTML body at the top, then a
 * related area, then a comment list that loads page by page. onCreate takes the moment id from the
 * Intent extras. initView builds a header view and hands it to the PullRecyclerView. It then asks
 * BBSMomentDetailPresenter for the detail, the related data and comments, and the results come
 * back through the BBSMomentDetailContract.View callbacks below. Those callbacks share the moment,
 * momentId, pageNo and comments fields. The related ad banner auto-advances through a Handler
 * runnable that runs only between onResume and onPause, and links tapped in banners or in the body
 * WebView are routed by URL substring.
 */
package com.zalbera.baby.mvp.trend.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.comm.MyViewPagerAdapter;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.MomentRel;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.mvp.bbs.BBSBaseActivity;
import com.zalbera.baby.mvp.bbs.detail.BBSCommentRecyclerAdapter;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailContract;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailPresenter;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is its own listener for the title bar, list paging, avatar clicks, presenter
 * results, the comment box's IME action and banner page changes, so every callback below runs on
 * this instance.
 */
public class TrendDetailActivity extends BBSBaseActivity implements TitleLayout.OnTitleClickListener, PullRecyclerView.OnRecyclerRefreshListener, View.OnClickListener, BBSMomentDetailContract.View, TextView.OnEditorActionListener, ViewPager.OnPageChangeListener {

    /**
     * Read by scrollRunnable to decide whether to post itself again; onResume sets it true and
     * onPause sets it false, so a tick already queued at pause time does not keep the carousel
     * going.
     */
    private boolean resumed = false;
    /**
     * Created on the thread that builds the activity, the main thread, so scrollRunnable touches
     * views on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Only the id is passed, so onCreate has no moment and the detail is fetched from the
     * presenter.
     */
    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, TrendDetailActivity.class)
                .putExtra("id", id));
    }

    /**
     * The whole moment travels as a Serializable extra and is bound at once, without a detail
     * request.
     */
    public static void start(Context context, BBSMoment moment) {
        context.startActivity(new Intent(context, TrendDetailActivity.class)
                .putExtra("moment", moment));
    }

    /**
     * Only views from activity_bbs_detail are bound by ButterKnife; the unannotated fields below
     * live in the separately inflated header and are looked up in initView.
     */
    @BindView(R.id.title)
    TitleLayout title;
    /**
     * Header views; they stay null until initView runs, so nothing may touch them before that.
     */
    LinearLayout authContainer, detailContent;
    ImageView detailAvatar;
    TextView detailNick, detailTime, detailCmtCount, detailCmtCount1;
    WebView detailWeb;
    LinearLayout relContainer;
    LinearLayout relQaContainer;
    /**
     * Previous, next and partner links; their click listeners are replaced on every related-data
     * callback.
     */
    TextView relPre, relNext, relPartner;
    ViewPager relBViewpager;
    /**
     * Null until the first non-empty ad list arrives; scrollRunnable checks for null before
     * paging.
     */
    protected MyViewPagerAdapter relBAdapter;
    RadioGroup relBRadiogroup;
    /**
     * One page view per ad, built in the same loop and order as the indicator radio buttons, so
     * page index and button index match.
     */
    protected List<View> relViews;
    FrameLayout relBFrame;

    @BindView(R.id.listview)
    PullRecyclerView listview;
    @BindView(R.id.normal_edit)
    EditText normalEdit;
    @BindView(R.id.input_container)
    LinearLayout inputContainer;

    /**
     * Null when started by id, until onDetailGet assigns it; share, avatar and count updates
     * depend on it.
     */
    private BBSMoment moment;
    /**
     * After onCreate passes its guard this is always non-empty and is the key for every presenter
     * request.
     */
    private String momentId = "";

    private BBSCommentRecyclerAdapter adapter;
    private List<BBSComment> comments;
    private BBSMomentDetailPresenter presenter;
    /**
     * One-based comment page; reloadComment resets it to 1, onLoadMore increments it, and
     * onCommentsGet clears the list only when it is 1.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the presenter and also the threshold for whether another page may exist.
     */
    private int pageSize = 10;

    /**
     * Banner auto-advance task, created in initView and posted by onResume.
     */
    private Runnable scrollRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Base class setup must run before setContentView and ButterKnife binding.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_detail);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("id")) {
            momentId = getIntent().getStringExtra("id");
        }
        // When both extras are present the moment wins and momentId is rebuilt from moment.id,
        // overriding the plain id.
        if (getIntent().hasExtra("moment")) {
            moment = (BBSMoment) getIntent().getSerializableExtra("moment");
            momentId = moment.id + "";
        }
        // With no id there is nothing to load, so the activity closes and returns before the
        // presenter or views are set up.
        if (StringUtil.isNullOrEmpty(momentId)) {
            finish();
            return;
        }
        // The presenter must exist before initView, because initView issues the first requests.
        presenter = new BBSMomentDetailPresenter(this, this);
        initView();
    }

    private void initView() {
        // Fixed page title, then the right-hand share icon that triggers onTitleRightClicked.
        title.setTitle("动态详情");
        title.setOnTitleClickedListener(this);
        title.setTitleRightTextDrawable("", R.drawable.icon_share);
        title.setTitleRightVisibility(true);

        // Inflated with no parent, because addHeaderView attaches it to the list later.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_trend_detail_header, null);
        detailAvatar = (ImageView) header.findViewById(R.id.detail_avatar);
        detailNick = (TextView) header.findViewById(R.id.detail_nick);
        detailTime = (TextView) header.findViewById(R.id.detail_time);
        detailCmtCount = (TextView) header.findViewById(R.id.detail_cmt_count);
        detailCmtCount1 = (TextView) header.findViewById(R.id.detail_cmt_count1);
        authContainer = (LinearLayout) header.findViewById(R.id.author_container);
        detailContent = (LinearLayout) header.findViewById(R.id.detail_content);

        relContainer = (LinearLayout) header.findViewById(R.id.rel_container);
        relBViewpager = (ViewPager) header.findViewById(R.id.rel_banner_viewpager);
        relBRadiogroup = (RadioGroup) header.findViewById(R.id.rel_banner_radiogroup);
        relBFrame = (FrameLayout) header.findViewById(R.id.rel_banner_frame);
        relPre = (TextView) header.findViewById(R.id.rel_pre);
        relNext = (TextView) header.findViewById(R.id.rel_next);
        relPartner = (TextView) header.findViewById(R.id.rel_partner);
        relQaContainer = (LinearLayout) header.findViewById(R.id.rel_qa_container);

        // Must run after relBFrame is looked up, since it rewrites that frame's layout params.
        fixRelBannerSize();
        // Creates detailWeb, which bindView later puts into detailContent.
        configureWeb();

        detailAvatar.setOnClickListener(this);
        normalEdit.setOnEditorActionListener(this);

        // Pulling down is disabled; only load-more at the bottom drives paging through onLoadMore.
        listview.enablePullRefresh(false);
        listview.enableLoadMore(true);
        listview.setOnRecyclerRefreshListener(this);
        comments = new ArrayList<>();
        // The adapter keeps a reference to this list, so later updates mutate it rather than
        // replacing it.
        adapter = new BBSCommentRecyclerAdapter(this, comments);
        listview.setLayoutManager(new XLinearLayoutManager(this));
        listview.setAdapter(adapter);
        listview.addHeaderView(header);

        // Advances the banner by one page and wraps to the first. With 3 pages and the current
        // item at 2, next becomes 3, which is above 2, so it is reset to 0. It posts itself again
        // every 3000 ms only while resumed.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (relBAdapter != null && relBAdapter.getCount() > 0) {
                    int next = relBViewpager.getCurrentItem() + 1;
                    if (next > relBAdapter.getCount() - 1) {
                        next = 0;
                    }
                    relBViewpager.setCurrentItem(next);
                }
                if (resumed) {
                    handler.postDelayed(this, 3000);
                }
            }
        };

        // A passed-in moment is shown at once, otherwise it is fetched; related data and comments
        // are requested by id in both cases.
        if (moment != null) {
            bindView();
        }else{
            presenter.getMomentDetail(momentId);
        }
        presenter.getPostRel(momentId);
        reloadComment();
    }

    /**
     * Banner height is three fifths of the screen width, multiplied before dividing so integer
     * math keeps precision; a 1080-pixel-wide screen gives 648.
     */
    private void fixRelBannerSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relBFrame.getLayoutParams();
        params.height = (InitManager.getInstance().getScreenWidth() * 3) / 5;
        relBFrame.setLayoutParams(params);
    }

    /**
     * Fills the header from moment; it is called from onCreate for a passed moment and again from
     * onDetailGet for a fetched one.
     */
    private void bindView() {
        if (moment != null) {
            ImageLoader.getInstance().loadImageView(this, moment.avatar, detailAvatar);
            detailNick.setText(moment.nickname);
            detailTime.setText(TimeUtil.getDisplayTimeMillis(moment.updateTime));
            detailCmtCount.setText(moment.commentCount + "");
            detailCmtCount1.setText(moment.commentCount + "");

            // The charset goes in the MIME type and the encoding argument is null, so the UTF-8
            // body is taken from the MIME type.
            detailWeb.loadData(getFixHtmlContent(moment.content), "text/html; charset=UTF-8", null);
            // The same WebView instance is re-attached on each bind; clearing first detaches it,
            // since adding a view that already has a parent throws IllegalStateException.
            detailContent.removeAllViews();
            detailContent.addView(detailWeb);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The first banner advance comes 3 seconds after the screen becomes visible; onPause
        // removes it, so resumes do not stack duplicate runnables.
        handler.postDelayed(scrollRunnable, 3 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag and removing pending callbacks together stop the carousel even if a
        // run is in progress.
        resumed = false;
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Wraps the HTML fragment in a page with a device-width viewport and an image rule capping
     * images at 100% width, so large pictures fit the screen. The content is inserted unescaped,
     * and a null content is appended as the text "null" by StringBuffer.
     */
    private String getFixHtmlContent(String content) {
        return new StringBuffer("")
                .append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>")
                .append("<body>")
                .append(content)
                .append("</body></html>")
                .toString();
    }

    private void configureWeb() {
        // The WebView comes from its own layout rather than the header, so it can be moved into
        // detailContent by bindView.
        detailWeb = (WebView) LayoutInflater.from(this).inflate(R.layout.layout_bbs_detail_web, null);
        detailWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWeb.setVerticalScrollBarEnabled(false);
        detailWeb.setVerticalScrollbarOverlay(false);
        detailWeb.setHorizontalScrollBarEnabled(false);
        detailWeb.setHorizontalScrollbarOverlay(false);
        detailWeb.getSettings().setDefaultTextEncodingName("utf-8");
        // Routes link taps in the body through BWebViewClient instead of navigating inside the
        // header.
        detailWeb.setWebViewClient(new BWebViewClient());
        // On API 19 and above single-column layout is kept; older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            detailWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            detailWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleRightClicked() {
        // Dialog positions map to platforms: 0 Wechat, 1 WechatMoments, 2 QQ, 3 SinaWeibo; any
        // other position leaves the name empty and nothing is shared.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.showShareDialog(this, new BaseDialog.OnShareItemSelected() {
            @Override
            public void onShareItemSelected(int position) {
                String platfrom = "";
                if (position == 1) {
                    platfrom = WechatMoments.NAME;
                } else if (position == 0) {
                    platfrom = Wechat.NAME;
                } else if (position == 3) {
                    platfrom = SinaWeibo.NAME;
                } else if (position == 2) {
                    platfrom = QQ.NAME;
                }
                if (StringUtil.isNullOrEmpty(platfrom))
                    return;
                // Sharing is impossible until the moment has been passed in or fetched.
                if (moment == null)
                    return;
                // The share title is written onto the moment object itself before it goes to
                // ShareUtil.
                moment.title = "分享动态";
                ShareUtil.getInstance().shareMoment(moment, platfrom, new ShareUtil.IShareCallback() {
                    @Override
                    public void onShareFinished(boolean success, String platform, String message) {
                        showToast(success ? "分享成功" : message);
                        // Only a successful share by a logged-in user counts toward today's task
                        // record, looked up by user id parsed as an int and the current date.
                        if (success && InitManager.getInstance().getUser() != null) {

                            TaskDBRecord old = DBManager.getInstance().getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()), com.zalbera.devlibrary.util.TimeUtil.getCurrentDate());
                            // The counter is capped at 1, so only the first successful share of
                            // the day calls sharePoint. From 0 it becomes 1, which is not above 1,
                            // so a point is requested. A second share goes from 1 to 2, is reset
                            // to 1, and requests nothing.
                            old.shareMomentCount++;
                            if (old.shareMomentCount > 1) {
                                old.shareMomentCount = 1;
                            } else {
                                presenter.sharePoint(momentId);
                            }
                            // Written back in both branches so the capped count is stored.
                            DBManager.getInstance().updateTaskRecord(old);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onClick(View v) {
        // Only the header avatar registers this listener; before the moment is known a tap does
        // nothing.
        if (v.getId() == R.id.detail_avatar) {
            if (moment != null)
                ProfileActivity.start(this, moment.userId + "");
        }
    }

    @Override
    public void onDetailGet(BBSMoment detail) {
        // Replaces any moment and re-renders the header with the fetched data.
        moment = detail;
        bindView();
    }

    @Override
    public void onCommentsGet(List<BBSComment> comments) {
        // Stops the list's loading indicators whatever the result.
        stopRefreshAndLoadMore();
        // Page 1 replaces the list and later pages append. The parameter shadows the field, so
        // this.comments is the adapter's list.
        if (pageNo == 1) {
            this.comments.clear();
        }
        if (comments != null && !comments.isEmpty()) {
            this.comments.addAll(comments);
        }
        adapter.notifyDataSetChanged();

        // Load-more stays on only when a full page came back; with pageSize 10, a reply of 7
        // comments turns it off, and a null reply also turns it off.
        boolean enableLoadmore = comments != null && comments.size() >= pageSize;
        listview.enableLoadMore(enableLoadmore);
    }

    @Override
    public void onGetCommentsFailed(String message) {
        stopRefreshAndLoadMore();
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void onGetDetailFailed(String message) {
        // A failed detail fetch leaves nothing to show, so the activity shows the message and
        // closes.
        dismissProgressDialog();
        showToast("获取内容失败 " + message);
        finish();
    }

    @Override
    public void onSendCommentSuccess(BBSComment comment) {
        // Counts the reply in today's task record, capped at 10; unlike sharing, no presenter call
        // is made here.
        TaskDBRecord old = DBManager.getInstance().getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()), com.zalbera.devlibrary.util.TimeUtil.getCurrentDate());
        old.replyMomentCount++;
        if (old.replyMomentCount > 10) {
            old.replyMomentCount = 10;
        }
        DBManager.getInstance().updateTaskRecord(old);

        dismissProgressDialog();
        hideSoftKeyboard();
        normalEdit.setText("");
        // The comment count is bumped locally on both header labels instead of refetching the
        // detail.
        if (moment != null) {
            moment.commentCount++;
            detailCmtCount.setText(moment.commentCount + "");
            detailCmtCount1.setText(moment.commentCount + "");
        }

        // Goes back to page 1, so the new comment appears after the list is rebuilt from the
        // server.
        reloadComment();
    }

    /**
     * Resets paging and requests the first page; onCommentsGet then clears the old list.
     */
    private void reloadComment() {
        pageNo = 1;
        presenter.getComments(pageNo, pageSize, momentId);
    }

    @Override
    public void onSendCommentFailed(String message) {
        dismissProgressDialog();
        showToast(message);
    }

    @Override
    public void onSharePointSuccess(String message) {
        showToast(message);
    }

    @Override
    public void onPostRelGet(boolean success, final MomentRel momentRel, String errorMsg) {
        // The whole related section is hidden when the call fails, returns nothing, or hasEmpty
        // reports it empty.
        if (!success || momentRel == null || momentRel.hasEmpty()) {
            relContainer.setVisibility(View.GONE);
            return;
        }
        relContainer.setVisibility(View.VISIBLE);

        // Old listeners are cleared first, so a link missing from the new data does not keep a
        // handler from an earlier callback.
        relPre.setOnClickListener(null);
        relNext.setOnClickListener(null);
        relPartner.setOnClickListener(null);

        initRelBanners(momentRel.goodsList);

        // Previous and next open another instance of this activity by id, and only when the id is
        // positive.
        if (momentRel.preUrl != null && momentRel.preUrl.id > 0) {
            relPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrendDetailActivity.start(TrendDetailActivity.this, momentRel.preUrl.id + "");
                }
            });
        }

        if (momentRel.nextUrl != null && momentRel.nextUrl.id > 0) {
            relNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrendDetailActivity.start(TrendDetailActivity.this, momentRel.nextUrl.id + "");
                }
            });
        }

        // The partner link opens in WebViewActivity with a fixed title, only when a URL is
        // present.
        if (!StringUtil.isNullOrEmpty(momentRel.hhrUrl)) {
            relPartner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(TrendDetailActivity.this, momentRel.hhrUrl, "花生好孕优选梦想合伙人", "");
                }
            });
        }

        // Related posts are rebuilt only for a non-empty list.
        if (momentRel.postRel != null && !momentRel.postRel.isEmpty()) {
            initRelPosts(momentRel.postRel);
        }

    }

    /**
     * Shrinks the banner frame to 1 pixel rather than hiding it; fixRelBannerSize restores the
     * full height when ads arrive.
     */
    private void fakeHideRelBanner() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relBFrame.getLayoutParams();
        params.height = 1;
        relBFrame.setLayoutParams(params);
    }

    /**
     * Rebuilds the related-post rows; each title opens that post in a new TrendDetailActivity
     * stacked on this one.
     */
    private void initRelPosts(List<BBSMoment> relPosts) {
        if (relPosts == null || relPosts.isEmpty())
            return;
        relQaContainer.removeAllViews();
        int count = relPosts.size();
        for (int i = 0; i < count; i++) {
            final BBSMoment post = relPosts.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.layout_rel_item, null);
            TextView title = (TextView) itemView.findViewById(R.id.rel_text);
            title.setText(post.title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrendDetailActivity.start(TrendDetailActivity.this, post.id + "");
                }
            });
            relQaContainer.addView(itemView);
        }
    }

    private void initRelBanners(final List<Ad> ads) {
        // Posted with runOnUiThread so the view work happens on the main thread even if the
        // presenter calls back from another thread; on the main thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (ads == null || ads.isEmpty()) {
                    fakeHideRelBanner();
                    return;
                }
                // Restores the 3:5 height in case an earlier empty list shrank the frame to 1
                // pixel.
                fixRelBannerSize();

                // The list is created once and then cleared, so repeated callbacks rebuild the
                // pages from scratch along with the indicator buttons.
                if (relViews == null)
                    relViews = new ArrayList<>();
                relViews.clear();
                relBRadiogroup.removeAllViews();
                int count = ads.size();
                // One dimension sets the indicator dot's width, its height and the gap between
                // dots.
                int size = getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < count; i++) {
                    final Ad ad = ads.get(i);
                    View v = getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView imageView = (ImageView) v.findViewById(R.id.ad_image);
                    ImageLoader.getInstance().loadImageView(TrendDetailActivity.this, ad.imgUrl, imageView);
                    relViews.add(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("======----" + ad.htmlUrl);
                            // Links with "jd.com" go to the Kepler web view service, links with
                            // "taobao" go to AlibcTrade, and anything else opens in
                            // WebViewActivity with the ad's name and image.
                            if (ad.htmlUrl.contains("jd.com")) {
                                try {
                                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(TrendDetailActivity.this, ad.htmlUrl, keplerAttachParameter, null, 0, new OpenSchemeCallback() {
                                        @Override
                                        public void callback(String scheme) {
                                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + scheme);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (ad.htmlUrl.contains("taobao")) {
                                //显示参数设置
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                // Asks for the native client and falls back to an H5 page if the
                                // native open fails.
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");
                                alibcShowParams.setBackUrl("alisdk://");
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                                //淘客参数设置
                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID","","");

                                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                //1.初始化map对象
                                alibcTaokeParams.setExtraParams(new HashMap<String, String>());
                                //2.放入taokeAppkey 对应的value
                                alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                                //3.放入sellerId 对应的value
                                alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
                                final HashMap<String,String> trackParams = new HashMap<String, String>();
                                // Opens the ad URL through the trade SDK with the show and taoke
                                // parameters and an empty tracking map.
                                AlibcTrade.openByUrl(TrendDetailActivity.this, "", ad.htmlUrl, null, new WebViewClient(), new WebChromeClient(),
                                        alibcShowParams, alibcTaokeParams, trackParams,
                                        new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                                AlibcLogger.i("AlibcTradeResult", "request success");


                                            }

                                            @Override
                                            public void onFailure(int i, String msg) {
                                                AlibcLogger.e("AlibcTradeResult", "code=" + i + ", msg=" + msg);
                                                // Only failure code -1 is shown to the user; other
                                                // codes are just logged.
                                                if (i == -1) {
                                                    Toast.makeText(TrendDetailActivity.this, msg, Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        });

                            } else {
                                WebViewActivity.start(TrendDetailActivity.this, ad.htmlUrl, ad.name, ad.imgUrl);
                            }
                        }
                    });

                    RadioButton r = new RadioButton(TrendDetailActivity.this);
                    // A transparent button drawable removes the default circle, so the selector
                    // background alone draws the dot.
                    r.setButtonDrawable(new ColorDrawable(0));
                    try {
                        r.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
                    // Every dot except the last gets a right margin, so 3 ads give two gaps
                    // between three dots.
                    if (i != count - 1) {
                        params.rightMargin = size;
                    }
                    relBRadiogroup.addView(r, params);
                }
                ((RadioButton) relBRadiogroup.getChildAt(0)).setChecked(true);
                // The adapter is built only after relViews holds every page, and it replaces any
                // earlier adapter.
                relBAdapter = new MyViewPagerAdapter(relViews);
                relBViewpager.setAdapter(relBAdapter);
                // Keeps the indicator dots in step with swipes and auto-advance.
                relBViewpager.setOnPageChangeListener(TrendDetailActivity.this);
            }
        });
    }

    @Override
    public void onPullRefresh() {
        // Pull-to-refresh is disabled, so this only clears indicators if it is ever triggered.
        stopRefreshAndLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; onCommentsGet appends it because pageNo is no longer 1.
        pageNo++;
        presenter.getComments(pageNo, pageSize, momentId);
    }

    private void stopRefreshAndLoadMore() {
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action is consumed; returning false lets other actions keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
            return true;
        }
        return false;
    }

    private void sendComment() {
        // Checks run in order: a missing user goes to login, a user without a token goes to mobile
        // binding, and only then is the text checked.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(this);
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(this);
            return;
        }
        // Trimmed, so a comment of only spaces counts as empty.
        String content = normalEdit.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        // The non-cancelable dialog is dismissed in onSendCommentSuccess or onSendCommentFailed.
        showProgressDialog("请稍候...", false);
        presenter.sendComment(momentId, 1, "", content);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The page index matches the radio button index because initRelBanners builds both in one
     * loop.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) relBRadiogroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 内嵌WebView 的点击事件 拦截
    class BWebViewClient extends com.tencent.smtt.sdk.WebViewClient {

        /**
         * Returning true stops the WebView from navigating itself. Taobao links are checked first,
         * then jd.com, and any other non-empty URL opens in WebViewActivity; only an empty URL
         * falls through to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            Log.d("TAG", "shouldOverrideUrlLoading: ===" + url);
            if (url.contains("taobao")) {
                //显示参数设置
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                //淘客参数设置
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID","","");

                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                //1.初始化map对象
                alibcTaokeParams.setExtraParams(new HashMap<String, String>());
                //2.放入taokeAppkey 对应的value
                alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                //3.放入sellerId 对应的value
                alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
                final HashMap<String,String> trackParams = new HashMap<String, String>();
                AlibcTrade.openByUrl(TrendDetailActivity.this, "", url, null, new WebViewClient(), new WebChromeClient(),
                        alibcShowParams, alibcTaokeParams, trackParams,
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                AlibcLogger.i("AlibcTradeResult", "request success");


                            }

                            @Override
                            public void onFailure(int i, String msg) {
                                AlibcLogger.e("AlibcTradeResult", "code=" + i + ", msg=" + msg);
                                if (i == -1) {
                                    Toast.makeText(TrendDetailActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                // The trade SDK handles the page, so the body WebView keeps showing the moment.
                return true;
            } else if (url.contains("jd.com")) {
                try {
                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                    KeplerApiManager.getWebViewService().openAppWebViewPage(TrendDetailActivity.this, url, keplerAttachParameter, null, 0, new OpenSchemeCallback() {
                        @Override
                        public void callback(String scheme) {
                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + scheme);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                if (!StringUtil.isNullOrEmpty(url)) {
                    // The body is only loaded from bindView when moment is set, so moment.imgUrl
                    // can be read here.
                    WebViewActivity.start(TrendDetailActivity.this, url, "内容详情", moment.imgUrl);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


    }
}
