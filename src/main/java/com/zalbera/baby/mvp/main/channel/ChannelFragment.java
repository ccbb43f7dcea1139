/*
 * Shows one channel's home screen: an auto-scrolling banner of ads, a live group card, a
 * today's-subject carousel, up to six related tag buttons and lists of posts, live rooms and Q&A.
 * initData reads the tags and source arguments, creates the presenter and asks it for channel
 * data. onHomeDataGet then fills the banner, group card, subject and tag buttons, and requests
 * business data for one related tag. onIndexBizDataGet renders the returned subject and lists.
 * Taps on tags, list rows and buttons either issue more presenter requests or open other screens,
 * and most of those screens first require a logged-in user with a mobile number or user token.
 */
package com.zalbera.baby.mvp.main.channel;

import android.app.Activity;
import android.content.Intent;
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
import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.comm.MyViewPagerAdapter;
import com.zalbera.baby.comm.SmallPagerAdapter;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.ChannelData;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.LiveGroup;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.Tags;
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
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.FloatMenuMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the presenter's view and as the click, page-change, pull-to-refresh, live-join and
 * Q&A-praise listener. Each presenter result arrives through one of the contract callbacks below.
 */
public class ChannelFragment extends BaseHomeFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ChannelFragmentContract.View, SwipeRefreshLayout.OnRefreshListener, LiveListAdapter.OnLiveRoomJoinListener, QAListAdapter.OnQAPraiseClickListener {
    private static final String TAG = "ChannelFragment";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.home_msg_unread)
    ImageView homeMsgUnread;
    @BindView(R.id.home_msg)
    FrameLayout homeMsg;
    @BindView(R.id.home_banner_frame)
    FrameLayout homeBannerFrame;
    @BindView(R.id.home_banner_viewpager)
    ViewPager homeBannerViewpager;
    @BindView(R.id.home_banner_radiogroup)
    RadioGroup homeBannerRadiogroup;
    @BindView(R.id.menu_frame)
    FrameLayout menuFrame;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.home_circle_container)
    LinearLayout circleContainer;
    @BindView(R.id.home_sign)
    LinearLayout homeSign;
    @BindView(R.id.bbs_more)
    TextView bbsMore;
    @BindView(R.id.qa_more)
    TextView qaMore;
    @BindView(R.id.live_more)
    TextView liveMore;
    @BindView(R.id.home_qa_container)
    LinearLayout qaContainer;
    @BindView(R.id.home_live_container)
    LinearLayout liveContainer;
    @BindView(R.id.search_edit)
    TextView SearchEdit;
    @BindView(R.id.home_msg_unread2)
    TextView homeMsgUnread2;
    @BindView(R.id.small_pager)
    AutoSwitchViewPager smallPager;
    @BindView(R.id.home_task)
    TextView homeTask;
    @BindView(R.id.group_more)
    View group_more;
    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.group_detail_image)
    ImageView image;
    @BindView(R.id.group_point)
    TextView group_point;
    @BindView(R.id.group_enrole_count)
    TextView group_enrole_count;
    @BindView(R.id.group_room_num)
    TextView group_room_num;
    @BindView(R.id.channel_icon)
    View channel_icon;

    @BindView(R.id.channel_tag1)
    TextView channel_tag1;

    @BindView(R.id.channel_tag2)
    TextView channel_tag2;
    @BindView(R.id.channel_tag3)
    TextView channel_tag3;

    @BindView(R.id.channel_tag4)
    TextView channel_tag4;

    @BindView(R.id.channel_tag5)
    TextView channel_tag5;
    @BindView(R.id.channel_tag6)
    TextView channel_tag6;
    @BindView(R.id.home_live_bar)
    LinearLayout homeLiveBar;
    @BindView(R.id.home_qa_bar)
    LinearLayout homeQaBar;
    @BindView(R.id.home_bbs_bar)
    LinearLayout homeBbsBar;

    @BindView(R.id.subject_name)
    TextView subject_name;
    @BindView(R.id.home_subject_bar)
    View home_subject_bar;
    @BindView(R.id.home_group_bar2)
    View home_group_bar2;
    @BindView(R.id.home_group_bar)
    View home_group_bar;

    /**
     * Page views for the banner pager. The list is reused and cleared on every initBanners call,
     * so it always holds exactly the pages of the latest ad list.
     */
    protected List<View> mAdViews;
    protected MyViewPagerAdapter mAdAdapter;
    protected SmallPagerAdapter smallPagerAdapter;
    /**
     * True between onResume and onPause. scrollRunnable reschedules itself only while this is set,
     * and initTodaySubject starts its carousel only while it is set.
     */
    private boolean resumed = false;
    private ChannelFragmentPresenter presenter;
    Unbinder unbinder;
    /**
     * Posts to the thread that created the fragment, which is the main thread. The banner
     * auto-scroll runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Created in initData. onResume posts it and onPause removes it, so initData has to run before
     * the first onResume that posts it.
     */
    private Runnable scrollRunnable;
    FloatMenuMgr menuMgr;

    private LiveListAdapter liveAdapter;
    private QAListAdapter qaAdapter;
    private BBSListAdapter bbsAdapter;
    /**
     * Live group from the latest channel data. Taps on the group name or image use its
     * firstRoomId, and nothing opens while it is null.
     */
    private LiveGroup group;
    @BindView(R.id.circie_auto_viewpager)
    AutoSwitchViewPager todaySubjectViewPager;
    protected CircleTrendViewPagerAdapter toadySubjectAdapter;
    protected List<View> trendViews;
    /**
     * Today's subject name from the latest channel or business data. The "more posts" button
     * passes it to BBSListActivity.
     */
    private String tag;
    /**
     * Channel tags from the arguments, kept for every reload through getHomeData. It is also shown
     * as the title.
     */
    private String tags;
    private int source;
    /**
     * Related tags from the latest channel data. Tag button N reads entry N-1: getTag1 is its
     * label and getTag2 is the key sent with getIndexBizData.
     */
    private List<Tags> relTags = new ArrayList<>();

    /**
     * Stores the tags as a Serializable and source as an int in the arguments bundle. initData
     * reads both back when the fragment is set up.
     */
    public static ChannelFragment newInstance(String tags, int source) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putSerializable("tags", tags);
        bundle.putInt("source", source);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound with ButterKnife. Every @BindView field is usable
        // only from here until unbind in onDestroyView.
        View view = inflater.inflate(R.layout.fragment_channel, null);
        unbinder = ButterKnife.bind(this, view);
        fixViewPagerSize();
        swipeRefresh.setOnRefreshListener(this);
        initEvent();
        return view;
    }

    /**
     * 轮播图高度是宽度的3/5
     */
    private void fixViewPagerSize() {
        // The cast assumes the banner frame sits inside a LinearLayout. For example, a screen
        // width of 1080 px gives a height of 1080 * 3 / 5 = 648 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeBannerFrame.getLayoutParams();
        params.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        homeBannerFrame.setLayoutParams(params);
    }

    private void initFloatMenu() {
        menuMgr = new FloatMenuMgr();
        // The host activity must be a MainActivity. Each menu position is passed straight to its
        // onFloatMenuClicked.
        menuMgr.init(menuFrame, position -> {
            ((MainActivity) getActivity()).onFloatMenuClicked(position);
        });
    }

    /**
     * 关闭浮动菜单
     */
    public void closeFloatMenu() {
        if (menuMgr != null)
            menuMgr.closeMenu();
    }

    /**
     * Routes every tappable header, group, tag and "more" view to onClick, which tells them apart
     * by view id.
     */
    private void initEvent() {
        homeSign.setOnClickListener(this);
        homeMsg.setOnClickListener(this);
        homeTask.setOnClickListener(this);
        bbsMore.setOnClickListener(this);
        qaMore.setOnClickListener(this);
        liveMore.setOnClickListener(this);
        SearchEdit.setOnClickListener(this);
        group_more.setOnClickListener(this);
        group_name.setOnClickListener(this);
        image.setOnClickListener(this);
        channel_icon.setOnClickListener(this);

        channel_tag1.setOnClickListener(this);
        channel_tag2.setOnClickListener(this);
        channel_tag3.setOnClickListener(this);
        channel_tag4.setOnClickListener(this);
        channel_tag5.setOnClickListener(this);
        channel_tag6.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The "" + concatenation turns the stored Serializable into a String. A missing tags
        // argument therefore becomes the text "null" rather than a null reference.
        tags = "" + getArguments().getSerializable("tags");
        source = getArguments().getInt("source");
        SearchEdit.setHint(InitManager.getInstance().getOneSearchKeyword());
        initFloatMenu();
        initSmallViewPager();
        title.setText(tags);
        presenter = new ChannelFragmentPresenter(this, getActivity());
        // Moves the banner one page forward and wraps to the first page after the last. With three
        // pages and page 2 showing, 2 + 1 = 3 is above 2, so the pager goes back to page 0. It
        // then posts itself again 3000 ms later while resumed, which makes one self-rescheduling
        // loop per post.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
                    int currentItem = homeBannerViewpager.getCurrentItem() + 1;
                    if (currentItem > mAdAdapter.getCount() - 1) {
                        currentItem = 0;
                    }
                    homeBannerViewpager.setCurrentItem(currentItem);
                }
                if (resumed)
                    handler.postDelayed(scrollRunnable, 3000);

            }
        };
        // Starts the load. The results come back through onHomeDataGet or onGetHomeDataFailed.
        presenter.getHomeData(tags, source);

        initSmallViewPager();
    }

    private void initSmallViewPager() {
        smallPagerAdapter = new SmallPagerAdapter(getActivity());
        smallPager.setAdapter(smallPagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both auto-switch pagers and the banner loop move every 3000 ms, and onPause stops all
        // three. homeMsgUnread2 is refreshed from the shared unread count each time the fragment
        // resumes.
        smallPager.startPlay(3000);
        todaySubjectViewPager.startPlay(3000);
        resumed = true;
        handler.postDelayed(scrollRunnable, 3000);
        homeMsgUnread2.setText("" + InitManager.getInstance().unreadCount);
    }

    @Override
    public void onPause() {
        super.onPause();
        smallPager.stopPlay();
        todaySubjectViewPager.stopPlay();
        resumed = false;
        handler.removeCallbacks(scrollRunnable);
        closeFloatMenu();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Keeps the indicator in step with the banner. It relies on initBanners adding exactly one
     * RadioButton per page, in page order.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) homeBannerRadiogroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    /**
     * Rebuilds the banner pages and indicator dots on the UI thread. A null or empty ad list hides
     * the whole banner frame, and nothing else is changed then.
     */
    private void initBanners(List<Ad> ads) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returning here leaves the previous adapter and dots in place, only hidden.
                if (ads == null || ads.isEmpty()) {
                    homeBannerFrame.setVisibility(View.GONE);
                    return;
                }
                homeBannerFrame.setVisibility(ViewGroup.VISIBLE);
                if (mAdViews == null)
                    mAdViews = new ArrayList<>();
                mAdViews.clear();
                homeBannerRadiogroup.removeAllViews();
                int count = ads.size();
                // Dot diameter in pixels. The same value is also used as the gap between dots.
                int radioSize = getActivity().getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < count; i++) {
                    final Ad ad = ads.get(i);
                    View root = getActivity().getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView adImage = root.findViewById(R.id.ad_image);
                    ImageLoader.getInstance().loadImageView(getActivity(), ad.imgUrl, adImage);
                    mAdViews.add(root);

                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The checks run in order on substrings of htmlUrl. A URL containing
                            // "taobao" opens through the Alibaba trade SDK, and otherwise one
                            // containing "jd.com" opens through the Kepler web view. Any other URL
                            // opens in WebViewActivity with the ad's name and image.
                            if (ad.htmlUrl.contains("taobao")) {
                                AlibcShowParams showParams = new AlibcShowParams();

                                // Asks for the native Taobao client and falls back to an H5 page
                                // when the native open fails.
                                showParams.setOpenType(OpenType.Native);
                                showParams.setClientType("taobao");
                                showParams.setBackUrl("alisdk://");
                                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                                AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                                taokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                taokeParams.setExtraParams(new HashMap<>());
                                taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                                taokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");

                                Map<String, String> trackParams = new HashMap<>();
                                AlibcTrade.openByUrl(getActivity(), "", ad.htmlUrl, null,
                                        new WebViewClient(),
                                        new WebChromeClient(),
                                        showParams, taokeParams, trackParams, new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult result) {
                                                AlibcLogger.i("AlibcTradeResult", "request success");
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                                                // Every failure is logged, but a toast is shown only
                                                // for code -1.
                                                if (code == -1) {
                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                            } else if (ad.htmlUrl.contains("jd.com")) {
                                try {

                                    KeplerAttachParameter keplerAttachParameter=new KeplerAttachParameter();

                                    // Opens the JD page with empty attach parameters. The returned
                                    // scheme is only logged.
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), ad.htmlUrl, keplerAttachParameter, null, 0, new OpenSchemeCallback() {
                                        @Override
                                        public void callback(String scheme) {
                                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + scheme);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                WebViewActivity.start(getActivity(), ad.htmlUrl, ad.name, ad.imgUrl);
                            }
                        }
                    });
                    RadioButton radioButton = new RadioButton(getActivity());
                    // The transparent button drawable hides the standard radio circle, so the
                    // selector background alone draws the dot in its checked and unchecked states.
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        radioButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioSize, radioSize);
                    // Every dot except the last gets a right margin equal to its own size. Three
                    // dots of 12 px, for example, take 12+12+12+12+12 = 60 px.
                    if (i != count - 1)
                        params.rightMargin = radioSize;
                    homeBannerRadiogroup.addView(radioButton, params);
                }
                ((RadioButton) homeBannerRadiogroup.getChildAt(0)).setChecked(true);
                // A new adapter is created for every ad list instead of updating the old one. The
                // listener is set again so onPageSelected keeps driving the dots.
                mAdAdapter = new MyViewPagerAdapter(mAdViews);
                homeBannerViewpager.setAdapter(mAdAdapter);
                homeBannerViewpager.setOnPageChangeListener(ChannelFragment.this);

            }
        });

    }

    /**
     * Fills the post section with views made by BBSListAdapter, one per moment, and shows both the
     * list and its header bar. An empty or null list hides both.
     */
    private void testCircle(List<BBSMoment> moments) {
        if (moments == null || moments.isEmpty()) {
            circleContainer.setVisibility(View.GONE);
            homeBbsBar.setVisibility(View.GONE);
            return;
        }
        circleContainer.setVisibility(View.VISIBLE);
        homeBbsBar.setVisibility(View.VISIBLE);
        circleContainer.removeAllViews();
        bbsAdapter = new BBSListAdapter(getActivity(), moments);
        for (int i = 0; i < moments.size(); i++) {
            // getView is called with no convert view and no parent, so each row is freshly
            // inflated and added to a plain LinearLayout instead of a ListView.
            View view = bbsAdapter.getView(i, null, null);
            // Only the last post hides its divider.
            if (i == moments.size() - 1) {
                view.findViewById(R.id.bbs_divider).setVisibility(View.GONE);
            }
            circleContainer.addView(view);
        }
    }

    /**
     * Builds the live-room rows like the post list, but here the first row hides its divider. Each
     * row is tagged with its LiveRoom so onJoinSuccess can find it by roomId.
     */
    private void testLive(List<LiveRoom> rooms) {
        if (rooms == null || rooms.isEmpty()) {
            liveContainer.setVisibility(View.GONE);
            homeLiveBar.setVisibility(View.GONE);
            return;
        }
        liveContainer.setVisibility(View.VISIBLE);
        homeLiveBar.setVisibility(View.VISIBLE);
        liveContainer.removeAllViews();
        liveAdapter = new LiveListAdapter(getActivity(), rooms);
        // Join taps on a row come back to onLiveRoomJoin.
        liveAdapter.setOnLiveRoomJoinListener(this);
        for (int i = 0; i < rooms.size(); i++) {
            View view = liveAdapter.getView(i, null, null);
            if (i == 0) {
                view.findViewById(R.id.live_divider).setVisibility(View.GONE);
            }
            view.setTag(R.id.tag_home_live, rooms.get(i));
            liveContainer.addView(view);
        }
    }

    /**
     * Builds the Q&A rows like the live list. Each row is tagged with its QA under tag_home_qa so
     * onPraiseSuccess can find it by id, and praise taps come back to onQAPraiseClick.
     */
    private void testQa(List<QA> qas) {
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
            if (i == 0) {
                view.findViewById(R.id.qa_divider).setVisibility(View.GONE);
            }
            view.setTag(R.id.tag_home_qa, qas.get(i));
            qaContainer.addView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are cleared, so view updates from presenter callbacks
        // that arrive later cannot reach the layout.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.search_edit:
                // The search screen gets the hint currently shown, which initData took from
                // InitManager's keyword.
                SearchActivity.start(getActivity(), SearchEdit.getHint().toString());
                break;
            case R.id.home_sign:
            case R.id.home_msg:
            case R.id.home_zhenliao:
            case R.id.home_tiaoli:
            case R.id.home_suggest:
            case R.id.home_task:
            case R.id.home_record:
                // Access check shared by these ids: with no user the login screen opens, and with
                // a user but an empty mobile number the bind-mobile screen opens. Only after both
                // checks does the id pick the screen to open.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                if (id == R.id.home_sign) {
                    SignInActivity.start(getActivity());
                } else if (id == R.id.home_msg) {
                    // Hides the unread dot before opening messages.
                    homeMsgUnread.setVisibility(View.GONE);
                    MsgActivity.start(getActivity());
                } else if (id == R.id.home_record) {
                    CalendarActivity.start(getActivity());
                } else if (id == R.id.home_suggest) {
                    // Only shows a progress dialog. onAdviceGet and onGetAdviceFailed are the
                    // callbacks that dismiss it.
                    showProgress("请稍候...", false);
                } else if (id == R.id.home_zhenliao) {
                    // RecordEditActivity gets 0 here and 1 for the other record id, so one screen
                    // serves two record types.
                    RecordEditActivity.start(getActivity(), 0);
                } else if (id == R.id.home_tiaoli) {
                    RecordEditActivity.start(getActivity(), 1);
                } else if (id == R.id.home_task) {
                    TaskActivity.start(getActivity());
                }
                break;
            case R.id.bbs_more:
                // Passes the latest today's-subject name as the post filter. It is null until
                // channel or business data has arrived.
                BBSListActivity.start(getActivity(), 4, tag);
                break;
            case R.id.qa_more:
                ((MainActivity) getActivity()).switchToExpertTab(1);
                break;
            case R.id.live_more:
                ((MainActivity) getActivity()).switchToExpertTab(0);
                break;
            case R.id.group_more:
                // This check uses userToken instead of mobile, unlike the case group above.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                LiveGroupDetailActivity.start(getActivity());
                break;
            case R.id.group_name:
            case R.id.group_detail_image:
                // group is null before the channel data arrives or when it had no live group;
                // nothing opens then.
                if (group != null) {
                    LiveDetailActivity.start(getActivity(), group.firstRoomId, 1);
                }
                break;

            case R.id.channel_icon:

                // The chosen tag returns through onActivityResult with REQUEST_CODE_CHANNELTAG.
                // showChannelTag opens the same dialog.
                ChannelTagDialog.startForResult(getActivity());
                break;

            case R.id.channel_tag1:
                // Each tag button N loads business data for relTags entry N-1. The size check
                // makes a button do nothing when the list has fewer entries, e.g. tag 6 with five
                // tags.
                if (relTags.size() > 0)
                    presenter.getIndexBizData(relTags.get(0).getTag2());
                break;

            case R.id.channel_tag2:
                if (relTags.size() > 1)
                    presenter.getIndexBizData(relTags.get(1).getTag2());
                break;

            case R.id.channel_tag3:
                if (relTags.size() > 2)
                    presenter.getIndexBizData(relTags.get(2).getTag2());
                break;
            case R.id.channel_tag4:

                if (relTags.size() > 3)
                    presenter.getIndexBizData(relTags.get(3).getTag2());
                break;
            case R.id.channel_tag5:

                if (relTags.size() > 4)
                    presenter.getIndexBizData(relTags.get(4).getTag2());
                break;
            case R.id.channel_tag6:
                if (relTags.size() > 5)
                    presenter.getIndexBizData(relTags.get(5).getTag2());
                break;
        }
    }

    /**
     * Returns up to range elements chosen at random without repeats. When the list has range or
     * fewer elements, the same list object is returned unchanged. Otherwise a random index is
     * drawn and used only if the map does not hold it yet, so duplicates are thrown away until
     * range distinct indices exist. For example, five tags and range 1 give a one-element list
     * holding the element at a random index from 0 to 4. The loop always ends, because this branch
     * only runs when range is smaller than the list size.
     */
    public List createRandomList(List list, int range) {
        Map map = new HashMap();
        List randomList = new ArrayList();
        if (list.size() <= range) {
            return list;
        } else {
            while (map.size() < range) {//当map中元素小于N时进入循环
                int random = (int) (Math.random() * list.size());//得到随机下标
                if (!map.containsKey(random)) {//当map中无此下标，则添加进map且进行操作
                    map.put(random, "");
                    randomList.add(list.get(random));  //在新的集合中添加获取到的元素
                }
            }
        }

        return randomList;
    }

    @Override
    public void onGetHomeDataFailed(String error) {

    }

    @Override
    public void onHomeDataGet(ChannelData data) {
        com.tencent.mars.xlog.Log.d(TAG, "onChannelDataGet: " + data.toString());
        initBanners(data.banners);
        initGroupData(data.group);
        initTodaySubject(data.todaySubjectName, data.todaySubject);
        tag = data.todaySubjectName;
        // Replaced rather than appended to, so after a refresh the tag buttons index into the
        // latest tag list only.
        relTags.clear();
        relTags.addAll(data.relTags);
        initTV();
        // One related tag is picked at random for the initial business request. An empty relTags
        // list returns itself, and then no business request is made.
        List<Tags> relList = createRandomList(data.relTags, 1);
        if (relList.size() == 1) {
            presenter.getIndexBizData(relList.get(0).getTag2());
        } else if (!data.relTags.isEmpty()) {
            presenter.getIndexBizData(data.relTags.get(0).getTag2());
        }

    }

    /**
     * Labels the tag buttons from relTags. Only lists of exactly five or six tags are handled, and
     * any other count leaves the labels and visibility as they were.
     */
    private void initTV() {
        if (relTags.size() == 6) {
            channel_tag1.setText("" + relTags.get(0).getTag1());
            channel_tag2.setText("" + relTags.get(1).getTag1());
            channel_tag3.setText("" + relTags.get(2).getTag1());
            channel_tag4.setText("" + relTags.get(3).getTag1());
            channel_tag5.setText("" + relTags.get(4).getTag1());
            channel_tag6.setText("" + relTags.get(5).getTag1());
            channel_tag6.setVisibility(View.VISIBLE);
        }
        if (relTags.size() == 5) {
            channel_tag1.setText("" + relTags.get(0).getTag1());
            channel_tag2.setText("" + relTags.get(1).getTag1());
            channel_tag3.setText("" + relTags.get(2).getTag1());
            channel_tag4.setText("" + relTags.get(3).getTag1());
            channel_tag5.setText("" + relTags.get(4).getTag1());
            // With five tags the sixth button is hidden. The six-tag branch above makes it visible
            // again.
            channel_tag6.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the subject bar and builds one carousel page per TodaySubject. A null or empty list
     * hides the carousel and its bar.
     */
    private void initTodaySubject(String name, List<TodaySubject> data) {
        if (data == null || data.isEmpty()) {
            todaySubjectViewPager.setVisibility(View.GONE);
            home_subject_bar.setVisibility(View.GONE);
            return;
        }
        todaySubjectViewPager.setVisibility(View.VISIBLE);
        home_subject_bar.setVisibility(View.VISIBLE);
        // The name is set before the activity check, so the bar text changes even when the page
        // rebuild is skipped.
        subject_name.setText("今日专题-" + name);
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (trendViews == null) {
                    trendViews = new ArrayList<View>();
                }
                trendViews.clear();
                int count = data.size();
                for (int i = 0; i < count; i++) {
                    final TodaySubject trend = data.get(i);
                    View root = getActivity().getLayoutInflater().inflate(R.layout.layout_item_home_todaysubject, null);
                    ImageView imageView = root.findViewById(R.id.moment_avatar);
                    TextView textView = root.findViewById(R.id.moment_content);
                    ImageLoader.getInstance().loadImageView(getActivity(), trend.avatar, imageView);
                    // The content is simplified first and then read as HTML, so markup left in it
                    // is turned into styled text.
                    String content = StringUtil.getSimpleText(trend.content);
                    textView.setText(Html.fromHtml(content));
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each page tap runs the same login and user-token checks as the live
                            // and Q&A actions.
                            if (InitManager.getInstance().getUser() == null) {
                                LoginActivity.startForResult(getActivity());
                                return;
                            }
                            if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                                BindMobileActivity.startForResult(getActivity());
                                return;
                            }
                            // The type string picks the detail screen: "3" opens a live detail,
                            // "2" a Q&A and "1" a post, whose id is passed as a String. Any other
                            // type does nothing.
                            if (trend.type.equals("3")) {
                                LiveDetailActivity.start(getActivity(), trend.id);
                            } else if (trend.type.equals("2")) {
                                QADetailActivity.start(getActivity(), trend.id);
                            } else if (trend.type.equals("1")) {
                                BBSMomentDetailActivity.start(getActivity(), trend.id + "");
                            }
                        }
                    });
                    trendViews.add(root);
                }
                toadySubjectAdapter = new CircleTrendViewPagerAdapter(trendViews);
                todaySubjectViewPager.setAdapter(toadySubjectAdapter);
                // Every rebuild while the fragment is resumed calls startPlay(3000) again,
                // including refreshes from onIndexBizDataGet.
                if (resumed) {
                    todaySubjectViewPager.startPlay(3000);
                }
            }
        });
    }

    private void initGroupData(LiveGroup data) {
        // Stored before the null check, so a missing group also clears what the group taps use.
        group = data;
        if (data == null) {
            home_group_bar.setVisibility(View.GONE);
            home_group_bar2.setVisibility(View.GONE);
        } else {
            home_group_bar.setVisibility(View.VISIBLE);
            home_group_bar2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageView(getActivity(), data.pic, image);
            group_name.setText(data.name);
            // The consumed points are shown with a unit label appended. The room and enrolment
            // counts are turned into text by concatenation with "".
            group_point.setText(data.consumePoint + "花生壳");
            group_room_num.setText("" + data.roomNum);
            group_enrole_count.setText("" + data.enroleNum);
        }
    }

    @Override
    public void onIndexBizDataGet(HomeBizData data) {
        initTodaySubject(data.todaySubjectName, data.todaySubject);
        tag = data.todaySubjectName;
        testCircle(data.moments);
        testLive(data.lives);
        testQa(data.qas);
    }

    @Override
    public void onIndexBizDataFailed(String error) {

    }

    @Override
    public void onAdviceGet(Advice advice) {
        // Closes the progress dialog from the suggest tap before showing the advice dialog.
        dismissProgress();
        new BaseDialog().showAdviceDialog(getActivity(), advice);
    }

    @Override
    public void onGetAdviceFailed(String error) {
        dismissProgress();
        showToast("获取建议失败");
    }


    @Override
    public void onJoinSuccess(LiveRoom room) {
        dismissProgress();
        for (int i = 0; i < liveContainer.getChildCount(); i++) {
            LiveRoom tempLive = (LiveRoom) liveContainer.getChildAt(i).getTag(R.id.tag_home_live);
            if (tempLive.roomId == room.roomId) {
                View itemView = liveContainer.getChildAt(i);
                TextView joinView = itemView.findViewById(R.id.live_join);
                joinView.setText("进入直播间");
                itemView.setTag(room);
                break;
            }
        }
    }

    @Override
    public void onJoinFailed(String code, String msg) {
        dismissProgress();
        // A toast appears only when ApiException.isApiException reports false for the code.
        if (!ApiException.isApiException(code)) {
            showToast(msg);
        }
    }

    @Override
    public void onPraiseSuccess(QA qa) {
        dismissProgress();
        for (int i = 0; i < qaContainer.getChildCount(); i++) {
            QA tempQa = (QA) qaContainer.getChildAt(i).getTag(R.id.tag_home_qa);
            if (tempQa.id != qa.id)
                continue;
            View itemView = qaContainer.getChildAt(i);
            CheckBox praiseCount = itemView.findViewById(R.id.qa_prasied_count);
            praiseCount.setChecked(qa.isPraised());
            praiseCount.setText(qa.praiseCount + "");
            itemView.setTag(qa);
            break;
        }
    }

    @Override
    public void onPraiseFailed(String error) {
        dismissProgress();
        showToast(error);
    }

    @Override
    public void refreshFragmentData() {
        // Reloads with the same tags and source that initData read. The rest of the screen then
        // follows through onHomeDataGet.
        com.tencent.mars.xlog.Log.d(TAG, "refreshFragmentData");
        presenter.getHomeData(tags, source);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, not when the data arrives.
        swipeRefresh.setRefreshing(false);
        refreshFragmentData();
    }

    /***
     * 直播
     *
     * @param room
     */
    @Override
    public void onLiveRoomJoin(LiveRoom room) {
        // Same access checks as the other gated actions. The user's role then picks the route: the
        // room's expert or server goes to the live detail, an unenrolled user joins through the
        // presenter, and an enrolled user enters the room.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        if (InitManager.getInstance().getUserId().equals(room.expertId) || InitManager.getInstance().getUserId().equals(room.serverId)) {
            LiveDetailActivity.start(getActivity(), room.roomId);
        } else if (room.isEnroled == 0) {
            showProgress("正在报名...", false);
            // The progress dialog stays up until onJoinSuccess or onJoinFailed dismisses it.
            presenter.joinRoom(room);
        } else {
            LiveRoomActivity.start(getActivity(), room);
        }
    }

    @Override
    public void onQAPraiseClick(QA qa) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        // The praise result is handled by onPraiseSuccess or onPraiseFailed, and both close this
        // progress dialog.
        showProgress("请稍候...", false);
        presenter.praiseQA(qa);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored. For the channel tag request, the
        // chosen Tags comes back in EXTRA_RETURN_RESULT and its tag2 key drives a new business
        // request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == AppConfig.RequestResult.REQUEST_CODE_CHANNELTAG) {
            Tags mRealTags = (Tags) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            presenter.getIndexBizData(mRealTags.getTag2());
        }
    }


    public void showChannelTag() {
        ChannelTagDialog.startForResult(getActivity());
    }
}
