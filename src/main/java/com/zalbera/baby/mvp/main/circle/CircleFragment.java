/*
 * Shows the circle home tab: a banner carousel, two auto-playing trend pagers, a famous-user grid,
 * the user's own circle posts and hot posts, all placed in one swipe-to-refresh layout. initData
 * asks CircleFragmentPresenter for each section. The presenter answers through the
 * CircleFragmentContract.View callbacks, and each callback rebuilds its section and stops the
 * refresh spinner. onResume starts auto-play on three pagers and a 3000 ms handler loop that
 * advances the banner. onPause stops all of them. scrollRunnable is only assigned in initData.
 */
package com.zalbera.baby.mvp.main.circle;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.zalbera.baby.comm.MyViewPagerAdapter;
import com.zalbera.baby.comm.SmallPagerAdapter;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.CircleTrends;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.bbs.BBSListAdapter;
import com.zalbera.baby.mvp.bbs.list.BBSListActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.BaseHomeFragment;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.trend.detail.TrendDetailActivity;
import com.zalbera.baby.mvp.trend.list.TrendListActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.widget.AutoSwitchViewPager;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.FloatMenuMgr;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own click, swipe-refresh and banner page-change listener, and receives follow and
 * avatar events from the famous-user grid.
 */
public class CircleFragment extends BaseHomeFragment implements CircleFragmentContract.View, FamousUserGridAdapter.CircleFamousListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener {

	/**
	 * Created lazily in initData and then reused by every later refresh.
	 */
	private CircleFragmentPresenter presenter;
	private static final String TAG = "CircleFragment";
	/**
	 * Holds the ButterKnife binding made in onCreateView and released in onDestroyView.
	 */
	Unbinder unbinder;

	@BindView(R.id.title)
	TitleLayout title;
	@BindView(R.id.swiper)
	SwipeRefreshLayout swiper;
	@BindView(R.id.banner_viewpager)
	ViewPager bannerViewpager;
	@BindView(R.id.banner_radiogroup)
	RadioGroup bannerRadiogroup;
	@BindView(R.id.circle_grid)
	UnScrollGridView circleGrid;
	@BindView(R.id.circle_self)
	LinearLayout circleSelf;
	@BindView(R.id.circle_hot)
	LinearLayout circleHot;
	@BindView(R.id.small_pager)
	AutoSwitchViewPager smallPager;
	@BindView(R.id.menu_frame)
	FrameLayout menuFrame;
	/**
	 * Stays null until initData runs initFloatMenu, which is why closeFloatMenu checks for null.
	 */
	FloatMenuMgr menuMgr;

	@BindView(R.id.circle_talent_bar)
	RelativeLayout circleTalentBar;
	@BindView(R.id.circle_self_bar)
	RelativeLayout circleSelfBar;
	@BindView(R.id.circle_hot_bar)
	RelativeLayout circleHotBar;

	/**
	 * Bound in onTrendGets to circleTrends.circleTrend2, while trendViewPagerSelf below gets
	 * circleTrend.
	 */
	@BindView(R.id.circie_auto_viewpager)
	AutoSwitchViewPager trendViewPager;
	@BindView(R.id.circie_auto_viewpager_self)
	AutoSwitchViewPager trendViewPagerSelf;
	@BindView(R.id.banner_frame)
	FrameLayout bannerFrame;
	@BindView(R.id.trend1_area)
	View trend1Area;
	@BindView(R.id.trend2_area)
	View trend2Area;
	@BindView(R.id.self_more)
	TextView selfMore;
	@BindView(R.id.famous_more)
	TextView famousMore;
	@BindView(R.id.hot_more)
	TextView hotMore;
	@BindView(R.id.search_edit)
	TextView SearchEdit;

	/**
	 * Each view list is cleared and refilled when its section is rebound, and a new adapter is set
	 * over it.
	 */
	protected MyViewPagerAdapter mAdAdapter;
	protected List<View> mAdViews;
	protected CircleTrendViewPagerAdapter trendAdapter;
	protected CircleTrendViewPagerAdapter trendAdapterSelf;
	protected List<View> trendViews;
	protected List<View> trendViewsSelf;

