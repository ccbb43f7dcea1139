/*
 * Screen that pages through moments in a pull-to-refresh list and shows an ad banner that advances
 * every three seconds while the screen is resumed. Fetches go through TrendListPresenter, which
 * answers through the TrendListContract.View callbacks: onMomentsGet or onGetMomentsFailed for a
 * page and onBannerGet for the ads. pageNo is the state shared by refresh, load-more and
 * onMomentsGet, and it tells whether a result replaces the list or is appended to it. Banner pages
 * and indicator dots are built together in the same order, so a page index is also a dot index.
 */
package com.zalbera.baby.mvp.trend.list;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.bbs.BBSBaseActivity;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.trend.TrendRecycleListAdapter;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Moment list with an auto-scrolling ad banner above it. Refresh and load-more ask for the moments
 * that type names: one user's (by userId), the followed circle's, the hot ones or all of them.
 */
public class TrendListActivity extends BBSBaseActivity implements TrendListContract.View,
		TitleLayout.OnTitleClickListener,
		PullRecyclerView.OnRecyclerRefreshListener,
		ViewPager.OnPageChangeListener {

	/**
	 * The type codes choose the presenter call in getMoments; TYPE_ALL_CIRCLE and any code not
	 * listed fall to its default branch.
	 */
	public static final int TYPE_USER_MOMENTS = 1;
	public static final int TYPE_SELF_CIRCLE = 2;
	public static final int TYPE_HOT_CIRCLE = 3;
	public static final int TYPE_ALL_CIRCLE = 4;

	/**
	 * Opens the list of one user's moments; the userId extra is read back in onCreate.
	 */
	public static void start(Context c, String momentUserId) {
		c.startActivity(new Intent(c, TrendListActivity.class)
				.putExtra("userId", momentUserId)
				.putExtra("type", TYPE_USER_MOMENTS));
	}

	/**
	 * Opens the list for the given type without a userId extra, so userId becomes null after
	 * onCreate.
	 */
	public static void start(Context c, int type) {
		c.startActivity(new Intent(c, TrendListActivity.class).putExtra("type", type));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_list);
		ButterKnife.bind(this);
		// When no type extra is present the screen shows one user's moments.
		type = getIntent().getIntExtra("type", TYPE_USER_MOMENTS);
		userId = getIntent().getStringExtra("userId");
		// The presenter must exist before initView, because initView asks it for the banner.
		presenter = new TrendListPresenter(this, this);
		// The banner is sized before any ads arrive, so a non-empty ad list needs no further
		// resize.
		fixBannerSize();
		initView();
	}

	private void initView() {
		title.setTitle("动态");
		title.setOnTitleClickedListener(this);
		bbsList.enableLoadMore(true);
		bbsList.enablePullRefresh(true);
		bbsList.setOnRecyclerRefreshListener(this);
		moments = new ArrayList<>();
		adapter = new TrendRecycleListAdapter(this, moments);
		bbsList.setLayoutManager(new XLinearLayoutManager(this));
		bbsList.setAdapter(adapter);
		// Moves the banner one page on and wraps to the first page after the last: with 3 ads and
		// page 2 showing, nextItem is 3, which is past 2, so it becomes 0. It posts itself again
		// only while resumed, which makes a three-second loop.
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				// Before the ads arrive mAdAdapter is null, so the tick does nothing except keep
				// the loop going.
				if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
					int nextItem = bannerViewpager.getCurrentItem() + 1;
					if (nextItem > mAdAdapter.getCount() - 1) {
						nextItem = 0;
					}
					bannerViewpager.setCurrentItem(nextItem);
				}
				if (resumed) {
					handler.postDelayed(TrendListActivity.this.scrollRunnable, 3000);
				}
			}
		};
		presenter.getBanner(type);
		bbsList.postRefreshing();
	}

	private Runnable scrollRunnable;

	protected List<View> mAdViews;
	protected MyViewPagerAdapter mAdAdapter;
	private boolean resumed = false;
	/**
	 * The no-argument Handler is tied to the looper of the thread that creates the activity, so
	 * the scroll ticks run on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Each resume starts the loop and pause removes it, so only one chain of ticks runs at a
		// time.
		handler.postDelayed(scrollRunnable, 3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// resumed is cleared as well, so a tick that is already running does not post itself
		// again.
		resumed = false;
		handler.removeCallbacks(scrollRunnable);
	}

	@Override
	public void onMomentsGet(List<BBSMoment> moments) {
		stopRefreshOrLoading();
		// Page 1 comes from a refresh, so the new results replace the list; later pages are
		// appended to it.
		if (pageNo == 1) {
			this.moments.clear();
		}
		if (moments != null && !moments.isEmpty()) {
			this.moments.addAll(moments);
		}
		adapter.notifyDataSetChanged();
		// Load-more stays on only after a full page: with pageSize 10, a reply of 7 items turns it
		// off and a reply of 10 leaves it on.
		bbsList.enableLoadMore(moments != null && moments.size() >= pageSize);
	}

	@Override
	public void onGetMomentsFailed(String errorMsg) {
		stopRefreshOrLoading();
		// After a failure load-more is turned off until a later result turns it on again.
		bbsList.enableLoadMore(false);
		showToast(errorMsg);
	}


	private void fixBannerSize() {
		LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
		// The banner height is three fifths of the screen width: a width of 1080 gives 648.
		bp.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
		bannerFrame.setLayoutParams(bp);
	}

	@Override
	public void onBannerGet(boolean success, List<Ad> ads, String msg) {
		// success and msg are not read; a null or empty list hides the banner in initBanners.
		initBanners(ads);
	}

	/**
	 * Shrinks the banner frame to one pixel high instead of removing it from the layout.
	 */
	private void fakeHideBanner() {
		LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
		bp.height = 1;
		bannerFrame.setLayoutParams(bp);
	}

	private void initBanners(final List<Ad> objs) {
		// Runs the rebuild on the UI thread, since the presenter may call back from another
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (objs == null || objs.isEmpty()) {
					fakeHideBanner();
					return;
				}
				if (mAdViews == null) {
					mAdViews = new ArrayList<View>();
				}
				// Old pages and dots are cleared first, so a later call rebuilds the banner
				// instead of adding to it.
				mAdViews.clear();
				bannerRadiogroup.removeAllViews();
				int ads = objs.size();
				// One dimension gives both the dot size and the gap after each dot.
				int radioSize = getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
				for (int i = 0; i < ads; i++) {
					final Ad ad = objs.get(i);
					View adView = getLayoutInflater().inflate(R.layout.layout_ad, null);
					ImageView adImage = adView.findViewById(R.id.ad_image);
					ImageLoader.getInstance().loadImageView(TrendListActivity.this, ad.imgUrl, adImage);
					mAdViews.add(adView);
					adView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The ad link is routed by substring: links containing "jd.com" open
							// through the Kepler web view service, links containing "taobao" open
							// through AlibcTrade, and all others open in WebViewActivity.
							if (ad.htmlUrl.contains("jd.com")) {
								try {
									KeplerAttachParameter kp = new KeplerAttachParameter();
									KeplerApiManager.getWebViewService().openAppWebViewPage(TrendListActivity.this, ad.htmlUrl,
											kp, null, 0, new OpenSchemeCallback() {
												@Override
												public void callback(String result) {
													Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + result);
												}
											});
								} catch (JSONException e) {
									// The JSONException from the Kepler call is only printed, so
									// nothing opens in that case.
									e.printStackTrace();
								}
							} else if (ad.htmlUrl.contains("taobao")) {
								AlibcShowParams showParams = new AlibcShowParams();
								//设置页面打开方式
								showParams.setOpenType(OpenType.Native);
								String clientType = "taobao";
								showParams.setClientType(clientType);
								showParams.setBackUrl("alisdk://");
								showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

								AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");

								alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
								alibcTaokeParams.setExtraParams(new HashMap<String, String>());
								alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
								alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");

								HashMap<String, String> openTypeMap = new HashMap<>();
								AlibcTrade.openByUrl(TrendListActivity.this, "", ad.htmlUrl, null,
										new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, openTypeMap,
										new AlibcTradeCallback() {
											@Override
											public void onTradeSuccess(AlibcTradeResult tradeResult) {
												AlibcLogger.i("AlibcTradeResult", "request success");
											}

											@Override
											public void onFailure(int code, String msg) {
												AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
												// Only failure code -1 shows its message to the
												// user; other codes are only logged.
												if (code == -1) {
													Toast.makeText(TrendListActivity.this, msg, Toast.LENGTH_SHORT).show();
												}
											}
										});
							} else {
								WebViewActivity.start(TrendListActivity.this, ad.htmlUrl, ad.name, ad.imgUrl);
							}
						}
					});
					// Each dot is a RadioButton whose button drawable is transparent, so only the
					// selector background shows its state.
					RadioButton radioButton = new RadioButton(TrendListActivity.this);
					radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
					try {
						radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_ad_radiobutton));
					} catch (Resources.NotFoundException nfe) {
						nfe.printStackTrace();
					}
					RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(radioSize, radioSize);
					// Every dot except the last gets a right margin, which keeps the gaps between
					// dots only.
					if (i != ads - 1) {
						rlp.rightMargin = radioSize;
					}
					bannerRadiogroup.addView(radioButton, rlp);
				}
				((RadioButton) bannerRadiogroup.getChildAt(0)).setChecked(true);
				// The adapter is set after the list is built, and the scroll tick reads the same
				// mAdAdapter.
				mAdAdapter = new MyViewPagerAdapter(mAdViews);
				bannerViewpager.setAdapter(mAdAdapter);
				// This activity becomes the page listener, so onPageSelected keeps the checked dot
				// matched to the shown page.
				bannerViewpager.setOnPageChangeListener(TrendListActivity.this);
			}
		});
	}

	private int type = TYPE_USER_MOMENTS;
	/**
	 * pageNo starts at 1, and it is set back to 1 by refresh and increased by one for each
	 * load-more.
	 */
	private int pageNo = 1, pageSize = 10;
	/**
	 * onCreate overwrites this value with the intent extra.
	 */
	private String userId = "";
	private TrendListPresenter presenter;
	private TrendRecycleListAdapter adapter;
	private List<BBSMoment> moments;
	@BindView(R.id.title)
	TitleLayout title;
	@BindView(R.id.bbs_list)
	PullRecyclerView bbsList;
	@BindView(R.id.banner_viewpager)
	ViewPager bannerViewpager;
	@BindView(R.id.banner_radiogroup)
	RadioGroup bannerRadiogroup;
	@BindView(R.id.banner_frame)
	FrameLayout bannerFrame;

	@Override
	public void onTitleBackClicked() {
		finish();
	}

	@Override
	public void onTitleClicked() {

	}

	@Override
	public void onTitleRightClicked() {
		// The right button of the title bar opens the publish screen.
		BBSPublishActivity.start(this);
	}

	@Override
	public void onPullRefresh() {
		// A refresh always starts again at page 1, so onMomentsGet replaces the list.
		pageNo = 1;
		getMoments();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request, so the reply is appended as the next page.
		pageNo++;

		getMoments();
	}

	private void getMoments() {
		// With TYPE_USER_MOMENTS the user's id is passed; the other types ask only for a page.
		switch (type) {
			case TYPE_USER_MOMENTS:
				presenter.getUserMoments(userId, pageNo, pageSize);
				break;
			case TYPE_SELF_CIRCLE:
				presenter.getCircleMoments(pageNo, pageSize);
				break;
			case TYPE_HOT_CIRCLE:
				presenter.getHotMoments(pageNo, pageSize);
				break;
			default:
				presenter.getAllMoments(pageNo, pageSize);
		}
	}


	/**
	 * Both stops are called because the same callbacks answer a refresh and a load-more.
	 */
	private void stopRefreshOrLoading() {
		bbsList.stopRefresh();
		bbsList.stopLoadMore();
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	/**
	 * Page i maps to dot i, since initBanners adds one dot per page in the same order.
	 */
	@Override
	public void onPageSelected(int i) {
		((RadioButton) bannerRadiogroup.getChildAt(i)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
