/*
 * Drives a swipe-to-refresh home screen with a rotating ad banner, shortcut buttons, a featured
 * live group, a today-subject carousel, a row of up to four tabs, and the moment, live-room and
 * Q&A lists that belong to the selected tab. Data arrives in two stages through
 * NewHomeFragmentPresenter. getHomeData fills the banner, group, subject and tabs through
 * onHomeDataGet, then initTabs calls getIndexBizData for the first tab, and its answer in
 * onIndexBizDataGet rebuilds the three lists and requests channel data. Tab changes, live-room
 * joins and Q&A praises go back to the presenter, whose callbacks update the matching row by the
 * model stored in that row's view tag. onResume and onPause start and stop the three
 * auto-advancing pagers.
 */
package com.zalbera.baby.mvp.main.newhome;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.zalbera.baby.comm.SmallPagerAdapter;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.HomeTabConent;
import com.zalbera.baby.model.LiveGroup;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.TodaySubject;
import com.zalbera.baby.mvp.bbs.BBSListAdapter;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.livedetail.livegroupdetail.LiveGroupDetailActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.BaseHomeFragment;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.main.circle.CircleTrendViewPagerAdapter;
import com.zalbera.baby.mvp.main.expert.live.LiveListAdapter;
import com.zalbera.baby.mvp.main.expert.qa.QAListAdapter;
import com.zalbera.baby.mvp.msg.MsgActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.record.RecordEditActivity;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.sign.SignInActivity;
import com.zalbera.baby.mvp.task.TaskActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.widget.AutoSwitchViewPager;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.baby.widget.TopDrawableTextView;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.FloatMenuMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own listener for clicks, pull-to-refresh, banner page changes, tab changes,
 * live-room joins and Q&A praise clicks, and as the presenter's view. Every presenter callback
 * therefore lands in one of the methods below.
 */
