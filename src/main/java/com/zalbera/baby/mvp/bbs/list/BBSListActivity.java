/*
 * Shows a paged, pull-to-refresh list of moments under an auto-rotating ad banner, with the list
 * source, title and banner kind chosen by the "type" intent extra. onCreate reads the extras,
 * sizes the banner frame and builds the views, then asks the presenter for banners and starts a
 * refresh; the presenter answers through onBannerGet, onMomentsGet and onGetMomentsFailed. pageNo
 * is shared by the refresh and load-more handlers and by onMomentsGet, which uses it to decide
 * whether to replace or append. One Handler runnable advances the banner every three seconds, and
 * only between onResume and onPause.
 */
package com.zalbera.baby.mvp.bbs.list;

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
import com.zalbera.baby.mvp.bbs.BBSRecycleListAdapter;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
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
 * Acts as the contract view for BBSListPresenter, and also listens to the title bar, the pull list
 * and the banner pager.
 */
public class BBSListActivity extends BBSBaseActivity implements BBSListContract.View, TitleLayout.OnTitleClickListener, PullRecyclerView.OnRecyclerRefreshListener, ViewPager.OnPageChangeListener{
	/**
	 * Values for the "type" extra; they pick the title, the presenter call in refresh and
	 * load-more, and the banner kind requested in getBanner.
	 */
	public final static int TYPE_USER_MOMENTS = 1;
	public final static int TYPE_SELF_CIRCLE = 2;
	public final static int TYPE_HOT_CIRCLE = 3;
	public final static int TYPE_ALL_CIRCLE = 4;

	/**
	 * Hard-codes type 1, the same value as TYPE_USER_MOMENTS, so the list shows that user's
	 * moments.
	 */
	public static void start(Context context, String userId) {
		context.startActivity(new Intent(context, BBSListActivity.class).
				putExtra("userId", userId).putExtra("type", 1));
	}

	public static void start(Context context, int type) {
		context.startActivity(new Intent(context, BBSListActivity.class).
				putExtra("type", type));
	}

	/**
	 * tags is read only on the TYPE_ALL_CIRCLE branch, where it is passed to getHotMoments.
	 */
	public static void start(Context context, int type, String tags) {
		context.startActivity(new Intent(context, BBSListActivity.class).
				putExtra("type", type).putExtra("tags", tags));
	}

	@BindView(R.id.title) TitleLayout title;
	@BindView(R.id.bbs_list) PullRecyclerView bbsList;
	@BindView(R.id.banner_viewpager) ViewPager bannerViewpager;
	@BindView(R.id.banner_radiogroup) RadioGroup bannerRadiogroup;
	@BindView(R.id.banner_frame) FrameLayout bannerFrame;

	private BBSListPresenter presenter;
	private String userId = "";
	private int type = TYPE_USER_MOMENTS;
	/**
	 * One-based page counter: reset to 1 on refresh and incremented before each load-more request.
	 */
	private int pageNo = 1;
	/**
	 * Also the threshold for more pages: a response shorter than this turns load-more off.
	 */
	private int pageSize = 10;
	private String tags;

	private List<BBSMoment> moments;
	private BBSRecycleListAdapter adapter;
	protected MyViewPagerAdapter mAdAdapter;
	protected List<View> mAdViews;
	/**
	 * Read by scrollRunnable so that a run already in progress does not reschedule itself after
	 * onPause.
	 */
	private boolean resumed = false;

