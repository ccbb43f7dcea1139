/*
 * Shows one community moment: a header with the author, title and HTML body in a WebView, followed
 * by a paged comment list, a related-goods banner, related-post links, sharing and a comment box.
 * onCreate takes the moment id from the "id" or "moment" extra, then initView builds the header
 * and asks the presenter for the detail (only when no moment object came with the intent), the
 * related content and the first comment page. The presenter answers through the
 * BBSMomentDetailContract.View callbacks, which fill the header, the list and the related block.
 * The banner auto-advances through a Handler runnable that reposts itself every 3 seconds while
 * the activity is resumed. Links tapped in the body or the banner are routed by URL substring to
 * the Alibc trade SDK, the Kepler SDK or the in-app WebViewActivity.
 */
package com.zalbera.baby.mvp.bbs.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import java.util.Map;

import org.json.JSONException;

/**
 * The activity is its own listener for the title bar, the list's load-more, the avatar click, the
 * editor's send action and banner page changes; initView and initRelBanners register it for each
 * of these.
 */
public class BBSMomentDetailActivity extends BBSBaseActivity

        implements TitleLayout.OnTitleClickListener, PullRecyclerView.OnRecyclerRefreshListener, View.OnClickListener, BBSMomentDetailContract.View, TextView.OnEditorActionListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.listview)
    PullRecyclerView listview;
    /**
     * Null until it arrives as an intent extra or through onDetailGet; the share and avatar
     * handlers return early while it is still null.
     */
    private BBSMoment moment;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * must not be reassigned.
     */
    private List<BBSComment> comments;
    private BBSCommentRecyclerAdapter adapter;
    @BindView(R.id.normal_edit)
    EditText normalEdit;
    @BindView(R.id.input_container)
    LinearLayout inputContainer;
    /**
     * These header views are looked up by hand in initView from the inflated header layout,
     * because that layout is not part of the content view that ButterKnife binds.
     */
    ImageView detailAvatar;
    TextView detailNick;
    TextView detailTime;
    TextView detailTitle;
    TextView detailCmtCount, detailCmtCount1;
    LinearLayout detailContent;
    LinearLayout authContainer;
    /**
     * Inflated separately in configureWeb and placed into detailContent by bindView.
     */
    WebView detailWeb;
    private BBSMomentDetailPresenter presenter;
    /**
     * Starts empty; onCreate closes the screen if neither extra supplies a value.
     */
    private String momentId = "";
    /**
     * A 1-based comment page index: reloadComment resets it to 1, onLoadMore advances it, and
     * onGetCommentsFailed steps it back.
     */
    private int pageNo = 1;
    /**
     * Also serves as the threshold in onCommentsGet: a page shorter than this turns off load-more.
     */
    private int pageSize = 10;
    LinearLayout relContainer;
    ViewPager relBViewpager;
    protected List<View> relViews;
    protected MyViewPagerAdapter relBAdapter;
    RadioGroup relBRadiogroup;
    FrameLayout relBFrame;
    TextView relPre, relNext, relPartner;

    /**
     * Read by scrollRunnable to decide whether to repost itself, so the banner loop ends once
     * onPause clears it.
     */
    private boolean resumed = false;
    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main looper and scrollRunnable may touch views.
     */
    private Handler handler = new Handler();
    private Runnable scrollRunnable;
    LinearLayout relQaContainer;

    /**
     * Starts the screen with only an id, so the detail has to be fetched through the presenter.
     */
    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, BBSMomentDetailActivity.class)
                .putExtra("id", id));
    }

    /**
     * Passes the whole Serializable moment, so bindView can fill the header at once and no detail
     * request is made.
     */
    public static void start(Context context, BBSMoment moment) {
        context.startActivity(new Intent(context, BBSMomentDetailActivity.class)
                .putExtra("moment", moment));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_detail);
        ButterKnife.bind(this);
        // If both extras are present, "moment" wins because it overwrites momentId; for example, a
        // moment with id 42 gives "42".
        if (getIntent().hasExtra("id")) {
            momentId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("moment")) {
            moment = (BBSMoment) getIntent().getSerializableExtra("moment");
            momentId = moment.id + "";
        }

        // Returning right after finish keeps the presenter from being created and prevents any
        // request for a missing id.
        if (StringUtil.isNullOrEmpty(momentId)) {
            finish();
            return;
        }
        // The presenter must exist before initView, because initView issues the first requests.
        presenter = new BBSMomentDetailPresenter(this, this);
        initView();
    }

    private void initView() {
        title.setTitle("内容详情");
        title.setOnTitleClickedListener(this);
        title.setTitleRightTextDrawable("", R.drawable.icon_share);
        title.setTitleRightVisibility(true);
        // The header is inflated without a parent and then added as a list header, so it scrolls
        // together with the comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_bbs_detail_header, null);
        detailTitle = headerView.findViewById(R.id.detail_title);
        detailAvatar = headerView.findViewById(R.id.detail_avatar);
        detailNick = headerView.findViewById(R.id.detail_nick);
        detailTime = headerView.findViewById(R.id.detail_time);
        detailCmtCount = headerView.findViewById(R.id.detail_cmt_count);
        detailCmtCount1 = headerView.findViewById(R.id.detail_cmt_count1);
        authContainer = headerView.findViewById(R.id.author_container);
        detailContent = headerView.findViewById(R.id.detail_content);
        relContainer = headerView.findViewById(R.id.rel_container);
        relBViewpager = headerView.findViewById(R.id.rel_banner_viewpager);
        relBRadiogroup = headerView.findViewById(R.id.rel_banner_radiogroup);
        relBFrame = headerView.findViewById(R.id.rel_banner_frame);
        relPre = headerView.findViewById(R.id.rel_pre);
        relNext = headerView.findViewById(R.id.rel_next);
        relPartner = headerView.findViewById(R.id.rel_partner);

        relQaContainer = headerView.findViewById(R.id.rel_qa_container);
        // Sizes the banner frame before any ads arrive; configureWeb must run before bindView,
        // which expects detailWeb to exist.
        fixRelBannerSize();
        configureWeb();
        detailAvatar.setOnClickListener(this);
        normalEdit.setOnEditorActionListener(this);
        // Only load-more at the bottom is used; pull-to-refresh is switched off, and onPullRefresh
        // only stops the indicator.
        listview.enablePullRefresh(false);
        listview.enableLoadMore(true);
        listview.setOnRecyclerRefreshListener(this);
        comments = new ArrayList<>();
        adapter = new BBSCommentRecyclerAdapter(this, comments);
        listview.setLayoutManager(new XLinearLayoutManager(this));
        listview.setAdapter(adapter);
        listview.addHeaderView(headerView);
        // Advances the banner one page and wraps to the start; with 3 pages, item 2 becomes 3,
        // which exceeds 2, so it goes back to 0. It reposts only while resumed is true.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (relBAdapter != null) {

                    if (relBAdapter.getCount() > 0) {
                        int current = relBViewpager.getCurrentItem();

                        current = current + 1;
                        int total = relBAdapter.getCount();
                        if (current > total - 1) {
                            current = 0;
                        }
                        relBViewpager.setCurrentItem(current);
                    }

                }
                if (resumed) {
                    handler.postDelayed(scrollRunnable, 3000);
                }
            }
        };
        // A moment passed through the intent is shown at once; otherwise onDetailGet fills the
        // header later.
        if (moment != null) {
            bindView();
        } else {
            presenter.getMomentDetail(momentId);
        }
        // Related content and the first comment page are requested whichever way the moment was
        // supplied.
        presenter.getPostRel(momentId);
        reloadComment();
    }

    /**
     * Sets the banner height to three fifths of the screen width, multiplying before dividing in
     * integer math; for example, 1080 * 3 / 5 = 648 px.
     */
    private void fixRelBannerSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relBFrame.getLayoutParams();
        params.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        relBFrame.setLayoutParams(params);
    }


    /**
     * Can run more than once (from initView or onDetailGet); clearing detailContent first keeps
     * the single WebView from being added to a second parent.
     */
    private void bindView() {
        if (moment == null) return;
        ImageLoader.getInstance().loadImageView(this, moment.avatar, detailAvatar);
        detailNick.setText(moment.nickname);
        detailTime.setText(TimeUtil.getDisplayTimeMillis(moment.updateTime));
        detailCmtCount.setText(moment.commentCount + "");
        detailCmtCount1.setText(moment.commentCount + "");
        detailTitle.setText(moment.title);
        // The body is wrapped by getFixHtmlContent and loaded with an explicit UTF-8 mime type.
        detailWeb.loadData(getFixHtmlContent(moment.content), "text/html; charset=UTF-8", null);
        detailContent.removeAllViews();
        detailContent.addView(detailWeb);

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The first banner tick comes 3 seconds after resume; each later tick is scheduled by the
        // runnable itself.
        handler.postDelayed(scrollRunnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Removing the pending callback together with clearing resumed stops the loop whether or
        // not a tick is queued.
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Wraps an HTML fragment in a full page with a device-width, non-zoomable viewport and CSS
     * that keeps images within the page width. The content is inserted as is, without escaping.
     */
    private String getFixHtmlContent(String content) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" +
                "</head><body>" +
                content +
                "</body></html>";
        return html;
    }

    /**
     * Scrollbars are turned off because the surrounding list does the scrolling; BWebViewClient
     * takes over link taps in the body.
     */
    private void configureWeb() {
        detailWeb = (WebView) LayoutInflater.from(this).inflate(R.layout.layout_bbs_detail_web, null);
        detailWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWeb.setVerticalScrollBarEnabled(false);
        detailWeb.setVerticalScrollbarOverlay(false);
        detailWeb.setHorizontalScrollBarEnabled(false);
        detailWeb.setHorizontalScrollbarOverlay(false);
        detailWeb.getSettings().setDefaultTextEncodingName("utf-8");
        detailWeb.setWebViewClient(new BWebViewClient());

        // On API 19 and above the algorithm stays SINGLE_COLUMN; below that, NORMAL replaces the
        // value set a few lines earlier.
        if (Build.VERSION.SDK_INT >= 19) {
            detailWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            detailWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    /**
     * Dialog item indexes map to platforms: 0 WeChat friends, 1 moments, 2 QQ, 3 Weibo. Any other
     * index leaves shareType empty and nothing is shared.
     */
    @Override
    public void onTitleRightClicked() {
        new BaseDialog().showShareDialog(this, new BaseDialog.OnShareItemSelected() {
            @Override
            public void onShareItemSelected(int item) {
                String shareType = "";
                if (item == 1) {
                    shareType = WechatMoments.NAME;
                } else if (item == 0) {
                    shareType = Wechat.NAME;
                } else if (item == 3) {
                    shareType = SinaWeibo.NAME;
                } else if (item == 2) {
                    shareType = QQ.NAME;
                }
                if (StringUtil.isNullOrEmpty(shareType)) return;
                if (moment == null) return;
                ShareUtil.getInstance().shareMoment(moment, shareType, new ShareUtil.IShareCallback() {
                    @Override
                    public void onShareFinished(boolean success, String platform, String errorMessage) {

                        showToast(success ? "分享成功" : errorMessage);
                        if (success) {
                            // Share credit is tracked in a local task record keyed by user id and
                            // today's date, and only when a user is logged in.
                            if (InitManager.getInstance().getUser() != null) {
                                TaskDBRecord record = DBManager.getInstance().getTaskRecord(
                                        Integer.parseInt(InitManager.getInstance().getUserId()),
                                        com.zalbera.devlibrary.util.TimeUtil.getCurrentDate());
                                record.shareMomentCount = record.shareMomentCount + 1;
                                // The count is capped at 1 per record: going from 0 to 1 requests
                                // the share points, while going from 1 to 2 is reset to 1 and
                                // makes no request.
                                if (record.shareMomentCount > 1) {
                                    record.shareMomentCount = 1;
                                } else {
                                    //增加社区moment分享积分
                                    presenter.sharePoint(momentId);
                                }
                                DBManager.getInstance().updateTaskRecord(record);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Only the header avatar is registered with this listener; it opens the author's profile once
     * the moment is known.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_avatar:
                if (moment == null) return;
                ProfileActivity.start(BBSMomentDetailActivity.this, moment.userId + "");
                break;
        }
    }

    @Override
    public void onDetailGet(BBSMoment moment) {
        this.moment = moment;
        bindView();
    }

    /**
     * Page 1 replaces the list and later pages append to it. Load-more stays on only after a full
     * page: with pageSize 10, 10 results keep it on, while 7 results or null turn it off.
     */
    @Override
    public void onCommentsGet(List<BBSComment> comments) {
        stopRefreshAndLoadMore();
        if (pageNo == 1) {
            this.comments.clear();
        }
        if (comments != null && !comments.isEmpty()) {
            this.comments.addAll(comments);
        }
        adapter.notifyDataSetChanged();
        listview.enableLoadMore(comments == null || comments.size() < pageSize ? false : true);
    }

    /**
     * Steps pageNo back so that the next load-more asks for the same page again; for example, a
     * failed page 3 leaves pageNo at 2.
     */
    @Override
    public void onGetCommentsFailed(String message) {
        stopRefreshAndLoadMore();
        if (pageNo > 1) {
            pageNo = pageNo - 1;
        }
    }

    /**
     * Without a detail there is nothing to show, so the screen closes after the toast.
     */
    @Override
    public void onGetDetailFailed(String message) {
        dismissProgressDialog();
        showToast("获取内容失败 " + message);
        finish();
    }

    @Override
    public void onSendCommentSuccess(BBSComment cmt) {
        // Replies are counted in the same daily task record as shares, capped at 10 per record.
        TaskDBRecord record = DBManager.getInstance().getTaskRecord(
                Integer.parseInt(InitManager.getInstance().getUserId()),
                com.zalbera.devlibrary.util.TimeUtil.getCurrentDate());
        record.replyMomentCount = record.replyMomentCount + 1;
        if (record.replyMomentCount > 10) {
            record.replyMomentCount = 10;
        }
        DBManager.getInstance().updateTaskRecord(record);
        dismissProgressDialog();
        hideSoftKeyboard();
        normalEdit.setText("");
        // The comment counters are bumped locally instead of fetching the detail again; the list
        // is then reloaded from page 1 so the new comment appears.
        if (moment != null) {
            moment.commentCount++;
            detailCmtCount.setText(moment.commentCount + "");
            detailCmtCount1.setText(moment.commentCount + "");
        }
        reloadComment();
    }

    /**
     * Every full reload goes through here so that pageNo and the clearing in onCommentsGet stay
     * consistent.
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
    public void onSharePointSuccess(String tip) {
        showToast(tip);
    }

    /**
     * Hides the whole related block when the request failed or the result is incomplete. Otherwise
     * listeners are cleared first so a later response never leaves a stale target, then each link
     * is set only when its data is valid.
     */
    @Override
    public void onPostRelGet(boolean success, MomentRel rel, String message) {
        if (!success || rel == null || rel.hasEmpty()) {
            relContainer.setVisibility(View.GONE);
            return;
        }
        relContainer.setVisibility(View.VISIBLE);

        relPre.setOnClickListener(null);
        relNext.setOnClickListener(null);
        relPartner.setOnClickListener(null);

        initRelBanners(rel.goodsList);
        if (rel.preUrl != null && rel.preUrl.id > 0) {
            relPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a new detail screen for the previous post on top of this one, rather
                    // than reloading this screen.
                    start(BBSMomentDetailActivity.this, rel.preUrl.id + "");
                }
            });
        }
        if (rel.nextUrl != null && rel.nextUrl.id > 0) {
            relNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start(BBSMomentDetailActivity.this, rel.nextUrl.id + "");
                }
            });
        }
        if (!StringUtil.isNullOrEmpty(rel.hhrUrl)) {
            relPartner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.start(BBSMomentDetailActivity.this, rel.hhrUrl, "花生好孕优选梦想合伙人", "");
                }
            });
        }
        if (rel.postRel != null && !rel.postRel.isEmpty()) {
            initRelPosts(rel.postRel);
        }


    }

    /**
     * Shrinks the banner frame to 1 px instead of changing its visibility; initRelBanners calls
     * fixRelBannerSize to restore the height when ads are present.
     */
    private void fakeHideRelBanner() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) relBFrame.getLayoutParams();
        param.height = 1;
        relBFrame.setLayoutParams(param);
    }

    /**
     * Rebuilds the related-post links; each click listener captures its own final moment, which
     * hides the field of the same name, so every row opens its own post.
     */
    private void initRelPosts(List<BBSMoment> moments) {
        if (moments == null || moments.isEmpty()) return;
        relQaContainer.removeAllViews();
        TextView text;
        for (int j = 0; j < moments.size(); j++) {
            final BBSMoment moment = moments.get(j);
            View item = getLayoutInflater().inflate(R.layout.layout_rel_item, null);
            text = item.findViewById(R.id.rel_text);
            text.setText(moment.title);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start(BBSMomentDetailActivity.this, moment.id + "");
                }
            });
            relQaContainer.addView(item);
        }
    }

    /**
     * Runs on the UI thread and builds one banner page and one indicator dot per ad, then puts in
     * a new adapter so the auto-scroll runnable sees the new count.
     */
    private void initRelBanners(final List<Ad> ads) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ads == null || ads.isEmpty()) {
                    fakeHideRelBanner();
                    return;
                }
                fixRelBannerSize();
                int size = ads.size();
                if (relViews == null) {
                    relViews = new ArrayList<>();
                }
                relViews.clear();
                relBRadiogroup.removeAllViews();

                View item;
                ImageView imageView;
                // The dot size also serves as the gap between dots; 3 ads give 3 dots with 2 right
                // margins, since the last dot has none.
                int radioSize = getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < size; i++) {
                    final Ad ad = ads.get(i);
                    item = getLayoutInflater().inflate(R.layout.layout_ad, null);
                    imageView = item.findViewById(R.id.ad_image);
                    ImageLoader.loadImageView(BBSMomentDetailActivity.this, ad.imgUrl, imageView);
                    relViews.add(item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("======" + ad.htmlUrl);
                            // Routing checks "jd.com" before "taobao", the reverse of the order in
                            // BWebViewClient, so a URL containing both substrings goes a different
                            // way in each place.
                            if(ad.htmlUrl.contains("jd.com")){
                                try {
                                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                    // Opens the URL through the Kepler web view service; a
                                    // JSONException is only printed and the tap does nothing more.
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(BBSMomentDetailActivity.this, ad.htmlUrl, keplerAttachParameter, null, 0, new OpenSchemeCallback() {

                                        @Override
                                        public void callback(String url) {
                                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + url);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if (ad.htmlUrl.contains("taobao")){
                                // Asks the Alibc SDK to open the link natively in the taobao
                                // client, with the fail-mode constant selecting an H5 page if the
                                // native open fails.
                                AlibcShowParams showParams = new AlibcShowParams();
                                /**
                                 * 设置页面打开的方式
                                 */
                                showParams.setOpenType(OpenType.Native);
                                showParams.setClientType("taobao");
                                showParams.setBackUrl("alisdk://");
                                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                alibcTaokeParams.setExtraParams(new HashMap<String, String>());
                                alibcTaokeParams.extraParams.put("taokeAppkey","YOUR_TAOKE_APPKEY");
                                alibcTaokeParams.extraParams.put("sellerId","YOUR_SELLER_ID");
                                Map<String, String> trackParam = new HashMap<>();
                                AlibcTrade.openByUrl(BBSMomentDetailActivity.this, "", ad.htmlUrl, null, new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, trackParam, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                        AlibcLogger.i("AlibcTradeResult", "request success");
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                                        // A toast is shown only for code -1; other failure codes
                                        // are only logged.
                                        if (code == -1) {
                                            Toast.makeText(BBSMomentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                });
                            }else {
                                WebViewActivity.start(BBSMomentDetailActivity.this, ad.htmlUrl, ad.name, ad.imgUrl);
                            }
                        }
                    });

                    // A transparent button drawable hides the radio circle, so only the selector
                    // background marks the current page.
                    RadioButton tempButton = new RadioButton(BBSMomentDetailActivity.this);
                    tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        tempButton.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e1) {
                        e1.printStackTrace();
                    }

                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(radioSize, radioSize);
                    if (i != size - 1) {
                        layoutParams.rightMargin = radioSize;
                    }
                    relBRadiogroup.addView(tempButton, layoutParams);
                }
                ((RadioButton) relBRadiogroup.getChildAt(0)).setChecked(true);
                // The first dot is checked above because onPageSelected fires only on later page
                // changes.
                relBAdapter = new MyViewPagerAdapter(relViews);
                relBViewpager.setAdapter(relBAdapter);
                relBViewpager.setOnPageChangeListener(BBSMomentDetailActivity.this);
            }
        });
    }


    @Override
    public void onPullRefresh() {
        stopRefreshAndLoadMore();
    }

    /**
     * Requests the next page; onCommentsGet appends it because pageNo is then greater than 1.
     */
    @Override
    public void onLoadMore() {
        pageNo = pageNo + 1;
        presenter.getComments(pageNo, pageSize, momentId);
    }

    private void stopRefreshAndLoadMore() {
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    /**
     * Only the IME send action is consumed; other actions return false and keep their default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
            return true;
        }
        return false;
    }

    /**
     * The checks run in order: no user opens login, a user without a token opens mobile binding,
     * and blank text shows a toast. Only after all three pass is a request sent.
     */
    private void sendComment() {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(BBSMomentDetailActivity.this);
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(BBSMomentDetailActivity.this);
            return;
        }
        String text = normalEdit.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(text)) {
            showToast("请输入评论内容");
            return;
        }
        // The progress dialog cannot be cancelled; it is dismissed by onSendCommentSuccess or
        // onSendCommentFailed.
        showProgressDialog("请稍候...", false);
        presenter.sendComment(momentId, 1, "", text);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Keeps the indicator in step with the banner by checking the dot at the same index as the
     * page.
     */
    @Override
    public void onPageSelected(int i) {
        ((RadioButton) relBRadiogroup.getChildAt(i)).setChecked(true);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Intercepts link taps in the moment body: Alibc and Kepler URLs go to their SDKs, and any
     * other non-empty URL opens WebViewActivity. Returning true stops the body WebView from
     * navigating itself.
     */
    class BWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d("TAG", "shouldOverrideUrlLoading: ==="+url);
            if(url.contains("taobao")){

                AlibcShowParams showParams = new AlibcShowParams();
                /**
                 * 设置页面打开的方式
                 */
                showParams.setOpenType(OpenType.Native);
                showParams.setClientType("taobao");
                showParams.setBackUrl("alisdk://");
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                alibcTaokeParams.setExtraParams(new HashMap<String, String>());
                alibcTaokeParams.extraParams.put("taokeAppkey","YOUR_TAOKE_APPKEY");
                alibcTaokeParams.extraParams.put("sellerId","YOUR_SELLER_ID");
                Map<String, String> trackParam = new HashMap<>();
                AlibcTrade.openByUrl(BBSMomentDetailActivity.this, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, trackParam, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("AlibcTradeResult", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                        if (code == -1) {
                            Toast.makeText(BBSMomentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();

                        }
                    }

                });
                return true;
            }else if (url.contains("jd.com")){
                try {
                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                    KeplerApiManager.getWebViewService().openAppWebViewPage(BBSMomentDetailActivity.this, url, keplerAttachParameter, null, 0, new OpenSchemeCallback() {

                        @Override
                        public void callback(String url) {
                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + url);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return  true;
            }else {
                if (!StringUtil.isNullOrEmpty(url)) {
                    // Passes the moment's image URL on to WebViewActivity with the link.
                    WebViewActivity.start(BBSMomentDetailActivity.this, url, "内容详情", moment.imgUrl);
                    return true;
                }
            }
            // Reached only for an empty URL, which is left to the default handling.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
