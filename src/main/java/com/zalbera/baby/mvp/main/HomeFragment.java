/*
 * Builds the home screen: it binds the layout's views, asks a HomeFragmentPresenter for home data,
 * and in onHomeDataGet fills the banner, moment list, live list, Q&A list, group card and
 * today's-subject pager, hiding each section whose data is null or empty. A Handler-posted
 * runnable advances the banner every 3000 ms and reposts itself only while the resumed flag is
 * set; onResume and onPause start and stop it together with the two auto-switching pagers.
 * initData creates the presenter and that runnable, and the lifecycle, click and refresh handlers
 * use both. Shortcut clicks and adapter callbacks first require a logged-in user and then a mobile
 * number or user token. Only after that do they open an activity or call the presenter, whose
 * results return through the contract callbacks and update existing rows found by their view tags.
 */
package com.zalbera.baby.mvp.main;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.comm.MyViewPagerAdapter;
import com.zalbera.baby.comm.SmallPagerAdapter;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.LiveGroup;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.TodaySubject;
import com.zalbera.baby.mvp.bbs.BBSListAdapter;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.livedetail.livegroupdetail.LiveGroupDetailActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.circle.CircleTrendViewPagerAdapter;
import com.zalbera.baby.mvp.main.expert.live.LiveListAdapter;
import com.zalbera.baby.mvp.main.expert.qa.QAListAdapter;
import com.zalbera.baby.mvp.msg.MsgActivity;
import com.zalbera.baby.mvp.record.RecordEditActivity;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.sign.SignInActivity;
import com.zalbera.baby.mvp.task.TaskActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.widget.AutoSwitchViewPager;
import com.zalbera.baby.widget.TopDrawableTextView;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.FloatMenuMgr;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the listener for banner page changes, view clicks, pull-to-refresh and
 * the live and Q&A adapter callbacks, so every registration below passes this instance.
 */