	private Handler handler = new Handler();
	private Runnable scrollRunnable;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_list);
		ButterKnife.bind(this);
		// With no "type" extra the screen falls back to the user-moments list.
		this.type = getIntent().getIntExtra("type", TYPE_USER_MOMENTS);
		this.tags = getIntent().getStringExtra("tags");
		this.userId = getIntent().getStringExtra("userId");
		presenter = new BBSListPresenter(this, this);
		// Runs after ButterKnife.bind, because it reads bannerFrame's layout params.
		fixBannerSize();
		initView();
	}

	private void initView() {
		// The three circle types get fixed titles; for the user-moments type, the title changes
		// only when userId matches the logged-in user.
		String titleString = "内容";
		if (type == TYPE_SELF_CIRCLE) {
			titleString  = "我的圈子";
		} else if (type == TYPE_HOT_CIRCLE) {
			titleString = "滚动更新";
		} else if (type == TYPE_ALL_CIRCLE) {
			titleString  = "头条推荐";
		}else if (InitManager.getInstance().getUserId().equals(userId)){
			titleString = "我的内容";
		}
		title.setTitle(titleString);
		title.setOnTitleClickedListener(this);
		// Only the self-circle screen shows the right-hand title action, which opens
		// BBSPublishActivity through onTitleRightClicked.
		if (type == TYPE_SELF_CIRCLE) {
			title.setTitleRightText("发布内容");
			title.setTitleRightVisibility(true);
			title.setTitleRightTextColor(getResources().getColor(R.color.colorPrimary));
		}
		bbsList.enableLoadMore(true);
		bbsList.enablePullRefresh(true);
		bbsList.setOnRecyclerRefreshListener(this);

		// The adapter keeps this same list instance, so onMomentsGet must change it in place,
		// never replace it.
		moments = new ArrayList<>();
		adapter = new BBSRecycleListAdapter(this, moments);

		bbsList.setLayoutManager(new XLinearLayoutManager(this));
		bbsList.setAdapter(adapter);

		// Moves to the next banner page and wraps around: with 3 pages on page 2, next is 3, which
		// is past the last index 2, so it goes back to 0.
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
					int next = bannerViewpager.getCurrentItem() + 1;
					if (next > mAdAdapter.getCount() - 1)
						next = 0;
					bannerViewpager.setCurrentItem(next);
				}
				// Reposts itself every 3000 ms; onResume starts the chain and onPause removes it.
				if (resumed)
					handler.postDelayed(scrollRunnable, 3000);
			}
		};

		// The banner request and the first list refresh start together, and their answers may come
		// back in either order.
		presenter.getBanner(type);
		bbsList.postRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		handler.postDelayed(scrollRunnable, 3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		handler.removeCallbacks(scrollRunnable);
	}

	@Override
	public void onTitleBackClicked() {
		finish();
	}

	@Override
	public void onTitleClicked() {

	}

	@Override
	public void onTitleRightClicked() {
		BBSPublishActivity.start(this);
	}

	@Override
	public void onMomentsGet(List<BBSMoment> moments) {
		// Ends both the refresh and load-more indicators, because the same callback serves both
		// kinds of request.
		stopRefreshOrLoading();
		// Page 1 replaces the list and later pages append, so a refresh drops any pages loaded
		// before it.
		if (pageNo == 1) {
			this.moments.clear();
		}
		if (moments != null && !moments.isEmpty()) {
			this.moments.addAll(moments);
		}
		adapter.notifyDataSetChanged();
		// A full page suggests there is more: with pageSize 10, a reply of 10 keeps load-more on,
		// while 7, none or null turns it off.
		bbsList.enableLoadMore(moments != null && moments.size() >= pageSize);
	}

	@Override
	public void onGetMomentsFailed(String errorString) {
		stopRefreshOrLoading();
		// Turns load-more off after any failure, so the list cannot page further until a new
		// refresh succeeds and turns it back on.
		bbsList.enableLoadMore(false);
		showToast(errorString);
	}

	@Override
	public void onPullRefresh() {
		pageNo = 1;
		if (type == TYPE_USER_MOMENTS) {
			presenter.getUserMoments(userId, pageNo, pageSize);
		} else if (type == TYPE_SELF_CIRCLE) {
			presenter.getCircleMoments(pageNo, pageSize);
		} else if (type == TYPE_HOT_CIRCLE) {
			presenter.getAllMoments(pageNo, pageSize);
		} else if (type == TYPE_ALL_CIRCLE) {
			presenter.getHotMoments(tags, pageNo, pageSize);
		} else {
			stopRefreshOrLoading();
		}
	}

	@Override
	public void onLoadMore() {
		// pageNo is incremented before the request is sent, and a failed request leaves it at the
		// new value.
		pageNo++;
		if (type == TYPE_USER_MOMENTS) {
			presenter.getUserMoments(userId, pageNo, pageSize);
		} else if (type == TYPE_SELF_CIRCLE) {
			presenter.getCircleMoments(pageNo, pageSize);
		} else if (type == TYPE_HOT_CIRCLE) {
			presenter.getAllMoments(pageNo, pageSize);
		} else if (type == TYPE_ALL_CIRCLE) {
			presenter.getHotMoments(tags, pageNo, pageSize);
		} else {
			stopRefreshOrLoading();
		}
	}

	private void stopRefreshOrLoading() {
		bbsList.stopRefresh();
		bbsList.stopLoadMore();
	}

	private void fixBannerSize() {
		LinearLayout.LayoutParams lp =
				(LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
		// The banner height is three fifths of the screen width; on a 1080-pixel-wide screen that
		// is 648 pixels.
		lp.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
		bannerFrame.setLayoutParams(lp);
	}

	@Override
	public void onBannerGet(boolean success, final List<Ad> ads, String errorString) {
		initBanners(ads);
	}

	/**
	 * Collapses the frame to one pixel instead of removing it, so the frame stays in the layout.
	 */
	private void fakeHideBanner() {
		LinearLayout.LayoutParams lp =
				(LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
		lp.height = 1;
		bannerFrame.setLayoutParams(lp);
	}

	/**
	 * Posts the rebuild to the UI thread and rebuilds all pages and dots from scratch on each
	 * call, so a second call replaces the earlier banners.
	 */
	private void initBanners(final List<Ad> ads) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed request also ends here, because onBannerGet passes a null list on
				// error.
				if (ads == null || ads.isEmpty()) {
					// 没有广告 取消轮播
					fakeHideBanner();
					return;
				}
				if (mAdViews == null) {
					mAdViews = new ArrayList<>();
				}
				// Pages and dots are cleared together, so the dot count stays equal to the page
				// count that onPageSelected relies on.
				mAdViews.clear();
				bannerRadiogroup.removeAllViews();
				final int size = ads.size();
				// 初始化小圆圈
				RadioButton radioButton;
				int sizeDimension = getResources().getDimensionPixelSize(R.dimen.ad_radio_size);//获取宽度
				for (int i = 0; i < size; i++) {
					final Ad ad = ads.get(i);
					View adView = getLayoutInflater().inflate(R.layout.layout_ad, null);
					ImageView image = adView.findViewById(R.id.ad_image);
					ImageLoader.getInstance().loadImageView(BBSListActivity.this, ad.imgUrl, image);
					mAdViews.add(adView);
					adView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Ads are routed by substring of htmlUrl, tested in this order: links
							// containing "taobao" open through the Alibc trade SDK, "jd.com"
							// through the Kepler web view, and everything else in WebViewActivity.
							if (ad.htmlUrl.contains("taobao")){
								final AlibcShowParams alibcShowParams = new AlibcShowParams();
								alibcShowParams.setOpenType(OpenType.Native);
								alibcShowParams.setClientType("taobao");
								alibcShowParams.setBackUrl("alisdk://");
								// Opens in the native client first and falls back to the H5 page
								// if the native open fails.
								alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
								// 设置淘客参数
								AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");

								alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
								HashMap<String, String> exParams = new HashMap<>();
								alibcTaokeParams.setExtraParams(new HashMap<>());
								alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
								alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");

								AlibcTrade.openByUrl(BBSListActivity.this, "", ad.htmlUrl, null,
										new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
											@Override
											public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
												//打开电商组件，用户操作中成功信息回调。
												AlibcLogger.i("AlibcTradeResult", "request success");
											}

											@Override
											public void onFailure(int code, String msg) {
												//打开电商组件，用户操作中错误信息回调。
												//code：错误码 msg: 错误信息
												AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
												// Only error code -1 shows its message to the user;
												// all other codes are only logged.
												if (code == -1) {
													Toast.makeText(BBSListActivity.this, msg, Toast.LENGTH_SHORT).show();
												}
											}
										});

							} else if (ad.htmlUrl.contains("jd.com")){
								// A JSONException is caught and printed, so the click does nothing
								// further.
								try {
									KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
									KeplerApiManager.getWebViewService().openAppWebViewPage(BBSListActivity.this,ad.htmlUrl, keplerAttachParameter,null,0, new OpenSchemeCallback() {
										@Override
										public void callback(String s) {
											Log.e("StartActivityForUnion","openAppWebViewPage 返回结果Scheme callback："+s);

										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								WebViewActivity.start(BBSListActivity.this, ad.htmlUrl, ad.name, ad.imgUrl);
							}
						}
					});
					radioButton = new RadioButton(BBSListActivity.this);
					// The default radio circle is hidden and the selector background draws the dot
					// instead.
					radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
					try {
						radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_ad_radiobutton));
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(sizeDimension,
							sizeDimension);
					// Every dot except the last gets a right margin equal to its own size: three
					// dots of size s take 5s of width.
					if (i != size - 1) {
						params.rightMargin = sizeDimension;
					}
					bannerRadiogroup.addView(radioButton, params);
				}
				((RadioButton) bannerRadiogroup.getChildAt(0)).setChecked(true);
				mAdAdapter = new MyViewPagerAdapter(mAdViews);
				bannerViewpager.setAdapter(mAdAdapter);
				// Registered after the adapter is set, so page changes, both swipes and the
				// scrollRunnable, keep the checked dot in sync.
				bannerViewpager.setOnPageChangeListener(BBSListActivity.this);
			}
		});
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		((RadioButton) bannerRadiogroup.getChildAt(i)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
