/*
 * Shows a paged, pull-to-refresh list of QA items under an auto-scrolling banner of ads. initData
 * creates the presenter, the scroll timer and the adapter, then asks the list to refresh.
 * onPullRefresh requests the banner and page 1, and onLoadMore requests the next page. The
 * presenter's callbacks then update the shared qas list, pageNo and the load-more switch. Each
 * banner ad becomes a ViewPager page with a matching radio-button dot, and a Handler runnable
 * advances the page every 3000 ms while the fragment is resumed. A praise click reaches the
 * presenter only for a logged-in user who has a token.
 */
package com.zalbera.baby.mvp.main.expert.qa;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MainQaFragment extends BaseMvpFragment implements
        PullRecyclerView.OnRecyclerRefreshListener,
        QARecyclerAdapter.OnItemViewClickListener,
        MainQaContract.View,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "MainQaFragment";

    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecyclerView;
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.banner_radiogroup)
    RadioGroup bannerRadiogroup;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;
    /**
     * Set when onCreateView binds the views and released in onDestroyView.
     */
    Unbinder unbinder;

    private QARecyclerAdapter adapter;

    /**
     * 1-based number of the last requested page. A refresh resets it to 1, load-more advances it,
     * and a failed load-more rolls it back.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every request, and also the threshold that decides whether load-more
     * stays enabled.
     */
    private int pageCount = 5;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place and never replaced.
     */
    private List<QA> qas;

    private MainQaPresenter presenter;

    /**
     * One inflated view per banner ad, rebuilt on every non-empty banner load.
     */
    protected List<View> mAdViews;
    /**
     * Stays null until the first non-empty banner load, which is why the scroll runnable checks it
     * before moving the pager.
     */
    protected MyViewPagerAdapter mAdAdapter;

    public MainQaFragment() {
    }

    public static MainQaFragment newInstance() {
        return new MainQaFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_qa, null);
        // Fills the @BindView fields through MainQaFragment_ViewBinding. initData and the banner
        // code use those fields, so they must run after this bind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The activity is passed on so that the presenter can tie its requests to the activity's
        // lifecycle.
        presenter = new MainQaPresenter(this, getActivity());
        // onResume posts scrollRunnable, so the runnable has to be created here before the
        // fragment resumes.
        initBannerTimer();
        qas = new ArrayList<>();
        adapter = new QARecyclerAdapter(getActivity(), qas);
        // Sizes the banner before the first data arrives.
        fixBannerSize();

        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.enablePullRefresh(true);
        pullRecyclerView.enableLoadMore(true);
        pullRecyclerView.setOnRecyclerRefreshListener(this);
        adapter.setOnClickListener(this);
        pullRecyclerView.postRefreshing();
    }

    /**
     * Makes the banner three fifths of the screen width. The multiply happens before the integer
     * divide, so a 1080 px width gives 648 px. The cast requires bannerFrame's parent to be a
     * LinearLayout.
     */
    private void fixBannerSize() {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        layoutParams.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        bannerFrame.setLayoutParams(layoutParams);
    }
    /**
     * Collapses the banner to 1 px instead of removing it. The next non-empty banner load restores
     * the full height through fixBannerSize.
     */
    private void fakeHideBanner() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        layoutParams.height = 1;
        bannerFrame.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields set in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onPullRefresh() {
        // The banner is reloaded together with page 1 on every refresh.
        presenter.getBanner();
        pageNo = 1;
        presenter.getQAList(pageNo, pageCount);
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request and rolled back in onRequestFailed, so a failed
        // page is requested again on the next load-more.
        pageNo++;
        presenter.getQAList(pageNo, pageCount);
    }

    @Override
    public void onViewItemClicked(View view, QA item) {
        QADetailActivity.start(getActivity(), item.id);
    }

    /**
     * A user with no session is sent to login, and a user without a token is sent to bind a mobile
     * number. Only a user who passes both checks reaches praiseQA, which reads
     * getUser().userToken.
     */
    @Override
    public void onViewPraiseClicked(QA qa) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }
        presenter.praiseQA(qa);
    }

    @Override
    public void onGetQAListSuccess(List<QA> result) {
        Log.d(TAG, "onGetQAListSuccess: result " + (result == null ? "null" : (result.size() + "")));
        // Stops both indicators because either a refresh or a load-more may have issued this
        // request.
        stopRefreshAndLoad();
        // A refresh always replaces the old rows, even when the new page is empty or null.
        if (pageNo == 1) {
            qas.clear();
        }
        // A null result adds nothing but still triggers the redraw below.
        if (result != null) {
            qas.addAll(result);
        }
        adapter.notifyDataSetChanged();
        // A full page (size equal to pageCount) keeps load-more on; a shorter, empty or null
        // page marks the end of the list.
        pullRecyclerView.enableLoadMore(result != null && result.size() >= pageCount);
    }

    @Override
    public void onRequestFailed(String msg) {
        // Example: a load-more for page 3 that fails sets pageNo back to 2, so the next load-more
        // asks for page 3 again. A failed refresh leaves pageNo at 1.
        stopRefreshAndLoad();
        if (pageNo > 1) {
            pageNo--;
        }
        showToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed decides whether scrollRunnable reposts itself. The first scroll happens 3000 ms
        // after resume.
        resumed = true;
        handler.postDelayed(scrollRunnable, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag also stops a run that is already executing from scheduling another.
        resumed = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onPraiseSuccess(QA question) {
        // The presenter has already copied praiseFlag and praiseCount into the list's own QA
        // object, so redrawing is enough.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseFailed(String msg) {
        // The QA data is unchanged, so the redraw puts the praise control back to its stored
        // state.
        adapter.notifyDataSetChanged();
        showToast(msg);
    }

    @Override
    public void onBannerGet(boolean success, final List<Ad> objs, String errMsg) {
        initBanners(objs);
    }
    private void initBanners(final List<Ad> objs) {
        // Skips the work once the fragment has no activity to inflate views or run on the UI
        // thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null list returns before touching mAdViews or the pager, so the
                // previous pages stay attached behind the 1 px frame.
                if (objs == null || objs.isEmpty()) {
                    fakeHideBanner();
                    return;
                }
                fixBannerSize();
                if (mAdViews == null) {
                    mAdViews = new ArrayList<>();
                }
                // Old pages and dots are removed so that a reload replaces the banner instead of
                // appending to it.
                mAdViews.clear();
                bannerRadiogroup.removeAllViews();
                final int size = objs.size();
                // One dimension serves both as the dot size and as the gap between dots.
                int dimens = getActivity().getResources().getDimensionPixelSize(R.dimen.ad_radio_size);
                for (int i = 0; i < size; ++i) {
                    final Ad ad = objs.get(i);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView imageView = view.findViewById(R.id.ad_image);
                    ImageLoader.getInstance().loadImageView(getActivity(), ad.imgUrl, imageView);
                    mAdViews.add(view);
                    // The ad URL picks the opener by substring, in order. The first match opens
                    // through AlibcTrade.openByUrl, which falls back to the H5 page when native
                    // open fails. The second match opens through the Kepler web view service. Any
                    // other URL goes to the in-app WebViewActivity. A URL containing both
                    // substrings takes the first branch.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ad.htmlUrl.contains("taobao")) {
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");
                                alibcShowParams.setBackUrl("alisdk://");
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                alibcTaokeParams.setExtraParams(new HashMap<String,String>());
                                alibcTaokeParams.extraParams.put("taokeAppkey","YOUR_TAOKE_APPKEY");
                                alibcTaokeParams.extraParams.put("sellerId","YOUR_SELLER_ID");
                                HashMap<String, String> exParams = new HashMap<>();
                                AlibcTrade.openByUrl(getActivity(),
                                        "",
                                        ad.htmlUrl,
                                        null,
                                        new WebViewClient(),
                                        new WebChromeClient(),
                                        alibcShowParams,
                                        alibcTaokeParams,
                                        exParams,
                                        new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                                AlibcLogger.i("AlibcTradeResult", "request success");
                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                                AlibcLogger.e("AlibcTradeResult", "code=" + i + ", msg=" + s);
                                                // Every failure is logged, but only code -1 shows
                                                // its message to the user.
                                                if (i == -1) {
                                                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else if (ad.htmlUrl.contains("jd.com")) {
                                try {
                                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), ad.htmlUrl, keplerAttachParameter, null, 0, new OpenSchemeCallback() {
                                        @Override
                                        public void callback(String s) {
                                            android.util.Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + s);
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
                    // A transparent button drawable hides the radio circle, so the selector
                    // background alone draws the dot and its checked state.
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        radioButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(dimens, dimens);
                    // Margins go only between dots. With 3 ads, the first two dots get a right
                    // margin and the last one does not.
                    if (i != size - 1) {
                        layoutParams.rightMargin = dimens;
                    }
                    bannerRadiogroup.addView(radioButton, layoutParams);
                }
                ((RadioButton) bannerRadiogroup.getChildAt(0)).setChecked(true);
                // Each banner load creates a new adapter over the freshly built view list.
                mAdAdapter = new MyViewPagerAdapter(mAdViews);
                bannerViewpager.setAdapter(mAdAdapter);
                // Keeps the dots in step with swipes and with the timed page changes.
                bannerViewpager.setOnPageChangeListener(MainQaFragment.this);
            }
        });
    }

    private void stopRefreshAndLoad() {
        pullRecyclerView.stopRefresh();
        pullRecyclerView.stopLoadMore();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        ((RadioButton)bannerRadiogroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses the looper of the thread that constructs the fragment. scrollRunnable is posted to it
     * and removed from it.
     */
    private Handler handler = new Handler();
    private Runnable scrollRunnable;
    private boolean resumed = false;
    /**
     * Each run advances the pager one page and wraps past the end. With 3 pages and page 2 shown,
     * 3 exceeds 2, so the pager goes back to 0. The runnable reposts itself only while resumed is
     * true.
     */
    private void initBannerTimer() {
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAdAdapter != null && mAdAdapter.getCount() > 0) {
                    int curIndex = bannerViewpager.getCurrentItem();
                    curIndex++;
                    if (curIndex > mAdAdapter.getCount() - 1) {
                        curIndex = 0;
                    }
                    bannerViewpager.setCurrentItem(curIndex);
                }
                if (resumed) {
                    handler.postDelayed(scrollRunnable, 3000);
                }
            }
        };
    }
}