public class HomeFragment extends BaseHomeFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HomeFragmentContract.View, SwipeRefreshLayout.OnRefreshListener, LiveListAdapter.OnLiveRoomJoinListener, QAListAdapter.OnQAPraiseClickListener {
    private static final String TAG = "HomeFragment";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.small_pager)
    AutoSwitchViewPager smallPager;
    @BindView(R.id.search_edit)
    TextView SearchEdit;
    @BindView(R.id.home_banner_frame)
    FrameLayout homeBannerFrame;
    @BindView(R.id.home_banner_viewpager)
    ViewPager homeBannerViewpager;
    @BindView(R.id.home_banner_radiogroup)
    RadioGroup homeBannerRadiogroup;
    @BindView(R.id.bbs_more)
    TextView bbsMore;
    @BindView(R.id.home_circle_container)
    LinearLayout circleContainer;
    @BindView(R.id.home_live_container)
    LinearLayout liveContainer;
    @BindView(R.id.home_qa_container)
    LinearLayout qaContainer;
    @BindView(R.id.live_more)
    TextView liveMore;
    @BindView(R.id.qa_more)
    TextView qaMore;

    @BindView(R.id.home_task)
    TextView homeTask;
    @BindView(R.id.home_record)
    TopDrawableTextView homeRecord;
    @BindView(R.id.home_sign)
    LinearLayout homeSign;

    @BindView(R.id.home_msg)
    FrameLayout homeMsg;
    @BindView(R.id.home_msg_unread)
    ImageView homeMsgUnread;
    @BindView(R.id.home_msg_unread2)
    TextView homeMsgUnread2;

    Unbinder unbinder;
    @BindView(R.id.menu_frame)
    FrameLayout menuFrame;
    @BindView(R.id.home_tiaoli)
    TopDrawableTextView homeTiaoli;
    @BindView(R.id.home_zhenliao)
    TopDrawableTextView homeZhenliao;
    @BindView(R.id.home_suggest)
    TopDrawableTextView homeSuggest;
    @BindView(R.id.group_name)
    TextView group_name;
    @BindView(R.id.group_point)
    TextView group_point;
    @BindView(R.id.group_room_num)
    TextView group_room_num;
    @BindView(R.id.group_enrole_count)
    TextView group_enrole_count;
    @BindView(R.id.home_live_bar)
    LinearLayout homeLiveBar;
    @BindView(R.id.home_qa_bar)
    LinearLayout homeQaBar;
    @BindView(R.id.home_bbs_bar)
    LinearLayout homeBbsBar;
    @BindView(R.id.group_more)
    View group_more;
    @BindView(R.id.home_group_bar)
    View home_group_bar;
    @BindView(R.id.home_group_bar2)
    View home_group_bar2;
    @BindView(R.id.circie_auto_viewpager)
    AutoSwitchViewPager todaySubjectViewPager;
    @BindView(R.id.home_subject_bar)
    View home_subject_bar;
    /**
     * Banner pages rebuilt by initBanners; the list is reused and cleared on each call instead of
     * being replaced.
     */
    protected List<View> mAdViews;
    /**
     * Read by scrollRunnable to find where the banner wraps; it stays null until the first
     * non-empty banner list arrives.
     */
    protected MyViewPagerAdapter mAdAdapter;
    protected List<View> trendViews;
    protected CircleTrendViewPagerAdapter toadySubjectAdapter;

    protected SmallPagerAdapter smallPagerAdapter;
    private BBSListAdapter bbsAdapter;
    private LiveListAdapter liveAdapter;
    private QAListAdapter qaAdapter;
    private HomeFragmentPresenter presenter;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * scrollRunnable is posted on it.
     */
    private Handler handler;
    /**
     * Set true in onResume and false in onPause. It decides whether scrollRunnable reposts itself
     * and whether the today's-subject pager restarts after its adapter is replaced.
     */
    private boolean resumed = false;
    private Runnable scrollRunnable;
    /**
     * Stays null until initData runs initFloatMenu, which is why closeFloatMenu checks it.
     */
    FloatMenuMgr menuMgr;

    @BindView(R.id.subject_name)
    TextView subject_name;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public HomeFragment() {
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, null);
        // Binding must happen before any view field is used, because the @BindView fields are null
        // until this call fills them from root.
        unbinder = ButterKnife.bind(this, root);

        // Resizes the banner before any listeners are set; it relies on homeBannerFrame already
        // being bound.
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
        // image is the group card picture bound further down; its clicks reach the
        // group_detail_image case in onClick.
        image.setOnClickListener(this);
        return root;
    }

    /**
     * 修改ViewPager高度为宽度3/5
     */
    private void fixViewPagerSize() {
        // The cast assumes the banner frame's parent is a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeBannerFrame.getLayoutParams();
        // Integer math multiplies before dividing, so a 1080 px wide screen gives 3240 / 5 = 648
        // px, and 1079 px gives 3237 / 5 = 647 px.
        params.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        homeBannerFrame.setLayoutParams(params);
    }

    private void initFloatMenu() {
        menuMgr = new FloatMenuMgr();
        // Child menu ids are forwarded to the host activity, so the cast requires this fragment to
        // sit inside MainActivity.
        menuMgr.init(menuFrame, new FloatMenuMgr.OnChildMenuClickedListener() {
            @Override
            public void onClick(int id) {
                ((MainActivity) getActivity()).onFloatMenuClicked(id);
            }
        });
    }

    public void closeFloatMenu() {
        // menuMgr only exists after initData, so calls made before that, such as an early onPause,
        // do nothing.
        if (menuMgr != null) {
            menuMgr.closeMenu();
        }
    }

    @Override
    public void initData() {
        // The hint set here is later passed to SearchActivity when the search box is tapped.
        SearchEdit.setHint(InitManager.getInstance().getOneSearchKeyword());
        initFloatMenu();
        initSmallViewPager();
        presenter = new HomeFragmentPresenter(this, getActivity());

        // Advances the banner by one page and schedules itself again. It is first posted from
        // onResume and removed in onPause.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
                    int curItem = homeBannerViewpager.getCurrentItem();
                    int nextItem = curItem + 1;
                    // Wraps from the last page back to the first: with 4 ads, current item 3 gives
                    // next 4, which is above 3, so it becomes 0.
                    if (nextItem > mAdAdapter.getCount() - 1) {
                        nextItem = 0;
                    }
                    homeBannerViewpager.setCurrentItem(nextItem);
                }
                // Reposting only while resumed stops the cycle after onPause, even if a run was
                // already in progress when the callback was removed.
                if (resumed) {
                    handler.postDelayed(scrollRunnable, 3000);
                }
            }
        };
        // The request is asynchronous; its result arrives in onHomeDataGet or onGetHomeDataFailed.
        presenter.getHomeData();
        initSmallViewPager();
    }

    /**
     * 初始化小广告位
     */
    private void initSmallViewPager() {
        // Each call replaces the adapter, so the small pager starts over from its first page.
        smallPagerAdapter = new SmallPagerAdapter(getActivity());
        smallPager.setAdapter(smallPagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        smallPager.startPlay(3000);
        todaySubjectViewPager.startPlay(3000);
        resumed = true;
        // The first banner advance happens 3000 ms after the fragment resumes, not immediately.
        handler.postDelayed(scrollRunnable, 3000);
        // Shows the count cached in InitManager by the last onHomeDataGet; the badge's visibility
        // is left as it was.
        homeMsgUnread2.setText(InitManager.getInstance().unreadCount + "");
    }

    @Override
    public void onPause() {
        super.onPause();
        smallPager.stopPlay();
        todaySubjectViewPager.stopPlay();
        resumed = false;
        // Removes any pending banner advance so nothing runs while the fragment is paused.
        handler.removeCallbacks(scrollRunnable);
        closeFloatMenu();
    }

    /**
     * 异步显示轮播广告位
     *
     * @param ads 数据源
     */
    private void initBanners(final List<Ad> ads) {
        // getActivity() returns null when the fragment is detached, and the runnable below needs
        // the activity for inflating and resources.
        if (getActivity() == null) {
            return;
        }
        // Posting through the activity lets this run from a non-UI thread; on the UI thread,
        // runOnUiThread runs the block at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ads the whole banner frame is hidden and the previous adapter and dots
                // are left in place.
                if (ads == null || ads.isEmpty()) {
                    homeBannerFrame.setVisibility(View.GONE);
                    return;
                }
                homeBannerFrame.setVisibility(View.VISIBLE);
                if (mAdViews == null) {
                    mAdViews = new ArrayList<>();
                }
                // Clearing the pages and dots first keeps a repeated refresh from adding a second
                // set next to the old one.
                mAdViews.clear();
                homeBannerRadiogroup.removeAllViews();

                int size = ads.size();
                // One dimension sets each dot's width, its height and the gap after it.
                int dotSize = getActivity().getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < size; i++) {
                    final Ad ad = ads.get(i);
                    View imageView = getActivity().getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView iv = (ImageView) imageView.findViewById(R.id.ad_image);
                    ImageLoader.getInstance().loadImageView(getActivity(), ad.imgUrl, iv);
                    mAdViews.add(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.start(getActivity(), ad.htmlUrl, ad.name, ad.imgUrl);
                        }
                    });
                    // The transparent button drawable removes the default radio circle, so only
                    // the selector background shows the checked state.
                    RadioButton radioButton = new RadioButton(getActivity());
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // If the selector drawable is missing, the error is printed and the dot is
                    // still added, only without a background.
                    try {
                        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.selector_ad_radiobutton);
                        radioButton.setBackgroundDrawable(drawable);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
                    // Every dot except the last gets a right margin, so 3 dots have 2 gaps.
                    if (i != size - 1) {
                        params.rightMargin = dotSize;
                    }
                    homeBannerRadiogroup.addView(radioButton, params);
                }
                // There is at least one dot at this point because the empty case returned above,
                // so child 0 exists.
                RadioButton radioButton = (RadioButton) homeBannerRadiogroup.getChildAt(0);
                radioButton.setChecked(true);

                // A fresh adapter makes the pager start again at page 0, matching the first dot
                // checked just above.
                mAdAdapter = new MyViewPagerAdapter(mAdViews);
                homeBannerViewpager.setAdapter(mAdAdapter);
                // Page changes are reported to onPageSelected, which moves the checked dot.
                homeBannerViewpager.setOnPageChangeListener(HomeFragment.this);
            }
        });
    }

    /**
     * 直接显示static推荐社区
     *
     * @param bbsLists 动态列表
     */
    private void testCircle(List<BBSMoment> bbsLists) {
        // Builds every row at once by calling the adapter's getView directly and adding each
        // result to a plain LinearLayout; no list view recycles them.
        if (bbsLists != null && !bbsLists.isEmpty()) {
            circleContainer.setVisibility(View.VISIBLE);
            homeBbsBar.setVisibility(View.VISIBLE);
            circleContainer.removeAllViews();
            bbsAdapter = new BBSListAdapter(getActivity(), bbsLists);
            for (int i = 0; i < bbsLists.size(); i++) {
                View convertView = bbsAdapter.getView(i, null, null);
                // The divider is hidden on the last moment row.
                if (i == bbsLists.size() - 1) {
                    convertView.findViewById(R.id.bbs_divider).setVisibility(View.GONE);
                }
                circleContainer.addView(convertView);
            }
        } else {
            circleContainer.setVisibility(View.GONE);
            homeBbsBar.setVisibility(View.GONE);
        }
    }

    /**
     * 直接显示推荐直播
     */
    private void testLive(List<LiveRoom> liveLists) {
        if (liveLists != null && !liveLists.isEmpty()) {
            liveContainer.setVisibility(View.VISIBLE);
            homeLiveBar.setVisibility(View.VISIBLE);
            liveContainer.removeAllViews();
            liveAdapter = new LiveListAdapter(getActivity(), liveLists);
            // Join buttons in these rows call back into onLiveRoomJoin.
            liveAdapter.setOnLiveRoomJoinListener(HomeFragment.this);
            for (int i = 0; i < liveLists.size(); i++) {
                View convertView = liveAdapter.getView(i, null, null);
                // The divider is hidden on the first live row, unlike the moment list, which hides
                // it on the last.
                if (i == 0) {
                    convertView.findViewById(R.id.live_divider).setVisibility(View.GONE);
                }
                // The keyed tag stores the row's room so onJoinSuccess can find this row later by
                // roomId.
                convertView.setTag(R.id.tag_home_live, liveLists.get(i));
                liveContainer.addView(convertView);
            }
        } else {
            liveContainer.setVisibility(View.GONE);
            homeLiveBar.setVisibility(View.GONE);
        }
    }

    /**
     * 直接显示问答列表
     */
    private void testQa(List<QA> qaLists) {
        if (qaLists != null && !qaLists.isEmpty()) {
            qaContainer.setVisibility(View.VISIBLE);
            homeQaBar.setVisibility(View.VISIBLE);
            qaContainer.removeAllViews();
            qaAdapter = new QAListAdapter(getActivity(), qaLists);
            // Praise clicks in these rows call back into onQAPraiseClick.
            qaAdapter.setOnQAPraiseClickListener(this);
            for (int i = 0; i < qaLists.size(); i++) {
                View convertView = qaAdapter.getView(i, null, null);
                if (i == 0) {
                    convertView.findViewById(R.id.qa_divider).setVisibility(View.GONE);
                }
                // The keyed tag stores the row's question so onPraiseSuccess can find this row
                // later by id.
                convertView.setTag(R.id.tag_home_qa, qaLists.get(i));
                qaContainer.addView(convertView);
            }
        } else {
            qaContainer.setVisibility(View.GONE);
            homeQaBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound view fields here, so view-touching callbacks that arrive
        // after this point find them null.
        unbinder.unbind();
    }

    @Override
    public void refreshFragmentData() {
        Log.d(TAG, "refreshFragmentData");
        // Uses the presenter created in initData; both pull-to-refresh and outside callers reach
        // this path.
        presenter.getHomeData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Page position equals dot index because initBanners adds one page and one dot per ad in
        // the same order.
        RadioButton radioButton = (RadioButton) homeBannerRadiogroup.getChildAt(position);
        radioButton.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbs_more:
                BBSListActivity.start(getActivity(), 4);
                break;
            case R.id.live_more:
                ((MainActivity) getActivity()).switchToExpertTab(0);
                break;
            case R.id.qa_more:
                ((MainActivity) getActivity()).switchToExpertTab(1);
                break;
            case R.id.search_edit:
                // Passes the keyword shown as the hint, so the search screen opens already filled
                // with it.
                SearchActivity.start(getActivity(), SearchEdit.getHint().toString());
                break;
            case R.id.home_sign:
            case R.id.home_task:
            case R.id.home_msg:
            case R.id.home_record:
            case R.id.home_tiaoli:
            case R.id.home_zhenliao:
            case R.id.home_suggest:
                // These shortcuts share one gate: with no user, open login; with a user but an
                // empty mobile number, open mobile binding. Only after both checks does the
                // specific action below run.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                if (v.getId() == R.id.home_sign) {//签到
                    SignInActivity.start(getActivity());
                } else if (v.getId() == R.id.home_msg) {//消息
                    // Opening messages hides the unread dot; the numeric badge is left unchanged.
                    homeMsgUnread.setVisibility(View.GONE);
                    MsgActivity.start(getActivity());
                } else if (v.getId() == R.id.home_record) {//日历
                    CalendarActivity.start(getActivity());
                } else if (v.getId() == R.id.home_suggest) {//今日建议
                    // The progress dialog is not cancellable and is dismissed in onAdviceGet or
                    // onGetAdviceFailed.
                    showProgress("请稍候...", false);
                    presenter.getAdvice();
                } else if (v.getId() == R.id.home_zhenliao) {//诊疗
                    RecordEditActivity.start(getActivity(), 0);
                } else if (v.getId() == R.id.home_tiaoli) {//调理
                    RecordEditActivity.start(getActivity(), 1);
                } else if (v.getId() == R.id.home_task) {//任务
                    TaskActivity.start(getActivity());
                }
                break;
            case R.id.group_detail_image:
            case R.id.group_name:
                // group is null until home data with a group arrives, so taps before that do
                // nothing.
                if (group != null) {
                    LiveDetailActivity.start(getActivity(), group.firstRoomId, 1);
                }
                break;
            case R.id.group_more:
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                // Unlike the shortcuts above, this gate checks the user token rather than the
                // mobile number.
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                LiveGroupDetailActivity.start(getActivity());
                break;
        }
    }


    @Override
    public void onHomeDataGet(HomeData data) {
        // data must be non-null, because toString is called on it before any field is read.
        Log.d(TAG, "onHomeDataGet: " + data.toString());
        // A positive count shows the badge and caches the count for onResume; zero or below hides
        // the badge.
        if (data.unreadMsg2 > 0) {
            homeMsgUnread2.setVisibility(View.VISIBLE);
            homeMsgUnread2.setText(data.unreadMsg2 + "");
            InitManager.getInstance().unreadCount = data.unreadMsg2;
        } else {
            homeMsgUnread2.setVisibility(View.GONE);
        }
        // Each section decides on its own whether to show or hide, so one empty list does not
        // affect the others.
        initBanners(data.banners);
        testCircle(data.moments);
        testLive(data.lives);
        testQa(data.qas);
        initGroupData(data.group);
        initTodaySubject(data.todaySubjectName, data.todaySubject);
    }

    @Override
    public void onGetHomeDataFailed(String msg) {
    }

    /**
     * 初始化今日专题数据
     */
    private void initTodaySubject(String subjectName, List<TodaySubject> todayList) {
        // An empty or null list hides both the pager and its header bar before anything else is
        // touched.
        if (todayList == null || todayList.isEmpty()) {
            todaySubjectViewPager.setVisibility(View.GONE);
            home_subject_bar.setVisibility(View.GONE);
            return;
        }

        todaySubjectViewPager.setVisibility(View.VISIBLE);
        home_subject_bar.setVisibility(View.VISIBLE);
        // The title is set right away; only the page building below is deferred to the UI thread.
        subject_name.setText("今日专题-" + subjectName);

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page list is reused and cleared so that each refresh replaces the previous
                // pages.
                if (trendViews == null) {
                    trendViews = new ArrayList<>();
                }
                trendViews.clear();

                int size = todayList.size();
                for (int i = 0; i < size; i++) {
                    final TodaySubject subject = todayList.get(i);
                    View convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_item_home_todaysubject, null);
                    ImageView moment_avatar = (ImageView) convertView.findViewById(R.id.moment_avatar);
                    TextView moment_content = (TextView) convertView.findViewById(R.id.moment_content);

                    ImageLoader.getInstance().loadImageView(getActivity(), subject.avatar, moment_avatar);
                    // The content is first simplified by StringUtil and then parsed as HTML, so
                    // markup left in it shows as formatting.
                    moment_content.setText(Html.fromHtml(StringUtil.getSimpleText(subject.content)));

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every subject page uses the same gate and opens the same group
                            // detail screen, whichever subject was tapped.
                            if (InitManager.getInstance().getUser() == null) {
                                LoginActivity.startForResult(getActivity());
                                return;
                            }
                            if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                                BindMobileActivity.startForResult(getActivity());
                                return;
                            }
                            LiveGroupDetailActivity.start(getActivity());
                        }
                    });
                    trendViews.add(convertView);
                }

                // A new adapter is created on each call, and auto-play restarts with a 3000 ms
                // interval while the fragment is resumed.
                toadySubjectAdapter = new CircleTrendViewPagerAdapter(trendViews);
                todaySubjectViewPager.setAdapter(toadySubjectAdapter);
                if (resumed) {
                    todaySubjectViewPager.startPlay(3000);
                }
            }
        });
    }

    @BindView(R.id.group_detail_image)
    ImageView image;
    /**
     * Holds the group from the latest home data; onClick reads it to open that group's first room.
     */
    private LiveGroup group;

    private void initGroupData(LiveGroup group) {
        // The field is assigned before the null check, so a response without a group also clears
        // the previous one.
        this.group = group;
        if (group == null) {
            home_group_bar.setVisibility(View.GONE);
            home_group_bar2.setVisibility(View.GONE);
            return;
        }
        // Both group bars are shown together and hidden together.
        home_group_bar.setVisibility(View.VISIBLE);
        home_group_bar2.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImageView(getActivity(), group.pic, image);
        group_name.setText(group.name);
        group_point.setText(group.consumePoint + "花生壳");
        group_room_num.setText(group.roomNum + "");
        group_enrole_count.setText(group.enroleNum + "");
    }

    @Override
    public void onAdviceGet(Advice advice) {
        // Closes the progress dialog opened by the home_suggest click before showing the advice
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
    public void onJoinSuccess(LiveRoom room) {
        dismissProgress();
        // Searches the live rows in a straight line and stops at the first whose keyed tag has the
        // same roomId, then relabels its join button.
        for (int i = 0; i < liveContainer.getChildCount(); i++) {
            LiveRoom tmpRoom = (LiveRoom) liveContainer.getChildAt(i).getTag(R.id.tag_home_live);
            if (tmpRoom.roomId == room.roomId) {
                View root = liveContainer.getChildAt(i);
                TextView joinBtn = root.findViewById(R.id.live_join);
                joinBtn.setText("进入直播间");
                // This sets the view's plain tag; the keyed tag used for the lookup still holds
                // the room object stored in testLive.
                root.setTag(room);
                break;
            }
        }
    }

    @Override
    public void onJoinFailed(String errorCode, String msg) {
        dismissProgress();
        // Error codes that ApiException recognises return without a toast; only other failures
        // show msg.
        if (ApiException.isApiException(errorCode)) {
            return;
        }
        showToast(msg);
    }

    @Override
    public void onPraiseSuccess(QA qa) {
        dismissProgress();
        // Finds the Q&A row with the same id and copies the praised state and the new count into
        // its checkbox.
        for (int i = 0; i < qaContainer.getChildCount(); i++) {
            QA tmpQa = (QA) qaContainer.getChildAt(i).getTag(R.id.tag_home_qa);
            if (tmpQa.id == qa.id) {
                View root = qaContainer.getChildAt(i);
                CheckBox praiseBtn = root.findViewById(R.id.qa_prasied_count);
                praiseBtn.setChecked(qa.isPraised());
                praiseBtn.setText(qa.praiseCount + "");
                root.setTag(qa);
                break;
            }
        }
    }

    @Override
    public void onPraiseFailed(String msg) {
        dismissProgress();
        showToast(msg);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right away instead of waiting for the reload, so it does not show
        // whether the data request is still running.
        swipeRefresh.setRefreshing(false);
        refreshFragmentData();
    }

    @Override
    public void onLiveRoomJoin(LiveRoom room) {
        // The same login-then-token gate as group_more, applied before any join logic runs.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        // The expert or server of the room goes straight to the detail screen; getUserId must be
        // non-null for equals to be called.
        if (InitManager.getInstance().getUserId().equals(room.expertId) || InitManager.getInstance().getUserId().equals(room.serverId)) {
            LiveDetailActivity.start(getActivity(), room.roomId);
            return;
        }
        // An enrolment flag of 0 starts a join through the presenter with a non-cancellable
        // progress dialog; any other value opens the room directly.
        if (room.isEnroled == 0) {
            showProgress("正在报名...", false);
            presenter.joinRoom(room);
        } else {
            LiveRoomActivity.start(getActivity(), room);
        }
    }

    @Override
    public void onQAPraiseClick(QA qa) {
        // The same login-then-token gate; after it passes, the praise request runs with a progress
        // dialog that onPraiseSuccess or onPraiseFailed dismisses.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        showProgress("请稍候...", false);
        presenter.praiseQA(qa);
    }
}
