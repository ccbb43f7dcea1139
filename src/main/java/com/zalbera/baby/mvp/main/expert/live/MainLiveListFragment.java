/*
 * Shows a paged list of live rooms under an auto-scrolling ad banner, fetching both through
 * MainLiveListPresenter and receiving the results through the contract's View callbacks. A
 * pull-refresh reloads the banner and restarts at page 1. Load-more advances pageNo, and a failed
 * load rolls it back so a retry asks for the same page. The rooms list is shared with
 * LiveRecyclerAdapter and edited in place before each notifyDataSetChanged. initData uses the
 * bound views, so it needs onCreateView to have run first, and the banner timer only runs between
 * onResume and onPause.
 */
package com.zalbera.baby.mvp.main.expert.live;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.zalbera.baby.comm.MyViewPagerAdapter;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 首页专家直播列表
 */

public class MainLiveListFragment extends BaseMvpFragment
        implements PullRecyclerView.OnRecyclerRefreshListener,
        MainLiveListContract.View,
        LiveRecyclerAdapter.OnItemViewClickListener,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "MainLiveListFragment";
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecyclerView;
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.banner_radiogroup)
    RadioGroup bannerRadiogroup;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;

    /**
     * Holds one inflated page per ad, in ad order; it is reused and cleared on every banner load
     * so pages from earlier refreshes do not pile up.
     */
    protected List<View> mAdViews; // 广告ItemView
    /**
     * Replaced by a new adapter on each non-empty banner load and null until the first one, which
     * is why scrollRunnable checks it before advancing.
     */
    protected MyViewPagerAdapter mAdAdapter; // 广告轮播

    /**
     * Set by onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    public String userId;

    private MainLiveListPresenter presenter;
    private LiveRecyclerAdapter adapter;
    private List<LiveRoom> rooms;

    /**
     * 1-based number of the page last requested; onLiveListGet reads it to decide between
     * replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server; a page that comes back with fewer rooms than this is treated
     * as the last one.
     */
    private int pageCount = 5;
    /**
     * Checked by scrollRunnable before it reposts itself, so the loop ends after onPause even if a
     * run was already under way.
     */
    private boolean resumed = false;
    /**
     * Bound to the Looper of the thread that creates the fragment; it runs scrollRunnable.
     */
    private Handler handler = new Handler();
    private Runnable scrollRunnable;

    public static MainLiveListFragment newInstance() {
        MainLiveListFragment fragment = new MainLiveListFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_expert_live, null);
        // Must come before the listener is set, because pullRecyclerView is null until ButterKnife
        // binds it.
        unbinder = ButterKnife.bind(this, view);
        pullRecyclerView.setOnRecyclerRefreshListener(this);
        return view;
    }

    @Override
    public void initData() {
        // The presenter keeps this activity to tie its requests to the activity's lifecycle, so
        // getActivity() must be non-null here.
        presenter = new MainLiveListPresenter(this, getActivity());
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
                    int nextIndex = bannerViewpager.getCurrentItem() + 1;
                    // Wraps to the first page: with 3 ads and item 2 showing, nextIndex 3 is
                    // greater than 2, so it becomes 0.
                    if (nextIndex > mAdAdapter.getCount() - 1) {
                        nextIndex = 0;
                    }
                    bannerViewpager.setCurrentItem(nextIndex);
                }

                // Reposts itself every 3 seconds while resumed, which is what keeps the banner
                // rotating.
                if (resumed) {
                    handler.postDelayed(scrollRunnable, 3 * 1000);
                }
            }
        };
        fixBannerSize();
        rooms = new ArrayList<>();
        adapter = new LiveRecyclerAdapter(getActivity(), rooms);
        adapter.setOnClickListener(this);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.postRefreshing();
    }

    private void fixBannerSize() {
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        // Height is 3/5 of the screen width, e.g. 1080 px gives 648 px; the cast requires
        // bannerFrame's parent to be a LinearLayout.
        frameParams.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        bannerFrame.setLayoutParams(frameParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null again.
        unbinder.unbind();
    }

    /**
     * A null or empty page adds no rooms and turns load-more off; the spinners are stopped in
     * every case.
     */
    @Override
    public void onLiveListGet(List<LiveRoom> rooms) {
        // Only page 1 replaces the list, even when it comes back empty; later pages append.
        if (pageNo == 1) {
            // 如果是第一页，刷新需要清空list
            this.rooms.clear();
        }
        if (rooms != null && !rooms.isEmpty()) {
            this.rooms.addAll(rooms);
        }
        adapter.notifyDataSetChanged();
        // With pageCount 5, a page of 5 rooms keeps load-more on, while 3 rooms or a null list
        // turns it off.
        pullRecyclerView.enableLoadMore(rooms != null && rooms.size() >= pageCount);
        // Both indicators are stopped because this callback does not know which gesture started
        // the request.
        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void onGetLiveListFailed(int pageNo, String errorMsg) {
        // Uses the field and not the pageNo argument, undoing the increment from onLoadMore; a
        // failed page 3 leaves pageNo at 2, and page 1 never drops below 1.
        if (this.pageNo > 1) {
            this.pageNo--;
        }
        showToast(errorMsg);
        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void onJoinSuccess(LiveRoom room) {
        dismissProgress();
        // Marks the room as enrolled locally without reloading, so the next tap on join enters the
        // room instead of enrolling again.
        room.isEnroled = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinFailed(String errorCode, String errorMsg) {
        dismissProgress();
        // A toast appears only when ApiException.isApiException returns false for the code.
        if (!ApiException.isApiException(errorCode)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void onBannerGet(boolean isSuccess, final List<Ad> ads, String errMsg) {
        // The success flag and errMsg are ignored; on failure ads is null and takes the hide path
        // in initBanners.
        initBanners(ads);
    }

    /**
     * 初始化banner
     */
    private void initBanners(final List<Ad> ads) {
        // A detached fragment does nothing with the banner result.
        if (getActivity() == null) return;
        // The banner views are changed on the UI thread, whatever thread the result arrived on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or missing list only shrinks the frame; earlier pages and mAdAdapter
                // stay as they were.
                if (ads == null || ads.isEmpty()) {
                    fakeHideBanner();
                    return;
                }
                // 适配广告大小
                fixBannerSize();
                // 避免重复add
                if (mAdViews == null) {
                    mAdViews = new ArrayList<>();
                }
                mAdViews.clear();
                // The dots are rebuilt so their count always matches the number of pages.
                bannerRadiogroup.removeAllViews();
                int adSize = ads.size();
                // radioSize is used both as the dot's width and height and as the gap between
                // dots.
                int radioSize = getActivity().getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < adSize; i++) {
                    final Ad ad = ads.get(i);
                    View adView = getActivity().getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView image = adView.findViewById(R.id.ad_image);
                    ImageLoader.getInstance().loadImageView(getActivity(), ad.imgUrl, image);
                    mAdViews.add(adView);
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The route is picked by URL substring, with "taobao" tested first,
                            // then "jd.com", and anything else goes to WebViewActivity; htmlUrl
                            // must be non-null.
                            if (ad.htmlUrl.contains("taobao")) {
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");
                                alibcShowParams.setBackUrl("alisdk://");
                                // If the native client cannot be opened, AlibcNativeFailModeJumpH5
                                // falls back to the H5 page.
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                alibcTaokeParams.setExtraParams(new HashMap<>());
                                alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                                alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
                                HashMap<String, String> trackParams = new HashMap<>();
                                // Opens the ad URL with the show and taoke params; the callback
                                // only logs success.
                                AlibcTrade.openByUrl(getActivity(), "", ad.htmlUrl, null,
                                        new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                                AlibcLogger.i("AlibcTradeResult", "request success");
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                                                // Only code -1 shows the message to the user; other
                                                // failures are just logged.
                                                if (code == -1) {
                                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else if (ad.htmlUrl.contains("jd.com")) {
                                // openAppWebViewPage can throw JSONException; it is caught here
                                // and only printed, so the tap does nothing.
                                try {
                                    final KeplerAttachParameter attachParam = new KeplerAttachParameter();
                                    String path = ad.htmlUrl;
                                    // Opens the URL in the Kepler web view page with an empty
                                    // attach parameter; the scheme result is only logged.
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), path, attachParam, null, 0, new OpenSchemeCallback() {
                                        @Override
                                        public void callback(String result) {
                                            Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback："+result);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The title and image passed along are the ad's name and imgUrl.
                                WebViewActivity.start(getActivity(), ad.htmlUrl, ad.name, ad.imgUrl);
                            }
                        }
                    });

                    // radio
                    RadioButton radio = new RadioButton(getActivity());
                    // A transparent ColorDrawable hides the default radio circle, so the selector
                    // background set next draws the dot.
                    radio.setButtonDrawable(new ColorDrawable(0));
                    try {
                        // If the drawable is not found, the dot is added with no background.
                        radio.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radioSize, radioSize);
                    // Every dot but the last gets a right margin; 3 ads at 8 px give 3 dots and 2
                    // gaps, 40 px in all.
                    if (i != adSize - 1) {
                        lp.rightMargin = radioSize;
                    }
                    bannerRadiogroup.addView(radio, lp);
                }
                // 当前显示
                ((RadioButton) bannerRadiogroup.getChildAt(0)).setChecked(true);
                // 图片滚动
                mAdAdapter = new MyViewPagerAdapter(mAdViews);
                // Setting a fresh adapter resets the pager to the new pages.
                bannerViewpager.setAdapter(mAdAdapter);
                // Page changes keep the checked dot in step through onPageSelected.
                bannerViewpager.setOnPageChangeListener(MainLiveListFragment.this);
            }
        });
    }

    private void fakeHideBanner() {
        LinearLayout.LayoutParams polyLayoutParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        // Shrinks the frame to 1 px and keeps its views, so a later non-empty load restores the
        // height through fixBannerSize.
        polyLayoutParams.height = 1;
        bannerFrame.setLayoutParams(polyLayoutParams);
    }

    @Override
    public void onPullRefresh() {
        // The banner is refetched on every pull-refresh, alongside page 1.
        presenter.getBanner();
        // Reset before the request so onLiveListGet clears the list instead of appending to it.
        pageNo = 1;
        presenter.getLiveList(pageNo, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onGetLiveListFailed undoes it if the request fails.
        pageNo++;
        presenter.getLiveList(pageNo, pageCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The first advance comes after 3 seconds; onPause removes pending runs, so a resume/pause
        // cycle leaves only one chain.
        handler.postDelayed(scrollRunnable, 3 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Removes any pending run, while resumed = false stops a run already under way from
        // reposting.
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onViewItemClicked(View view, final LiveRoom room) {
        int id = view.getId();
        if (id == R.id.live_container) {
            // 跳转房间详情
            LiveDetailActivity.start(getActivity(), room.roomId);
        } else if (id == R.id.live_join) {
            // Join is checked in order: no user opens login, no token opens mobile binding, the
            // user's own room (matching expertId or serverId) opens the detail page, and otherwise
            // the user enrols or enters.
            if (InitManager.getInstance().getUser() == null) {
                // 没登录
                LoginActivity.startForResult(getActivity());
            } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                // 没绑定手机号
                BindMobileActivity.startForResult(getActivity());
            } else if (InitManager.getInstance().getUserId().equals(room.expertId)
                    || InitManager.getInstance().getUserId().equals(room.serverId)) {
                // 是同一个专家，跳入房间详情页面
                LiveDetailActivity.start(getActivity(), room.roomId);
            } else {
                // 0 means not yet enrolled; any other value enters the room.
                if (room.isEnroled == 0) {
                    // 如果还没报名，需要报名
                    showProgress("正在报名...", false);
                    // The progress dialog is dismissed in onJoinSuccess or onJoinFailed.
                    presenter.joinRoom(room);
                } else {
                    // 已报名，进教室
                    LiveRoomActivity.start(getActivity(), room);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Relies on one dot per page; both are built in the same loop in initBanners.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) bannerRadiogroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
