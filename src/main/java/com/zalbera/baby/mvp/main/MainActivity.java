/*
 * Hosts the app's four main pages in a ViewPager driven by a bottom RadioGroup, whose slot 2 is a
 * separate functions button rather than a tab. setCurrent keeps the pager and radio buttons in
 * step, and a back press or the home tab swaps the home slot out of and back into a
 * ChannelFragment, tracked by inChannel. onResume may show prompts: a stage picker, a subscription
 * dialog and a delayed ad dialog. Status updates go through MainActivityPresenter and come back to
 * onUpdateUStatusResult. Broadcasts with one of four task actions relaunch the activity so that
 * analysisIntent can open the matching tab.
 */
package com.zalbera.baby.mvp.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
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
import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.comm.DingyueDialog;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.InitialAd;
import com.zalbera.baby.model.UStatus;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.ask.AskActivity;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.calendar.CalendarActivity;
import com.zalbera.baby.mvp.launcher.LauncherContract;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.channel.ChannelFragment;
import com.zalbera.baby.mvp.main.circle.CircleFragment;
import com.zalbera.baby.mvp.main.expert.ExpertFragment;
import com.zalbera.baby.mvp.main.newhome.NewHomeFragment;
import com.zalbera.baby.mvp.search.SearchActivity;
import com.zalbera.baby.mvp.subscribe.TagSubscribeActivity;
import com.zalbera.baby.mvp.trend.publish.TrendPublishActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.Cache;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.adapter.MyFragmentStatePagerAdapter;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TabRadioButton;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * <p>主页面，包含多个Tab</p>
 */