public class NewHomeFragment extends BaseHomeFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        NewHomeFragmentContract.View, SwipeRefreshLayout.OnRefreshListener,
        LiveListAdapter.OnLiveRoomJoinListener, QAListAdapter.OnQAPraiseClickListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.menu_frame)
    FrameLayout menuFrame;
    /**
     * Created in initData, not in onCreateView, so it stays null until then; closeFloatMenu checks
     * for that.
     */
    FloatMenuMgr menuMgr;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.home_msg)
    FrameLayout homeMsg;
    @BindView(R.id.home_msg_unread)
    ImageView homeMsgUnread;
    @BindView(R.id.home_msg_unread2)
    TextView homeMsgUnread2;
    @BindView(R.id.search_edit)
    TextView SearchEdit;

    //首页banner的布局
    @BindView(R.id.home_banner_frame)
    FrameLayout homeBannerFrame;

    @BindView(R.id.home_banner_viewpager)
    ViewPager homeBannerViewpager;
    @BindView(R.id.home_banner_radiogroup)
    RadioGroup homeBannerRadiogroup;
    //首页签到，记录，提醒，建议等功能

    @BindView(R.id.home_group_bar2)
    View home_group_bar2;

    @BindView(R.id.home_group_bar)
    View home_group_bar;
    @BindView(R.id.home_subject_bar)
    View home_subject_bar;


    @BindView(R.id.home_sign)
    LinearLayout homeSign;
    @BindView(R.id.home_record)
    TopDrawableTextView homeRecord;
    @BindView(R.id.home_tiaoli)
    TopDrawableTextView homeTiaoli;
    @BindView(R.id.home_zhenliao)
    TopDrawableTextView homeZhenliao;
    @BindView(R.id.home_suggest)
    TopDrawableTextView homeSuggest;
    @BindView(R.id.home_task)
    TextView homeTask;

    @BindView(R.id.home_bbs_bar)
    LinearLayout homeBbsBar;
    @BindView(R.id.home_circle_container)
    LinearLayout circleContainer;
    @BindView(R.id.bbs_more)
    TextView bbsMore;

    @BindView(R.id.indeximg1)
    View indeximg1;
    @BindView(R.id.indeximg1_1_1)
    View indeximg1_1;
    @BindView(R.id.indeximg1_1_2)
    View indeximg1_1_2;
    @BindView(R.id.indeximg2)
    View indeximg2;
    @BindView(R.id.indeximg2_1)
    View indeximg2_1;

    @BindView(R.id.home_live_bar)
    LinearLayout homeLiveBar;
    @BindView(R.id.home_live_container)
    LinearLayout liveContainer;
    @BindView(R.id.live_more)
    TextView liveMore;

    @BindView(R.id.home_qa_bar)
    LinearLayout homeQaBar;
    @BindView(R.id.home_qa_container)
    LinearLayout qaContainer;
    @BindView(R.id.qa_more)
    TextView qaMore;

    @BindView(R.id.group_more)
    View group_more;

    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.group_room_num)
    TextView group_room_num;
    @BindView(R.id.group_point)
    TextView group_point;
    @BindView(R.id.group_enrole_count)
    TextView group_enrole_count;
    @BindView(R.id.group_detail_image)
    ImageView image;

    @BindView(R.id.index_radio)
    RadioGroup index_radio;
    @BindView(R.id.index_radio_1)
    TitleTabRadioButton index_radio_1;
    @BindView(R.id.index_radio_2)
    TitleTabRadioButton index_radio_2;
    @BindView(R.id.index_radio_3)
    TitleTabRadioButton index_radio_3;
    @BindView(R.id.index_radio_4)
    TitleTabRadioButton index_radio_4;


    @BindView(R.id.subject_name)
    TextView subject_name;
    @BindView(R.id.circie_auto_viewpager)
    AutoSwitchViewPager todaySubjectViewPager;
    @BindView(R.id.small_pager)
    AutoSwitchViewPager smallPager;
    //这里是我们的view pager
    protected MyViewPagerAdapter mAdAdapter;
    protected SmallPagerAdapter smallPagerAdapter;
    protected CircleTrendViewPagerAdapter toadySubjectAdapter;
    /**
     * Holds one inflated page per ad and is rebuilt on every banner load. It is shared with the
     * banner adapter, which is replaced at the same time.
     */
    protected List<View> mAdViews;

    /**
     * Holds one inflated page per today-subject entry and is cleared and refilled on each home
     * data load.
     */
    protected List<View> trendViews;


    private NewHomeFragmentPresenter presenter;

    Unbinder unbinder;
    private static final String TAG = "NewHomeFragment";

    private BBSListAdapter bbsAdapter;

    private LiveListAdapter liveAdapter;
    private QAListAdapter qaAdapter;
    /**
     * True only between onResume and onPause. It decides whether the banner runnable reposts
     * itself and whether a freshly built subject carousel starts playing.
     */
    private boolean resumed = false;


    /**
     * Set by initTabs. onCheckedChanged reads it to map the checked radio button to a tab's er
     * value, and it ignores changes until this is non-null.
     */
    List<HomeTabConent> tabContents;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. The banner auto-scroll runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Built once in initData. onResume posts it and onPause removes it, so initData must have run
     * before the first onResume posts it.
     */
    private Runnable scrollRunnable;
    /**
     * Today-subject name from the latest home data load. The "more" button for moments passes it
     * to BBSListActivity, and it is null before the first load.
     */
    private String tag;
    /**
     * Live group from the latest home data load. It is also assigned when null, so the group name
     * and image clicks do nothing after a load without a group.
     */
    private LiveGroup group;

    public NewHomeFragment() {
    }

    public static NewHomeFragment newInstance() {
        NewHomeFragment fragment = new NewHomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds every @BindView field to the inflated tree, and the returned Unbinder is released
        // in onDestroyView. All the listener wiring below depends on this bind having run first.
        View rootView = inflater.inflate(R.layout.fragment_newhome, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Must run after binding, because it resizes the bound banner frame.
        fixViewPagerSize();
        swipeRefresh.setOnRefreshListener(this);
        homeSign.setOnClickListener(this);
        homeMsg.setOnClickListener(this);
        homeTiaoli.setOnClickListener(this);
        homeRecord.setOnClickListener(this);
        homeZhenliao.setOnClickListener(this);
        homeSuggest.setOnClickListener(this);
        homeTask.setOnClickListener(this);
        bbsMore.setOnClickListener(this);
        qaMore.setOnClickListener(this);
        liveMore.setOnClickListener(this);
        SearchEdit.setOnClickListener(this);
        group_more.setOnClickListener(this);

        group_name.setOnClickListener(this);
        image.setOnClickListener(this);

        indeximg1.setOnClickListener(this);
        indeximg1_1.setOnClickListener(this);
        indeximg1_1_2.setOnClickListener(this);
        indeximg2.setOnClickListener(this);
        indeximg2_1.setOnClickListener(this);
        index_radio.setOnCheckedChangeListener(this);


        return rootView;
    }

    /**
     * Sets the banner height to three fifths of the screen width, using integer math. For a width
     * of 1080 this gives 1080 * 3 / 5 = 648 pixels. The cast requires the banner frame's parent to
     * be a LinearLayout.
     */
    private void fixViewPagerSize() {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeBannerFrame.getLayoutParams();
        layoutParams.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        homeBannerFrame.setLayoutParams(layoutParams);
    }

    /**
     * Forwards every float menu selection id to the hosting activity, which must be a MainActivity
     * or the cast fails when a menu item is clicked.
     */
    private void initFloatMenu() {
        menuMgr = new FloatMenuMgr();
        menuMgr.init(menuFrame, (id) -> {
            ((MainActivity) getActivity()).onFloatMenuClicked(id);
        });
    }

    /**
     * Safe to call before initData, because it does nothing while menuMgr is still null. onPause
     * calls it so an open menu does not stay open behind other screens.
     */
    public void closeFloatMenu() {
        if (menuMgr != null) {
            menuMgr.closeMenu();
        }
    }

    /**
     * Sets up the search hint, float menu and small pager, creates the presenter, builds the
     * banner auto-scroll task and then starts the first home data request. The presenter must
     * exist before getHomeData and before any click that reaches the presenter.
     */
    @Override
    public void initData() {
        // The hint is later passed on as the search text when the search box is clicked.
        SearchEdit.setHint(InitManager.getInstance().getOneSearchKeyword());
        initFloatMenu();
        initSmallViewPager();
        presenter = new NewHomeFragmentPresenter(this, getActivity());
        // Advances the banner one page and wraps to the first page after the last. It reposts
        // itself every 3000 ms for as long as the fragment stays resumed.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
                    // With four ads on page 3, the next position is 4, which is greater than the
                    // last index 3, so the banner wraps to page 0.
                    int currentPosition = homeBannerViewpager.getCurrentItem() + 1;
                    if (currentPosition > mAdAdapter.getCount() - 1) {
                        currentPosition = 0;
                    }
                    homeBannerViewpager.setCurrentItem(currentPosition);
                }
                // Reposting only while resumed stops the loop on its own once onPause clears the
                // flag, even if a run is already in flight.
                if (resumed) {
                    handler.postDelayed(scrollRunnable, 3000);
                }
            }
        };
        // The answer arrives in onHomeDataGet on success or in onGetHomeDataFailed on failure.
        presenter.getHomeData();

        initSmallViewPager();
    }

    /**
     * Creates a fresh adapter and assigns it each time, so calling it again replaces the previous
     * adapter.
     */
    private void initSmallViewPager() {
        smallPagerAdapter = new SmallPagerAdapter(getActivity());
        smallPager.setAdapter(smallPagerAdapter);
    }

    /**
     * Starts both auto-switching pagers at 3000 ms and schedules the first banner scroll. It also
     * restores the badge text from the unread count saved by the last home data load.
     */
    @Override
    public void onResume() {
        super.onResume();
        smallPager.startPlay(3000);
        todaySubjectViewPager.startPlay(3000);

        resumed = true;
        // Each resume posts a new first run, and onPause removes any pending one. Without that
        // removal, a pause and resume could leave two chains running.
        handler.postDelayed(scrollRunnable, 3000);
        // Only the text is set here, and visibility stays as the last onHomeDataGet left it.
        homeMsgUnread2.setText(InitManager.getInstance().unreadCount + "");
    }

    /**
     * Stops every auto-advance and clears the resumed flag before removing the pending banner run.
     */
    @Override
    public void onPause() {
        super.onPause();
        smallPager.stopPlay();
        todaySubjectViewPager.stopPlay();

        resumed = false;
        // Removes queued runs of this runnable. A run that is already executing will see resumed
        // as false and will not repost.
        handler.removeCallbacks(scrollRunnable);
        closeFloatMenu();
    }

    /**
     * 广告数据的初始化
     *
     * @param ads
     */
    private void initBanners(final List<Ad> ads) {
        // Skips the rebuild when the fragment is detached, because every step below needs the
        // activity for inflating and resources.
        if (getActivity() == null) return;
        // Posts the rebuild to the UI thread, so it also works if the presenter calls back from
        // another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null ad list hides the whole banner frame and leaves the old pages
                // and adapter untouched.
                if (ads == null || ads.isEmpty()) {
                    homeBannerFrame.setVisibility(View.GONE);
                    return;
                }
                homeBannerFrame.setVisibility(View.VISIBLE);
                // The page list is created on first use and then reused. Each load clears it and
                // the indicator dots, so pages and dots never pile up across refreshes.
                if (mAdViews == null) {
                    mAdViews = new ArrayList<>();
                }
                mAdViews.clear();
                homeBannerRadiogroup.removeAllViews();
                //广告也是一个Layout文件
                int count = ads.size();
                // One dimension gives each dot its width and height and also the gap to its right.
                int radio_size = getActivity().getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < count; i++) {
                    final Ad ad = ads.get(i);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView img = (ImageView) view.findViewById(R.id.ad_image);
                    ImageLoader.getInstance().loadImageView(getActivity(), ad.imgUrl, img);
                    mAdViews.add(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Chooses the opener by substring of the ad's link. Links containing
                            // "taobao" go to AlibcTrade, links containing "jd.com" go to
                            // KeplerApiManager, and all others open in WebViewActivity. The checks
                            // run in that order, so a link matching both goes to the first.
                            if (ad.htmlUrl.contains("taobao")) {

                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");

                                alibcShowParams.setBackUrl("alisdk://");
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                alibcTaokeParams.setExtraParams(new HashMap<String, String>());
                                alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                                alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");

                                HashMap<String, String> trackParams = new HashMap<>();
                                // Opens natively and falls back to an H5 page if the native open
                                // fails, as set by the fail mode above. The callback only logs a
                                // success and logs any failure.
                                AlibcTrade.openByUrl(getActivity(), "", ad.htmlUrl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                        AlibcLogger.i("AlibcTradeResult", "request success");
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                                        // Only failure code -1 shows its message to the user,
                                        // while other codes are only logged.
                                        if (code == -1) {
                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (ad.htmlUrl.contains("jd.com")) {

                                // The JSONException thrown by this call is caught and printed, so
                                // a failed open leaves the user on the home screen.
                                try {
                                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), ad.htmlUrl, keplerAttachParameter, null, 0, new OpenSchemeCallback() {

                                        @Override
                                        public void callback(String s) {
                                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + s);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Generic links open in the in-app web view, with the ad's name
                                // and image passed as well.
                                WebViewActivity.start(getActivity(), ad.htmlUrl, ad.name, ad.imgUrl);

                            }

                        }
                    });


                    // Each ad gets one indicator radio button with its default button drawable
                    // hidden, so only the background selector shows. onPageSelected relies on the
                    // dot index matching the page index.
                    RadioButton rb = new RadioButton(getActivity());
                    rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        rb.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // With three ads, the first two dots get a right margin of one dot size and
                    // the last gets none, so the row has no trailing gap.
                    RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(radio_size, radio_size);
                    if (i != count - 1)
                        param.rightMargin = radio_size;
                    homeBannerRadiogroup.addView(rb, param);
                }
                ((RadioButton) homeBannerRadiogroup.getChildAt(0)).setChecked(true);
                // A new adapter is built each load, and the page change listener keeps the dots in
                // step with swipes and auto-scrolls.
                mAdAdapter = new MyViewPagerAdapter(mAdViews);
                homeBannerViewpager.setAdapter(mAdAdapter);
                homeBannerViewpager.setOnPageChangeListener(NewHomeFragment.this);
            }
        });

    }

    /**
     * 动态模块初始化
     *
     * @param moments
     */
    private void testCircle(List<BBSMoment> moments) {
        // Hides both the list and its header bar when the tab has no moments. Otherwise the list
        // is rebuilt from scratch.
        if (moments == null || moments.isEmpty()) {
            circleContainer.setVisibility(View.GONE);
            homeBbsBar.setVisibility(View.GONE);
            return;
        }
        circleContainer.setVisibility(View.VISIBLE);
        homeBbsBar.setVisibility(View.VISIBLE);
        // Removes the old rows first, so a tab switch or refresh replaces the list rather than
        // adding to it.
        circleContainer.removeAllViews();
        bbsAdapter = new BBSListAdapter(getActivity(), moments);
        for (int i = 0; i < moments.size(); i++) {
            View view = bbsAdapter.getView(i, null, null);
            // Rows come from the adapter's getView with no recycled view and are added straight
            // into the container. The divider of the last row is hidden.
            if (i == moments.size() - 1) {
                view.findViewById(R.id.bbs_divider).setVisibility(View.GONE);
            }
            circleContainer.addView(view);
        }
    }

    /**
     * 直播模块初始化
     *
     * @param lives
     */
    private void testLive(List<LiveRoom> lives) {
        // Same show-or-hide rule as the moment list, applied to the live list and its header bar.
        if (lives == null || lives.isEmpty()) {

            liveContainer.setVisibility(View.GONE);
            homeLiveBar.setVisibility(View.GONE);
            return;
        }
        liveContainer.setVisibility(View.VISIBLE);
        homeLiveBar.setVisibility(View.VISIBLE);
        liveContainer.removeAllViews();
        liveAdapter = new LiveListAdapter(getActivity(), lives);
        liveAdapter.setOnLiveRoomJoinListener(this);
        for (int i = 0; i < lives.size(); i++) {
            View view = liveAdapter.getView(i, null, null);
            // Here the first row loses its divider, unlike the moment list, which hides the last
            // row's.
            if (i == 0) {
                view.findViewById(R.id.live_divider).setVisibility(View.GONE);
            }
            // Stores the room under a keyed tag so onJoinSuccess can find this row by room id.
            view.setTag(R.id.tag_home_live, lives.get(i));
            liveContainer.addView(view);
        }
    }

    /**
     * 问答模块的渲染
     *
     * @param qas
     */
    private void testQa(List<QA> qas) {
        // Same show-or-hide rule as the moment list, applied to the Q&A list and its header bar.
        if (qas == null || qas.isEmpty()) {

            qaContainer.setVisibility(View.GONE);
            homeQaBar.setVisibility(View.GONE);
            return;
        }
        qaContainer.setVisibility(View.VISIBLE);
        homeQaBar.setVisibility(View.VISIBLE);

        qaContainer.removeAllViews();
        qaAdapter = new QAListAdapter(getActivity(), qas);
        qaAdapter.setOnQAPraiseClickListener(this);
        for (int i = 0; i < qas.size(); i++) {
            View view = qaAdapter.getView(i, null, null);
            // The first row loses its divider, as in the live list.
            if (i == 0) {
                view.findViewById(R.id.qa_divider).setVisibility(View.GONE);
            }
            // Stores the question under a keyed tag so onPraiseSuccess can find this row by its
            // id.
            view.setTag(R.id.tag_home_qa, qas.get(i));
            qaContainer.addView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void refreshFragmentData() {
        com.tencent.mars.xlog.Log.d(TAG, "refreshFragmentData");
        // Pull-to-refresh also comes through here, so a refresh reloads the whole home screen, and
        // then the current first tab through initTabs.
        presenter.getHomeData();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Relies on one indicator dot per banner page, both built together in initBanners, so page
     * arg0 always has a dot at index arg0.
     */
    @Override
    public void onPageSelected(int arg0) {
        //这方法里面我们来切换底部的导航栏
        ((RadioButton) homeBannerRadiogroup.getChildAt(arg0)).setChecked(true);

    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id. The first seven ids share one account gate before
        // each opens its own screen.
        switch (view.getId()) {
            case R.id.home_sign:
            case R.id.home_msg:
            case R.id.home_record:
            case R.id.home_suggest:
            case R.id.home_zhenliao:
            case R.id.home_tiaoli:
            case R.id.home_task:
                // No user opens login, and a user without a mobile number opens mobile binding.
                // Either case returns without opening the target, and the click must be repeated
                // afterwards.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                // Resolves which of the seven gated ids was clicked, so each opens its own screen.
                if (view.getId() == R.id.home_sign) {
                    SignInActivity.start(getActivity());
                } else if (view.getId() == R.id.home_msg) {
                    // Clears the unread dot before opening the message list.
                    homeMsgUnread.setVisibility(View.GONE);
                    MsgActivity.start(getActivity());
                } else if (view.getId() == R.id.home_record) {
                    CalendarActivity.start(getActivity());
                } else if (view.getId() == R.id.home_suggest) {
                    // The progress dialog stays up until onAdviceGet or onGetAdviceFailed
                    // dismisses it.
                    showProgress("请稍候...", false);
                    presenter.getAdvice();
                } else if (view.getId() == R.id.home_zhenliao) {
                    // The two record buttons open the same editor, with 0 for this one and 1 for
                    // the next.
                    RecordEditActivity.start(getActivity(), 0);
                } else if (view.getId() == R.id.home_tiaoli) {
                    RecordEditActivity.start(getActivity(), 1);
                } else if (view.getId() == R.id.home_task) {
                    TaskActivity.start(getActivity());
                }
                break;
            // The "more" links for lives and Q&A switch the host activity's expert tab to index 0
            // and 1.
            case R.id.live_more:
                ((MainActivity) getActivity()).switchToExpertTab(0);
                break;
            case R.id.qa_more:
                ((MainActivity) getActivity()).switchToExpertTab(1);
                break;
            case R.id.bbs_more:
                // Passes 4 and the current today-subject name. Before any home load the name is
                // null.
                BBSListActivity.start(getActivity(), 4, tag);

                break;
            case R.id.search_edit:
                // The hint from initData doubles as the initial search text.
                SearchActivity.start(getActivity(), SearchEdit.getHint().toString());
                break;
            case R.id.group_more:

                // This gate checks the user token rather than the mobile number used by the
                // shortcut buttons above.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                LiveGroupDetailActivity.start(getActivity());
                break;
            case R.id.group_detail_image:
            case R.id.group_name:
                // group is the live group from the most recent home data load; before one has
                // loaded, nothing opens.
                if (group != null) {
                    LiveDetailActivity.start(getActivity(), group.firstRoomId, 1);
                }
                break;
            // Each of the four image entries passes a label and a number to the host activity's
            // toChannelFragment.
            case R.id.indeximg1:
                //备孕页面

                ((MainActivity) getActivity()).toChannelFragment("备孕", 94);
                break;
            case R.id.indeximg1_1_1:

                ((MainActivity) getActivity()).toChannelFragment("怀孕", 92);
                break;
            case R.id.indeximg1_1_2:
                //育儿
                ((MainActivity) getActivity()).toChannelFragment("育儿", 91);
                break;
            case R.id.indeximg2:
                //试管
                ((MainActivity) getActivity()).toChannelFragment("试管", 93);
                break;
            case R.id.indeximg2_1:
                //免费的咨询

                WebViewActivity.start(getActivity(), HttpConfig.FREECONSOLE_URL, "免费辅助生殖咨询", "");
                break;

        }
    }

    @Override
    public void onHomeDataGet(HomeData data) {
        com.tencent.mars.xlog.Log.d(TAG, "onHomeDataGet: " + data.toString());
        // A positive count shows the badge and saves the count in InitManager for onResume. A zero
        // or negative count hides the badge but leaves the saved count as it was.
        if (data.unreadMsg2 > 0) {
            homeMsgUnread2.setVisibility(View.VISIBLE);
            homeMsgUnread2.setText(data.unreadMsg2 + "");
            InitManager.getInstance().unreadCount = data.unreadMsg2;
        } else {
            homeMsgUnread2.setVisibility(View.GONE);
        }
        // The banner and subject rebuilds are posted to the UI thread, while the group and tabs
        // are filled directly in this call.
        initBanners(data.banners);
        initGroupData(data.group);

        // Saved before the subject is drawn so the moment "more" link uses the name from this
        // load.
        this.tag = data.todaySubjectName;
        initTodaySubject(data.todaySubjectName, data.todaySubject);

        // Must come last, because it triggers the second-stage request for the first tab's lists.
        initTabs(data.tabContents);


    }

    /**
     * Labels come from each entry's yi field, and requests use its er field. At least two entries
     * are required, since the first two are read without a check.
     */
    private void initTabs(List<HomeTabConent> tabContents) {
        this.tabContents = tabContents;
        // The first two tabs are always labelled.
        index_radio_1.setText(tabContents.get(0).yi);
        index_radio_2.setText(tabContents.get(1).yi);
        // Only sizes 2, 3 and 4 change visibility. Any other size leaves tabs 3 and 4 as the
        // previous load set them.
        if (tabContents.size() == 2) {
            index_radio_3.setVisibility(View.GONE);
            index_radio_4.setVisibility(View.GONE);
        }
        if (tabContents.size() == 3) {
            index_radio_3.setText(tabContents.get(2).yi);
            index_radio_3.setVisibility(View.VISIBLE);
            index_radio_4.setVisibility(View.GONE);
        }
        if (tabContents.size() == 4) {
            index_radio_3.setText(tabContents.get(2).yi);
            index_radio_4.setText(tabContents.get(3).yi);
            index_radio_3.setVisibility(View.VISIBLE);
            index_radio_4.setVisibility(View.VISIBLE);
        }
        // Always loads the first tab's lists, even if another tab is checked in the radio group.
        presenter.getIndexBizData(tabContents.get(0).er);
    }

    /**
     * Fills the carousel header and then posts the page rebuild to the UI thread. A null or empty
     * list hides the carousel and its header bar and returns early.
     */
    private void initTodaySubject(String subname, final List<TodaySubject> trends) {
        if (trends == null || trends.isEmpty()) {

            todaySubjectViewPager.setVisibility(View.GONE);
            home_subject_bar.setVisibility(View.GONE);
            return;
        }

        // Visibility and header text are set here before the activity check below, so a detached
        // fragment still shows the header without new pages.
        todaySubjectViewPager.setVisibility(View.VISIBLE);
        home_subject_bar.setVisibility(View.VISIBLE);
        subject_name.setText("今日专题" + "-" + subname);


        // Skips the page rebuild when the fragment is detached.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses one list, cleared on each load, as the banner does.
                if (trendViews == null) {
                    trendViews = new ArrayList<>();
                }

                trendViews.clear();
                int count = trends.size();
                for (int i = 0; i < count; i++) {
                    final TodaySubject trend = trends.get(i);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_item_home_todaysubject, null);
                    ImageView avatarView = (ImageView) view.findViewById(R.id.moment_avatar);
                    TextView contentView = (TextView) view.findViewById(R.id.moment_content);

                    ImageLoader.getInstance().loadImageView(getActivity(), trend.avatar, avatarView);
                    // The content is reduced by StringUtil.getSimpleText and then rendered with
                    // Html.fromHtml.
                    contentView.setText(Html.fromHtml(StringUtil.getSimpleText(trend.content)));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening an entry needs a logged-in user with a user token, and it
                            // sends the user to login or binding first otherwise.
                            if (InitManager.getInstance().getUser() == null) {
                                LoginActivity.startForResult(getActivity());
                                return;
                            } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                                BindMobileActivity.startForResult(getActivity());
                                return;
                            }
                            // Type "1" opens a moment with the id converted to a string, "2" opens
                            // a question and "3" opens a live detail. Any other type does nothing.
                            if (trend.type.equals("1")) {
                                BBSMomentDetailActivity.start(getActivity(), trend.id + "");
                            } else if (trend.type.equals("2")) {
                                QADetailActivity.start(getActivity(), trend.id);
                            } else if (trend.type.equals("3")) {
                                LiveDetailActivity.start(getActivity(), trend.id);
                            }
                        }
                    });
                    trendViews.add(view);
                }

                // A new adapter is set each load. Starting play here covers a load that finishes
                // while the fragment is already resumed, after onResume has started the previous
                // adapter.
                toadySubjectAdapter = new CircleTrendViewPagerAdapter(trendViews);
                todaySubjectViewPager.setAdapter(toadySubjectAdapter);


                // The pager advances every 3 seconds while the fragment is resumed.
                if (resumed) {
                    todaySubjectViewPager.startPlay(3000);
                }
            }
        });

    }

    private void initGroupData(LiveGroup group) {
        // Stored before the null check, so later clicks always see the group from the latest load.
        this.group = group;
        if (group == null) {

            home_group_bar.setVisibility(View.GONE);
            home_group_bar2.setVisibility(View.GONE);
            return;
        }
        home_group_bar.setVisibility(View.VISIBLE);
        home_group_bar2.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImageView(getActivity(), group.pic, image);
        group_name.setText(group.name);
        // The point cost is shown with a unit suffix appended to the number.
        group_point.setText(group.consumePoint + "花生壳");

        group_room_num.setText(group.roomNum + "");
        group_enrole_count.setText(group.enroleNum + "");

    }


    @Override
    public void onGetHomeDataFailed(String msg) {

    }

    @Override
    public void onIndexBizDataGet(HomeBizData homeBizData) {
        // Each list hides itself when its part of the response is null or empty.
        testCircle(homeBizData.moments);
        testLive(homeBizData.lives);
        testQa(homeBizData.qas);

        // Channel data is requested only after a successful tab load.
        presenter.getChannelData();


    }

    @Override
    public void onIndexBizDataFailed(String msg) {

    }

    @Override
    public void onAdviceGet(Advice advice) {
        // Closes the progress dialog opened by the suggest button before showing the advice
        // dialog.
        dismissProgress();
        new BaseDialog().showAdviceDialog(getActivity(), advice);
    }

    @Override
    public void onGetAdviceFailed(String msg) {
        dismissProgress();
        showToast("获取建议失败");
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once instead of waiting for the reload to finish.
        swipeRefresh.setRefreshing(false);
        refreshFragmentData();
    }

    @Override
    public void onLiveRoomJoin(LiveRoom liveRoom) {
        // Login and user token are required before any join or entry.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        // If the current user is the room's expert or server, they go straight to the room detail
        // without enrolling.
        if (InitManager.getInstance().getUserId().equals(liveRoom.expertId) || InitManager.getInstance().getUserId().equals(liveRoom.serverId)) {
            LiveDetailActivity.start(getActivity(), liveRoom.roomId);

            return;
        }
        // An isEnroled value of 0 starts an enrol request under a progress dialog, with
        // onJoinSuccess or onJoinFailed to follow. Any other value opens the live room directly.
        if (liveRoom.isEnroled == 0) {
            showProgress("正在报名...", false);
            presenter.joinRoom(liveRoom);
        } else {
            LiveRoomActivity.start(getActivity(), liveRoom);
        }
    }

    @Override
    public void onJoinSuccess(LiveRoom lr) {
        dismissProgress();
        // Scans the rows for the tag written in testLive and relabels the join button of the first
        // row with a matching room id. If none matches, only the dialog closes.
        for (int i = 0; i < liveContainer.getChildCount(); i++) {
            LiveRoom liveRoom = (LiveRoom) liveContainer.getChildAt(i).getTag(R.id.tag_home_live);
            if (liveRoom.roomId == lr.roomId) {
                View child = liveContainer.getChildAt(i);
                TextView jointTv = (TextView) child.findViewById(R.id.live_join);
                jointTv.setText("进入直播间");
                child.setTag(lr);
                break;
            }
        }
    }

    @Override
    public void onJoinFailed(String errorCode, String msg) {
        dismissProgress();
        // Shows the message only when ApiException.isApiException reports false for the error
        // code.
        if (!ApiException.isApiException(errorCode))
            showToast(msg);
    }

    @Override
    public void onQAPraiseClick(QA qa) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        // The dialog stays until onPraiseSuccess or onPraiseFailed dismisses it.
        showProgress("请稍候...", false);
        presenter.praiseQA(qa);
    }

    @Override
    public void onPraiseSuccess(QA qa) {
        dismissProgress();
        // Finds the row by the keyed tag written in testQa and updates only that row's checkbox.
        // It stops at the first match.
        for (int i = 0; i < qaContainer.getChildCount(); i++) {
            QA tmp = (QA) qaContainer.getChildAt(i).getTag(R.id.tag_home_qa);
            if (tmp.id != qa.id) continue;
            View child = qaContainer.getChildAt(i);
            CheckBox checkBox = (CheckBox) child.findViewById(R.id.qa_prasied_count);
            // The check state and count both come from the returned question, not from flipping
            // the old state.
            checkBox.setChecked(qa.isPraised());
            checkBox.setText(qa.praiseCount + "");
            child.setTag(qa);
            break;
        }
    }

    @Override
    public void onPraiseFailed(String msg) {
        dismissProgress();
        showToast(msg);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores tab changes until the first home load has stored the tab list.
        if (tabContents == null) return;
        // Maps each of the four radio buttons to the er of the entry at the same index and reloads
        // the lists for that tab.
        if (checkedId == index_radio_1.getId()) {
            presenter.getIndexBizData(tabContents.get(0).er);
        } else if (checkedId == index_radio_2.getId()) {
            presenter.getIndexBizData(tabContents.get(1).er);

        } else if (checkedId == index_radio_3.getId()) {
            presenter.getIndexBizData(tabContents.get(2).er);
        } else if (checkedId == index_radio_4.getId()) {
            presenter.getIndexBizData(tabContents.get(3).er);
        }
    }
}