	/**
	 * Famous-user grid adapter, replaced on every non-empty result. The follow callbacks reuse it
	 * to redraw the grid.
	 */
	private FamousUserGridAdapter adapter;

	/**
	 * True only between onResume and onPause, and scrollRunnable reposts itself only while it is
	 * true.
	 */
	private boolean resumed = false;
	private Handler handler = new Handler();
	private Runnable scrollRunnable;
	protected SmallPagerAdapter smallPagerAdapter;

	/**
	 * The famous "more" link shows only when at least this many users come back: 8 users shows it,
	 * 7 hides it.
	 */
	private int famousPageSize = 8;
	/**
	 * Used both as the page size requested from the presenter and as the threshold for the self
	 * and hot "more" links.
	 */
	private int momentSize = 5;

	private LayoutInflater inflater;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_circle, null);
		// Binding has to come before initViews, because initViews reads the bound fields.
		unbinder = ButterKnife.bind(this, view);
		initViews();
		return view;
	}

	private void initViews() {
		title.setTitleBackVisibility(false);
		title.setTitle("圈子");
		// Sizes the banner before any ads arrive, so the frame height does not depend on the
		// images.
		fixBannerSize();
		swiper.setOnRefreshListener(this);
		selfMore.setOnClickListener(this);
		famousMore.setOnClickListener(this);
		hotMore.setOnClickListener(this);
		SearchEdit.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// These three pagers auto-advance by themselves every 3000 ms. The banner pager is driven
		// by scrollRunnable instead.
		smallPager.startPlay(3000);
		trendViewPagerSelf.startPlay(3000);
		trendViewPager.startPlay(3000);
		resumed = true;
		handler.postDelayed(scrollRunnable, 3000);
	}

	@Override
	public void onPause() {
		super.onPause();
		smallPager.stopPlay();
		trendViewPagerSelf.stopPlay();
		trendViewPager.stopPlay();
		resumed = false;
		// removeCallbacks drops a pending tick. Setting resumed to false above stops a tick that
		// is already running from reposting itself.
		handler.removeCallbacks(scrollRunnable);
		closeFloatMenu();
	}

	private void fixBannerSize() {
		// The cast needs bannerFrame's parent to be a LinearLayout, otherwise a ClassCastException
		// is thrown.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
		// Integer arithmetic keeps a 5:3 ratio. For example, a screen width of 1080 gives 1080 * 3
		// / 5 = 648 px.
		layoutParams.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
		bannerFrame.setLayoutParams(layoutParams);
	}

	public static CircleFragment newInstance() {
		return new CircleFragment();
	}

	/**
	 * On an empty or null result it hides the "more" link. It hides the whole bar only when no
	 * earlier non-empty list is still in the grid, so an empty refresh keeps the previous users
	 * visible.
	 */
	private void bindFamous(List<User> users) {
		if (users == null || users.isEmpty()) {
			famousMore.setVisibility(View.GONE);
			if (adapter == null || adapter.getCount() <= 0) {
				circleTalentBar.setVisibility(View.GONE);
			}
		} else {
			circleTalentBar.setVisibility(View.VISIBLE);
			// A fresh adapter is built on each result and this fragment is registered for its
			// follow and avatar events.
			adapter = new FamousUserGridAdapter(getActivity(), users);
			adapter.setCircleFamousListener(this);
			circleGrid.setAdapter(adapter);
			if (users != null && users.size() >= famousPageSize) {
				famousMore.setVisibility(View.VISIBLE);
			} else {
				famousMore.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the container first so that repeated refreshes do not stack duplicate rows.
	 */
	private void bindSelfCircleMoments(List<BBSMoment> moments) {
		Log.d(TAG, "bindSelfCircleMoments: " + (moments == null ? "null" : "size: " + moments.size()));
		circleSelf.removeAllViews();
		if (moments == null || moments.isEmpty()) {
			circleSelf.setVisibility(View.GONE);
			circleSelfBar.setVisibility(View.GONE);
		} else {
			circleSelf.setVisibility(View.VISIBLE);
			circleSelfBar.setVisibility(View.VISIBLE);
			BBSListAdapter adapter = new BBSListAdapter(getActivity(), moments);
			for (int i = 0; i < moments.size(); i++) {
				// Asks the list adapter for each row with no view to recycle and adds it straight
				// into the LinearLayout, with no ListView involved.
				View view = adapter.getView(i, null, null);
				circleSelf.addView(view);
				// Only the last row loses its divider, so no line hangs under the final post.
				if (i == moments.size() - 1) {
					view.findViewById(R.id.bbs_divider).setVisibility(View.GONE);
				}
			}

			// Five or more posts show the "more" link. Four or fewer hide it.
			if (moments != null && moments.size() >= momentSize) {
				selfMore.setVisibility(View.VISIBLE);
			} else {
				selfMore.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Same rebuild as bindSelfCircleMoments, except every row keeps its divider.
	 */
	private void bindHotCircleMoments(List<BBSMoment> moments) {
		Log.d(TAG, "bindHotCircleMoments: " + (moments == null ? "null" : "size: " + moments.size()));
		circleHot.removeAllViews();
		if (moments == null || moments.isEmpty()) {
			circleHot.setVisibility(View.GONE);
			circleHotBar.setVisibility(View.GONE);
		} else {
			circleHot.setVisibility(View.VISIBLE);
			circleHotBar.setVisibility(View.VISIBLE);
			BBSListAdapter adapter = new BBSListAdapter(getActivity(), moments);
			for (int i = 0; i < moments.size(); i++) {
				View view = adapter.getView(i, null, null);
				circleHot.addView(view);
			}

			if (moments != null && moments.size() >= momentSize) {
				hotMore.setVisibility(View.VISIBLE);
			} else {
				hotMore.setVisibility(View.GONE);
			}
		}
	}

	private void initFloatMenu() {
		this.menuMgr = new FloatMenuMgr();
		// Forwards menu item clicks to the host, so the host activity must be a MainActivity or
		// the cast throws.
		menuMgr.init(menuFrame, (i) -> ((MainActivity) CircleFragment.this.getActivity()).onFloatMenuClicked(i));
	}

	public void closeFloatMenu() {
		if(this.menuMgr != null) {
		 	this.menuMgr.closeMenu();
		}
	}

	/**
	 * Runs again on every refresh, so the float menu, the scroll runnable and all presenter
	 * requests are recreated each time.
	 */
	@Override
	public void initData() {
		SearchEdit.setHint(InitManager.getInstance().getOneSearchKeyword());
		initFloatMenu();
		// The null check keeps a single presenter across refreshes.
		if (presenter == null) {
			presenter = new CircleFragmentPresenter(this, getActivity());
		}

		// Advances the banner one page and wraps to the start. With 3 ads and the current item at
		// 2, index becomes 3, which exceeds 2, so it returns to 0.
		this.scrollRunnable = new Runnable() {
			@Override
			public void run() {
				int index;
				if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
					index = bannerViewpager.getCurrentItem() + 1;
					if (index > mAdAdapter.getCount() - 1) {
						index = 0;
					}
					bannerViewpager.setCurrentItem(index);
				}
				// The loop continues only while resumed, so after onPause a tick that is already
				// running does not schedule another.
				if (resumed) {
					handler.postDelayed(scrollRunnable, 3000);
				}
			}
		};
		// The user's own circle is requested only when there is a logged-in user with a non-empty
		// token. Otherwise both the bar and the list are hidden.
		if (InitManager.getInstance().getUser() == null || StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
			//没有登录用户，隐藏掉自己圈子
			circleSelfBar.setVisibility(View.GONE);
			circleSelf.setVisibility(View.GONE);
		} else {
			circleSelfBar.setVisibility(View.VISIBLE);
			circleSelf.setVisibility(View.VISIBLE);
			// Asks for page 1 with momentSize items. The answer arrives in onGetCircleMoments.
			presenter.getCircleMoments(1, momentSize);
		}

		initSmallViewPager();
		// Each request answers through its own callback: onBannerGet, onGetFamousList,
		// onGetAllMoments and onTrendGets.
		presenter.getBanner();
		presenter.getFamousUserList();
		presenter.getAllMoments(1, momentSize);
		presenter.getTrends();
	}

	private void initSmallViewPager() {
		// A new SmallPagerAdapter replaces the previous one on each initData.
		smallPagerAdapter = new SmallPagerAdapter(getActivity());
		smallPager.setAdapter(smallPagerAdapter);
	}


	@Override
	public void refreshFragmentData() {
		Log.d(TAG, "refreshFragmentData1");
		// Shows the spinner for a programmatic refresh. The list callbacks and onRequestFailed
		// switch it off again.
		swiper.setRefreshing(true);
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onRequestFailed(String msg) {
		// Any failed request stops the spinner, closes the progress dialog and shows the message.
		swiper.setRefreshing(false);
		dismissProgress();
		showToast(msg);
		// Redraws the famous grid from its current data after a failure.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetFamousList(List<User> users) {
		swiper.setRefreshing(false);
		bindFamous(users);
	}

	@Override
	public void onGetAllMoments(List<BBSMoment> moments) {
		swiper.setRefreshing(false);
		bindHotCircleMoments(moments);
	}

	@Override
	public void onGetCircleMoments(List<BBSMoment> moments) {
		swiper.setRefreshing(false);
		bindSelfCircleMoments(moments);
	}

	@Override
	public void onChangeFollowStatusSuccess(User user) {
		dismissProgress();
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBannerGet(boolean success, List<Ad> ads, String msg) {
		initBanners(ads);
	}


	@Override
	public void onTrendGets(boolean success, CircleTrends circleTrends, String msg) {
		// Success binds the two trend lists separately, and each hides its own area when its list
		// is empty. Failure hides both areas.
		if (success) {
			initCircleTrend1(circleTrends.circleTrend);
			initCircleTrend2(circleTrends.circleTrend2);
		} else {
			trendViewPagerSelf.setVisibility(View.GONE);
			trend1Area.setVisibility(View.GONE);
			trendViewPager.setVisibility(View.GONE);
			trend2Area.setVisibility(View.GONE);
		}
	}

	/**
	 * Visibility is set on the calling thread, and the pages are built inside runOnUiThread.
	 * Nothing happens when the fragment is not attached.
	 */
	private void initCircleTrend1(List<BBSMoment> trends) {
		if (trends == null || trends.isEmpty()) {
			trendViewPagerSelf.setVisibility(View.GONE);
			trend1Area.setVisibility(View.GONE);
			return;
		}
		trendViewPagerSelf.setVisibility(View.VISIBLE);
		trend1Area.setVisibility(View.VISIBLE);
		Log.d(TAG, "onTrendGets " + (trends == null ? "null" : "size " + trends.size()));
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (trendViewsSelf == null) {
						trendViewsSelf = new ArrayList<>();
					}
					// Cleared before refilling so a refresh replaces the old pages instead of
					// adding to them.
					trendViewsSelf.clear();
					int trendSize = trends.size();
					for (int i = 0; i < trendSize; i++) {
						BBSMoment trend = trends.get(i);
						View view = getActivity().getLayoutInflater().inflate(R.layout.layout_item_circle_trend, null);
						ImageView avatar = view.findViewById(R.id.trend_avatar);
						TextView content = view.findViewById(R.id.trend_content);
						TextView detail = view.findViewById(R.id.trend_view_detail);
						ImageLoader.getInstance().loadImageView(getActivity(), trend.avatar, avatar);
						// The content goes through StringUtil.getSimpleText first and is then
						// rendered by Html.fromHtml.
						content.setText(Html.fromHtml(StringUtil.getSimpleText(trend.content)));
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Tapping the card opens the detail screen, with the trend id
								// passed as a string.
								TrendDetailActivity.start(getActivity(),"" + trend.id);
							}
						});
						detail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The "view detail" link opens the trend list with 4, not the
								// single trend.
								TrendListActivity.start(getActivity(), 4);
							}
						});
						trendViewsSelf.add(view);
					}
					// A new adapter replaces the previous one, and auto-play is restarted for the
					// new pages.
					trendAdapterSelf = new CircleTrendViewPagerAdapter(trendViewsSelf);
					trendViewPagerSelf.setAdapter(trendAdapterSelf);
					trendViewPagerSelf.startPlay(3000);
				}
			});
		}
	}

	/**
	 * Builds the second trend pager the same way as initCircleTrend1, from its own view list and
	 * adapter.
	 */
	private void initCircleTrend2(List<BBSMoment> trends) {
		if (trends == null || trends.isEmpty()) {
			trendViewPager.setVisibility(View.GONE);
			trend2Area.setVisibility(View.GONE);
			return;
		}
		trendViewPager.setVisibility(View.VISIBLE);
		trend2Area.setVisibility(View.VISIBLE);
		Log.d(TAG, "onTrendGets " + (trends == null ? "null" : "size " + trends.size()));
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (trendViews == null) {
						trendViews = new ArrayList<>();
					}
					trendViews.clear();
					int trendSize = trends.size();
					for (int i = 0; i < trendSize; i++) {
						BBSMoment trend = trends.get(i);
						View view = getActivity().getLayoutInflater().inflate(R.layout.layout_item_circle_trend, null);
						ImageView avatar = view.findViewById(R.id.trend_avatar);
						TextView content = view.findViewById(R.id.trend_content);
						TextView detail = view.findViewById(R.id.trend_view_detail);
						ImageLoader.getInstance().loadImageView(getActivity(), trend.avatar, avatar);
						content.setText(Html.fromHtml(StringUtil.getSimpleText(trend.content)));
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								TrendDetailActivity.start(getActivity(),"" + trend.id);
							}
						});
						detail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								TrendListActivity.start(getActivity(), 4);
							}
						});
						trendViews.add(view);
					}
					trendAdapter = new CircleTrendViewPagerAdapter(trendViews);
					trendViewPager.setAdapter(trendAdapter);
					trendViewPager.startPlay(3000);
				}
			});
		}
	}

	/**
	 * Builds one banner page and one indicator dot per ad, so page index and dot index always
	 * match.
	 */
	private void initBanners(List<Ad> ads) {
		Log.d(TAG, "initBanners " + (ads == null ? "null" : "size " + ads.size()));
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ads == null || ads.isEmpty()) {
						CircleFragment.this.bannerFrame.setVisibility(View.GONE);
						return;
					} else {
						CircleFragment.this.bannerFrame.setVisibility(View.VISIBLE);
					}
					if (mAdViews == null) {
						mAdViews = new ArrayList<>();
					}
					// Views and dots are both cleared so their counts match the new ads list.
					mAdViews.clear();
					bannerRadiogroup.removeAllViews();
					int adSize = ads.size();
					// One dimension serves as the dot's width, height and gap.
					int radioSize = getActivity().getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
					for (int i = 0; i < adSize; i++) {
						Ad ad = ads.get(i);
						View view = getActivity().getLayoutInflater().inflate(R.layout.layout_ad, null);
						ImageView imageView = view.findViewById(R.id.ad_image);
						ImageLoader.getInstance().loadImageView(getActivity(), ad.imgUrl, imageView);
						mAdViews.add(view);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Routes by URL substring, in this order: "jd.com" goes to the
								// Kepler web view, "taobao" goes to AlibcTrade, and anything else
								// goes to the in-app WebViewActivity. A URL that contains both
								// substrings takes the first branch.
								if (ad.htmlUrl.contains("jd.com")) {
									KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
									try {
										// If this throws a JSONException, the error is printed and
										// the click does nothing more.
										KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), ad.htmlUrl, keplerAttachParameter, null, 0, new OpenSchemeCallback() {
											@Override
											public void callback(String s) {
												android.util.Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + s);
											}
										});
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if (ad.htmlUrl.contains("taobao")) {
									AlibcShowParams alibcShowParams = new AlibcShowParams();
									// Asks for the native client to open the page, and the fail
									// mode below falls back to an H5 page when that fails.
									alibcShowParams.setOpenType(OpenType.Native);
									alibcShowParams.setClientType("taobao");
									alibcShowParams.setBackUrl("alisdk://");
									alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
									// 淘客信息
									String pid = "YOUR_TAOKE_PID";
									String unionid = "";
									String subpid = "";
									// The taoke parameters and extra params are passed together
									// with the show params to AlibcTrade.openByUrl.
									AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(pid, unionid, subpid);
									alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
									alibcTaokeParams.setExtraParams(new HashMap<>());
									alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
									alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
									// webview client
									WebViewClient webViewClient = new WebViewClient();
									// webchrome client
									WebChromeClient webChromeClient = new WebChromeClient();
									Map<String, String> exParams = new HashMap<>();
									// 天猫、淘宝页面加载
									AlibcTrade.openByUrl(CircleFragment.this.getActivity(), "", ad.htmlUrl, null,
											webViewClient, webChromeClient, alibcShowParams, alibcTaokeParams, exParams
											, new AlibcTradeCallback() {
												@Override
												public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
													AlibcLogger.i("AlibcTradeResult", "request success");
												}

												@Override
												public void onFailure(int i, String s) {
													AlibcLogger.e("AlibcTradeResult", "code=" + i + ", msg=" + s);
													// Only failure code -1 is shown to the user. Other
													// codes are only logged.
													if (i == -1) {
														Toast.makeText(CircleFragment.this.getActivity(), s, Toast.LENGTH_SHORT).show();
													}
												}
											});
								} else {
									WebViewActivity.start(getActivity(), ad.htmlUrl, ad.name, ad.imgUrl);
								}
							}
						});

						RadioButton radioButton = new RadioButton(getActivity());
						// The default radio circle is replaced by a transparent drawable, so only
						// the selector background is visible.
						radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
						// If the selector drawable is missing, the error is printed and the dot is
						// still added without that background.
						try {
							radioButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_ad_radiobutton));
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioSize, radioSize);
						// Every dot except the last gets a right margin. With 3 ads and radioSize
						// 10 px, the first two get a 10 px gap and the last gets none.
						if (i != adSize - 1) {
							params.rightMargin = radioSize;
						}
						bannerRadiogroup.addView(radioButton, params);
					}
					((RadioButton) bannerRadiogroup.getChildAt(0)).setChecked(true);
					mAdAdapter = new MyViewPagerAdapter(mAdViews);
					bannerViewpager.setAdapter(mAdAdapter);
					// Page changes come back to onPageSelected, which moves the dot.
					bannerViewpager.setOnPageChangeListener(CircleFragment.this);
				}
			});
		}
	}

	/**
	 * With no user, opens login. With a user but no token, opens mobile binding. In both cases it
	 * redraws the grid and returns before any request is made.
	 */
	@Override
	public void onFollowStatusChanges(User user) {
		if (InitManager.getInstance().getUser() == null) {
			LoginActivity.startForResult(getActivity());
			adapter.notifyDataSetChanged();
			return;
		}
		if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
			BindMobileActivity.startForResult(getActivity());
			adapter.notifyDataSetChanged();
			return;
		}
		// A non-cancelable progress dialog stays up until onChangeFollowStatusSuccess or
		// onRequestFailed dismisses it.
		showProgress("请稍候...", false);
		presenter.changeFollowStatus(user);
	}

	@Override
	public void onAvatarClicked(User user) {
		// The numeric user id is turned into a string for the profile screen.
		ProfileActivity.start(getActivity(), "" + user.userId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.self_more:
				// Opening your own circle list only checks that a user exists, not that the token
				// is set, unlike the check in initData.
				if (InitManager.getInstance().getUser() == null) {
					LoginActivity.startForResult(getActivity());
					return;
				}
				BBSListActivity.start(getActivity(), 2);
				break;
			case R.id.famous_more:
				// The famous "more" link re-requests the famous list rather than opening a
				// separate page.
				presenter.getFamousUserList();
				break;
			case R.id.hot_more:
				BBSListActivity.start(getActivity(), 3);
				break;
			case R.id.search_edit:
				// The current search hint, which initData fills with a keyword, is passed on as
				// the search text.
				SearchActivity.start(getActivity(), SearchEdit.getHint().toString());
				break;
		}
	}

	@Override
	public void onRefresh() {
		// A swipe gesture reruns the full load. The layout has already shown the spinner, and the
		// callbacks clear it.
		initData();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) bannerRadiogroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