public class MainActivity extends BaseMvpActivity
  implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener
  , MainActivityContract.View, LauncherContract.View {
  private static final String TAG = MainActivity.class.getSimpleName();

  @BindView(R.id.tab_home)
  TabRadioButton tabHome;
  @BindView(R.id.tab_expert)
  TabRadioButton tabExpert;
  @BindView(R.id.tab_circle)
  TabRadioButton tabCircle;
  @BindView(R.id.tab_profile)
  TabRadioButton tabProfile;
  @BindView(R.id.main_tab_radio)
  RadioGroup mainTabRadio;
  @BindView(R.id.main_viewpager)
  ViewPager mainViewpager;
  @BindView(R.id.tab_functions)
  RelativeLayout tabFunctions;

  /**
   * Built in initialViews over mFragments, so slot 0 can be replaced in place and refreshed with
   * notifyDataSetChanged.
   */
  private MyFragmentStatePagerAdapter mAdapter;
  /**
   * Page order is home, expert, circle, profile, and indexes 0–3 in setCurrent, onActivityResult
   * and analysisIntent rely on it; slot 0 may hold channelFragment instead of homeFg.
   */
  private ArrayList<Fragment> mFragments;

  private NewHomeFragment homeFg;
  private ExpertFragment expertFg;
  private CircleFragment circleFg;
  private ProfileFragment profileFg;

  /**
   * Kept so that onDestroy can dismiss the ad dialog if it is still showing.
   */
  private Dialog dialog;
  /**
   * Posts the delayed ad dialog; onDestroy clears every pending post so nothing runs after the
   * activity is gone.
   */
  private final Handler tkHandler = new Handler();
  private MainActivityPresenter presenter;

  private static final String ACTION_TASK_BBS = "com.zalbera.baby.ACTION_TASK_BBS";
  private static final String ACTION_TASK_QA = "com.zalbera.baby.ACTION_TASK_QA";
  private static final String ACTION_TASK_LIVE = "com.zalbera.baby.ACTION_TASK_LIVE";
  private static final String ACTION_TASK_REPLY = "com.zalbera.baby.ACTION_TASK_REPLY";

  public static void start(Context context) {
    Intent starter = new Intent(context, MainActivity.class);
    // Clearing the task leaves this as the only activity in a fresh task.
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(starter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK goes on; any other result code is dropped before the request code is looked
    // at.
    switch (resultCode) {
      case Activity.RESULT_OK:
        break;
      default:
        return;
    }
    switch (requestCode) {
      case AppConfig.RequestResult.REQUEST_CODE_LOGIN:
        // After a successful login every added BaseHomeFragment reloads its data, and nothing is
        // forwarded to the current page; fragments not yet added are skipped because they have no
        // state to refresh.
        for (int i = 0; i < mFragments.size(); i++) {
          Fragment f =  mFragments.get(i);
          if(f instanceof BaseHomeFragment){
            if (f.isAdded()) ((BaseHomeFragment) f).refreshFragmentData();
          }
        }
        return;
    }
    // All other requests go only to the fragment of the visible page; on page 0 that is
    // channelFragment while inChannel is true, otherwise homeFg.
    int currIndex = mainViewpager.getCurrentItem();
    switch (currIndex) {
      case 0:
        if (inChannel) {
          channelFragment.onActivityResult(requestCode, resultCode, data);
        } else {
          homeFg.onActivityResult(requestCode, resultCode, data);
        }
        break;
      case 1:
        expertFg.onActivityResult(requestCode, resultCode, data);
        break;
      case 2:
        circleFg.onActivityResult(requestCode, resultCode, data);
        break;
      case 3:
        profileFg.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Restarts this activity in a cleared task with the broadcast action as the "task" extra and
   * finishes the current instance, so onCreate's analysisIntent opens the tab for that action.
   */
  private BroadcastReceiver taskReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Intent starter = new Intent(context, MainActivity.class);
      starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      starter.putExtra("task", intent.getAction());
      startActivity(starter);
      finish();
    }
  };

  private void registTaskReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_TASK_BBS);
    filter.addAction(ACTION_TASK_QA);
    filter.addAction(ACTION_TASK_LIVE);
    filter.addAction(ACTION_TASK_REPLY);
    // Registered in onCreate and removed in onDestroy, so the receiver is live for the whole life
    // of the activity.
    registerReceiver(taskReceiver, filter);
  }

  private void unRegistTaskReceiver() {
    unregisterReceiver(taskReceiver);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    // Binding must come before initialViews, which uses the bound views.
    ButterKnife.bind(this);
    initialViews();
    registTaskReceiver();
    // Runs after initialViews because it calls setCurrent and expertFg, which need the pager and
    // fragments in place.
    analysisIntent();

    Beta.autoInit = true;
    Beta.autoCheckUpgrade = true;
    Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    // Created before the first onResume, where the stage picker can be shown and later call
    // presenter.updateUStatus.
    presenter = new MainActivityPresenter(this, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    checkUserStatus();
    checkDingyuePopStatus();
    checkAnalysisTKDelayed();
  }

  private void checkAnalysisTKDelayed() {
    // Each threshold, measured from PREF_TIME_USED, triggers the ad dialog at most once, because
    // its flag is saved as 1 before the call. For example, at 200,000 ms since last use with no
    // flags set, the 15 s and 150 s checks both pass, both flags are set, and the method returns
    // after the 150 s branch.
    long last_used = PrefUtil.getLong(AppConfig.PrefConfig.PREF_TIME_USED);
    long time_15 = PrefUtil.getLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME15);
    if (System.currentTimeMillis() - last_used > 15000 && time_15 == 0) {
      PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME15, 1);
      analysisTKDelayed();
    }
    long time_150 = PrefUtil.getLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME150);
    if (System.currentTimeMillis() - last_used > 150000 && time_150 == 0) {
      PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME150, 1);
      analysisTKDelayed();
      return;
    }
    long time_450 = PrefUtil.getLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME450);
    if (System.currentTimeMillis() - last_used > 450000 && time_450 == 0) {
      PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME450, 1);
      analysisTKDelayed();
      return;
    }
    long time_1000 = PrefUtil.getLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME1000);
    if (System.currentTimeMillis() - last_used > 1000000 && time_1000 == 0) {
      PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME1000, 1);
      analysisTKDelayed();
      return;
    }
  }

  private void checkUserStatus() {
    // With no logged-in user no status prompt is shown.
    if (InitManager.getInstance().getUser() == null) return;

    if (InitManager.getInstance().getUser() != null && !StringUtil.isNullOrEmpty(InitManager.getInstance().getUser()
      .mobile) && InitManager.getInstance().getUser().userStatus == 2) {
      // 还没弹出过更新状态弹窗
      if (0 == PrefUtil.getLong(AppConfig.PrefConfig.PREF_USERSTATUS_POP_flag)) {
        analysisUStatus();
      }
    }

    // 30L forces long arithmetic: 30 days is 2,592,000,000 ms, which is more than an int can hold.
    long last_userstatus_pop = PrefUtil.getLong(AppConfig.PrefConfig.PREF_LAST_USERSTATUS_POP);
    // 距离上次弹起用户状态弹窗超过30天
    if (System.currentTimeMillis() - last_userstatus_pop > 30L * 24 * 60 * 60 * 1000
      // 弹起标记
      && 1 == PrefUtil.getLong
      ("change_userstatus_pop_flag") && InitManager.getInstance().getCounter() > 60) {
      analysisUStatus();
    }
    if (InitManager.getInstance().getUser() != null && !StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
      int userStatus = InitManager.getInstance().getUser().userStatus;
    }
  }

  private void checkDingyuePopStatus() {
    if (InitManager.getInstance().getUser() == null) return;

    if (InitManager.getInstance().getCounter() < 60) return;

    // 14 days is 1,209,600,000 ms, which still fits in an int. With no saved time the stored value
    // gives a large difference, so the dialog shows once the user exists and the counter reaches
    // 60.
    long lastPopTime = PrefUtil.getLong(AppConfig.PrefConfig.PREF_LAST_DINGYUE_POP);
    // 距离上次弹出时间不到两周，退出
    if (System.currentTimeMillis() - lastPopTime < 1000 * 60 * 60 * 24 * 14) return;

    new DingyueDialog().showDingyueDialog(this);
  }

  /**
   * 在用户状态弹窗之后调用
   */
  private void checkOthers() {
    checkNotificationSettings();
    analysisProfiileNoti();
    analysisTKDelayed();
  }

  private void analysisUStatus() {
    // Choosing a stage shows a blocking progress dialog and sends the update. It also records the
    // pop time and flag so that checkUserStatus does not prompt again right away, then runs the
    // follow-up checks. The progress dialog is closed in onUpdateUStatusResult.
    new BaseDialog().showUStatusDialog(this, "选择孕育状态", new BaseDialog.OnUStatusSelectedListener() {
      @Override
      public void onUStatusSelected(UStatus uStatus) {
        Log.d(TAG, "onUStatusSelected: " + uStatus.value + "|");
        showProgressDialog("请稍候...", false);
        presenter.updateUStatus(uStatus.id);
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_LAST_USERSTATUS_POP, System.currentTimeMillis());
        // 标记更改
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_USERSTATUS_POP_flag, 1);

        checkOthers();
      }
    });
  }

  private void analysisTKDelayed() {
    // Shown one second later, and only if an ad is cached at that moment; the result is kept in
    // dialog for onDestroy.
    tkHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (Cache.tkAd != null) {
          dialog = new BaseDialog().showTKDialog(MainActivity.this, Cache.tkAd);
        }
      }
    }, 1000);
  }

  private void analysisProfiileNoti() {
    boolean profile_new = PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PROFILE_NEW);
    // The red dot on the profile tab stays until hideProfileNoti stores true for this preference.
    if (!profile_new) {
      tabProfile.setNotifyVisiable(true);
    }
  }

  private void checkNotificationSettings() {
    // Only when notifications are off does a confirm dialog appear; its confirm button opens the
    // settings screen and cancel does nothing.
    boolean isOpened = NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled();
    if (!isOpened) {
      new BaseDialog().showConfirmCancelAlert(MainActivity.this, "系统检测到您关闭了消息通知，是否开启?", "去开启", "取消", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switchToNotificationSettings();
        }
      }, null);
    }
  }

  /**
   * 跳转通知权限页面
   */
  private void switchToNotificationSettings() {
    try {
      Intent i = new Intent();
      // Both the platform extra keys and the plain "app_package"/"app_uid" keys are set on the
      // same intent, so one intent carries both forms of the package and uid.
      i.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);

      i.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
      i.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);

      i.putExtra("app_package", getPackageName());
      i.putExtra("app_uid", getApplicationInfo().uid);
      startActivity(i);
    } catch (Exception e) {
      e.printStackTrace();
      // If the notification settings screen cannot be started, this falls back to the app's
      // details page in system settings.
      Intent i = new Intent();
      i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      i.setData(Uri.fromParts("package", getPackageName(), null));
      startActivity(i);
    }
  }

  /**
   * 判断是否已经设置
   */
  public void checkTagSubscribeStatus() {
    // Null and empty tag lists both count as not subscribed and open the subscription screen.
    boolean valid = InitManager.getInstance().getTags() != null && !InitManager.getInstance().getTags().isEmpty();
    if (!valid) {
      TagSubscribeActivity.start(this, true);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unRegistTaskReceiver();
    // A null token removes every pending callback and message, including an ad dialog that has not
    // been shown yet.
    tkHandler.removeCallbacksAndMessages(null);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets analysisIntent read the new "task" extra instead of the one
    // the activity was created with.
    setIntent(intent);
    analysisIntent();
  }

  private void analysisIntent() {
    Log.d(TAG, "analysisIntent");
    if (getIntent() != null && getIntent().hasExtra("task")) {
      String action = getIntent().getStringExtra("task");
      Log.d(TAG, "task " + action);
      // BBS and reply tasks open the circle page; QA and live open the expert page, preset to
      // sub-index 1 for QA and 0 for live. Any other action is ignored.
      if (action.equals(ACTION_TASK_BBS) || action.equals(ACTION_TASK_REPLY)) {
        setCurrent(2);
      } else if (action.equals(ACTION_TASK_QA)) {
        setCurrent(1);
        expertFg.setDefaultIndex(1);
      } else {
        if (action.equals(ACTION_TASK_LIVE)) {
          setCurrent(1);
          expertFg.setDefaultIndex(0);
        }
      }
    }
  }

  protected void initialViews() {
    // Slot 2 of the radio bar is this layout, not a tab, so it gets a click listener and
    // setCurrent skips it when mapping indexes.
    tabFunctions.setOnClickListener(this);

    homeFg = NewHomeFragment.newInstance();
    expertFg = ExpertFragment.newInstance();
    circleFg = CircleFragment.newInstance();
    profileFg = ProfileFragment.newInstance();

    mFragments = new ArrayList<>();
    mFragments.add(homeFg);
    mFragments.add(expertFg);
    mFragments.add(circleFg);
    mFragments.add(profileFg);

    // A limit of 4 with four pages keeps every page alive while the others are shown.
    mainViewpager.setOffscreenPageLimit(4);

    mAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
    mainViewpager.setAdapter(mAdapter);
    mainViewpager.setOnPageChangeListener(this);
    mainViewpager.setOffscreenPageLimit(4);

    mainTabRadio.setOnCheckedChangeListener(this);
    // Clicking an already checked radio button does not fire onCheckedChanged, so the home tab
    // also needs a click listener to leave the channel view.
    tabHome.setOnClickListener(this);
    setCurrent(0);
  }

  private long mTimestamp = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // On page 0 in the channel view, back swaps a new home fragment into slot 0 instead of
      // starting the exit countdown.
      if (mainViewpager.getCurrentItem() == 0 && inChannel) {
        homeFg = NewHomeFragment.newInstance();
        mFragments.set(0, homeFg);
        mAdapter.notifyDataSetChanged();
        inChannel = false;
        return false;
      } else if (mTimestamp == 0) {
        showToast(("再次点击退出应用"));
        mTimestamp = System.currentTimeMillis();
      } else {
        long timeCount = System.currentTimeMillis();
        if ((timeCount - mTimestamp) < 3 * 1000) {
          // 结束计时器
          InitManager.getInstance().stopCounter();
          finish();
        } else {
          mTimestamp = timeCount;
          showToast("再次点击退出应用");
        }
      }
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  private void setCurrent(int index) {
    // 第2个位置是功能按钮，其后的Tab下标需要加1
    int newIndex;
    // Maps a page index to a radio child around the functions button: 0→0, 1→1, 2→3, 3→4.
    if (index < 2) {
      newIndex = index;
    } else {
      newIndex = index + 1;
    }
    RadioButton rb = (RadioButton) mainTabRadio.getChildAt(newIndex);
    // Both guards stop a loop: a pager swipe calls setCurrent, which checks the radio, which fires
    // onCheckedChanged and calls setCurrent again, and that call then changes nothing.
    if (!rb.isChecked()) {
      rb.setChecked(true);
    }

    if (mainViewpager.getCurrentItem() != index) {
      mainViewpager.setCurrentItem(index);
    }

    // 悬浮按钮
    if (index == 1 || index == 3) {
      circleFg.closeFloatMenu();
      homeFg.closeFloatMenu();
    }
  }

  public void hideProfileNoti() {
    // Saving true keeps analysisProfiileNoti from showing the dot again later.
    PrefUtil.saveBoolean(AppConfig.PrefConfig.PREF_PROFILE_NEW, true);
    tabProfile.setNotifyVisiable(false);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Radio ids map to page indexes here; the functions button is not a RadioButton, so it never
    // gets here and falls to the empty default.
    switch (checkedId) {
      case R.id.tab_circle:
        setCurrent(2);
        break;
      case R.id.tab_expert:
        setCurrent(1);
        break;
      case R.id.tab_home:
        setCurrent(0);
        break;
      case R.id.tab_profile:
        setCurrent(3);
        break;
      default:
    }
  }

  public void switchToExpertTab(int index) {
    setCurrent(1);
    expertFg.setDefaultIndex(index);
  }

  public void switchToChannelTab(int index) {
    setCurrent(0);
    // Opens the channel view with a fixed column only if it is not open already, so
    // channelFragment is set before showChannelTag is called on it.
    if (!inChannel) {
      toChannelFragment("备孕", 94);
    }
    channelFragment.showChannelTag();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    setCurrent(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void switchLogin() {

  }

  @Override
  public void switchMain() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tab_home:
        // Tapping home while in the channel view puts a new home fragment back into slot 0 and
        // clears inChannel.
        if (inChannel) {
          homeFg = NewHomeFragment.newInstance();
          mFragments.set(0, homeFg);
          mAdapter.notifyDataSetChanged();
          inChannel = false;
        }
        break;
      case R.id.tab_functions:
        // The partner URL decides how it opens: a URL containing "taobao" goes through the Alibc
        // trade SDK, one containing "jd.com" through the Kepler web view, and anything else
        // through the in-app WebViewActivity.
        if (HttpConfig.PARTNER_INTRO_URL.contains("taobao")) {
          AlibcShowParams alibcShowParams = new AlibcShowParams();
          alibcShowParams.setOpenType(OpenType.Native);
          alibcShowParams.setClientType("taobao");
          alibcShowParams.setBackUrl("alisdk://");
          //通过配置AlibcFailModeType.AlibcNativeFailModeJumpH5，在无法唤起手机淘宝时跳转H5
          alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
          AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
          taokeParams.setAdzoneid("YOUR_ADZONE_ID");
          taokeParams.setExtraParams(new HashMap<String, String>());
          taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
          taokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
          HashMap<String, String> exParams = new HashMap<String, String>();
          AlibcTrade.openByUrl(MainActivity.this, "", HttpConfig.PARTNER_INTRO_URL, null, new
                            WebViewClient(), new
                            WebChromeClient(), alibcShowParams,
                    taokeParams, exParams, new
                            AlibcTradeCallback() {

                              @Override
                              public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                AlibcLogger.i("AlibcTradeResult", "request success");
                              }

                              @Override
                              public void onFailure(int code, String msg) {
                                AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                                // Only failure code -1 shows its message to the user; every
                                // failure is logged.
                                if(code == -1) {
                                  Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                              }
                            }
            );
        } else if (HttpConfig.PARTNER_INTRO_URL.contains("jd.com")) {
          try {
            KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
            KeplerApiManager.getWebViewService().openAppWebViewPage(MainActivity.this,HttpConfig.PARTNER_INTRO_URL,keplerAttachParameter, null, 0, new OpenSchemeCallback() {
              @Override
              public void callback(String uri) {
                android.util.Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + uri);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          WebViewActivity.start(this, "https://shop.example/", "精选好物", "");
        }
        break;
      default:
    }
  }

  @Override
  public void onPermissionGranted(List<String> list) {

  }

  @Override
  public void onPermissionDenied(List<String> list) {

  }

  /**
   * True while slot 0 holds channelFragment. toChannelFragment sets it; back on page 0 and the
   * home tab click clear it, and onActivityResult reads it to pick the target fragment.
   */
  private boolean inChannel = false;

  public void toChannelFragment(String column, int columnId) {
    // Creates a new ChannelFragment each time and replaces whatever occupies slot 0;
    // notifyDataSetChanged makes the pager show it.
    inChannel = true;
    channelFragment = ChannelFragment.newInstance(column, columnId);
    mFragments.set(0, channelFragment);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onGetAdSuccess(InitialAd ad) {

  }

  @Override
  public void onGetAdError(String errCode) {

  }

  private ChannelFragment channelFragment;

  public void onFloatMenuClicked(int index) {

    // Index 4 (search) needs only a login. Indexes 0–3 also need a bound mobile and open the
    // calendar (0), trend post (1), BBS post (2) or ask (3) screen. Login and binding start for a
    // result, so a successful login reaches the refresh in onActivityResult.
    switch (index) {
      case 4:
        if (InitManager.getInstance().getUser() == null) {
          LoginActivity.startForResult(this);
        } else {
          SearchActivity.start(this);
        }
        break;
      case 0:
      case 1:
      case 2:
      case 3:
        if (InitManager.getInstance().getUser() == null) {
          LoginActivity.startForResult(this);
        } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
          BindMobileActivity.startForResult(this);
        } else {
          if (index == 3) {
            AskActivity.start(this);
          } else if (index == 1) {
            TrendPublishActivity.start(this);
          } else if (index == 2) {
            BBSPublishActivity.start(this);
          } else {
            CalendarActivity.start(this);
          }
        }
        break;
    }
  }


  @Override
  public void onUpdateUStatusResult(boolean success, String msg) {
    // Shows the subscription dialog whether the update succeeded or failed.
    dismissProgressDialog();
    showToast(success ? "更新状态成功" : ("更新状态失败 " + msg));

    new DingyueDialog().showDingyueDialog(this);
  }

}
