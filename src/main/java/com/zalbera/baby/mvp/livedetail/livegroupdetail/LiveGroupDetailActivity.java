/*
 * Shows the live-group hub: a header image sized to the screen, and a two-page ViewPager with the
 * user's own groups and all groups, switched by a RadioGroup. Each onResume clears the cached
 * LiveGroupAll and asks the presenter for it again behind a progress dialog; the success callback
 * stores it and rebuilds both pages. RadioGroup checks and page swipes both go through setCurrent,
 * which keeps the two in step and remembers the tab so a rebuild returns to it. A button copies a
 * support account name and tries to open WeChat.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.LiveGroupAll;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.liveroom.AppVoicePlayer;
import com.zalbera.baby.mvp.liveroom.RoomLectureFragment;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;

public class LiveGroupDetailActivity extends BaseMvpActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        TitleLayout.OnTitleClickListener, LiveGroupDetailContract.View {
    private static final String TAG = "LiveGroupDetailActivity";

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.live_detail_image)
    ImageView image;
    @BindView(R.id.live_detail_viewpager)
    ViewPager viewpager;
    @BindView(R.id.roomtab)
    RadioGroup radioGroup;

    @BindView(R.id.copywx)
    View copywx;

    int liveId;
    /**
     * Null until the presenter's success callback; onResume resets it so each return to the screen
     * reloads.
     */
    LiveGroupAll liveGroupAll;
    ArrayList<Fragment> fragments;
    FragmentTabAdapter  adapter;

    private LiveGroupDetailContract.Presenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveGroupDetailActivity.class));
    }
    public static void start(Context context, LiveRoom liveRoom) {
        context.startActivity(new Intent(context,LiveGroupDetailActivity.class).putExtra("room",liveRoom));
    }


    /**
     * Only a successful result with request code 257 triggers a reload; anything else, including a
     * cancelled result, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode!= Activity.RESULT_OK) {
            return;
        }
        if (requestCode==AppConfig.RequestResult.REQUEST_CODE_LOGIN) {
            requestRoomDetail();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livegroup_detail);
        ButterKnife.bind(this);
        presenter = new LiveGroupDetailPresenter(this, this);

        initView();
    }


    private void initView() {
        title.setOnTitleClickedListener(this);
        title.setTitle("好孕微课堂");

        radioGroup.setOnCheckedChangeListener(this);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Keeps a 16:9 ratio from the screen width with integer math, e.g. 1080 px wide gives 1080
        // * 9 / 16 = 607 px tall.
        layoutParams.height = InitManager.getInstance().getScreenWidth() * 9 / 16;
        image.setLayoutParams(layoutParams);

        copywx.setOnClickListener(this);
    }


    private void bindDefaultDataOrRequest() {
        // Called from onResume right after liveGroupAll is cleared, so there it always takes the
        // request branch.
        if (null != liveGroupAll) {
            bindData();
        } else {
            requestRoomDetail();
        }
    }

    private void requestRoomDetail() {
        // The dialog is not cancelable; either the success or the failure callback dismisses it.
        showProgressDialog("请稍候...",false);
        presenter.getLiveGroupAll();
    }

    private void bindData() {
        // 图片
        image.setImageResource(R.drawable.livegrouptabfragment_img);
        // Builds fresh fragments and a fresh adapter on every successful load, so page state from
        // the previous load is not kept.
        viewpager.setOnPageChangeListener(this);
        fragments = new ArrayList<>();
        // Page 0 holds the user's own groups with flag 1, page 1 all groups with flag 0; this
        // order must match the radio buttons' child order used by setCurrent.
        fragments.add(LiveGroupTabFragment.newInstance(liveGroupAll.myLiveGroups,1));
        fragments.add(LiveGroupTabFragment2.newInstance(liveGroupAll.liveGroups,0));
        adapter = new FragmentTabAdapter(getSupportFragmentManager(),fragments);
        viewpager.setAdapter(adapter);
        // Restores the tab chosen before this rebuild; -1 means no tab has been chosen yet.
        if(currendSelectedTab!=-1){
            setCurrent(currendSelectedTab);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.copywx){
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard gets the fixed text, with a null label, before the WeChat check, so
            // the copy and toast happen even when WeChat is absent.
            cmb.setPrimaryClip(ClipData.newPlainText(null, "support_account"));
            showToast("复制成功,打开微信搜索添加客服微信");
                Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // WeChat is not installed
                if (intent2 == null) {
                    return;
                }
                // Builds a plain launcher intent aimed at the found launch component, in a new
                // task, so the app opens as if started from the home screen.
                Intent intent3 = new Intent(Intent.ACTION_MAIN);
                intent3.addCategory(Intent.CATEGORY_LAUNCHER);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.setComponent(intent2.getComponent());
                startActivity(intent3);
        }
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
        new BaseDialog().showShareDialog(this, new BaseDialog.OnShareItemSelected() {
            @Override
            public void onShareItemSelected(int which) {
                String platform = "";
                if (which == 1) {
                    platform = WechatMoments.NAME;
                } else if (which == 0) {
                    platform = Wechat.NAME;
                } else if (which == 3) {
                    platform = SinaWeibo.NAME;
                } else if (which == 2) {
                    platform = QQ.NAME;
                }
                if (StringUtil.isNullOrEmpty(platform)) return;

                if (liveGroupAll == null)
                    return;
            }
        });
    }

    @Override
    public void onGetLiveGroupAllSuccess(LiveGroupAll liveGroupAll) {
        dismissProgressDialog();
        this.liveGroupAll = liveGroupAll;
        bindData();
    }

    @Override
    public void onRequestFailed(String code, String errorMsg) {
        dismissProgressDialog();
        // Shows the message only when ApiException.isApiException rejects the code; codes it
        // accepts get no toast here.
        if (!ApiException.isApiException(code)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void onJoinSuccess() {
        dismissProgressDialog();
        showToast("报名成功");
    }

    @Override
    public void onSharePointSuccess(String msg) {
        showToast(msg);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The roominfo button maps to page 0 and xiliekelist to page 1; other ids are ignored.
        switch (checkedId) {
            case R.id.roominfo:
                setCurrent(0);
                break;
            case R.id.xiliekelist:
                setCurrent(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    /**
     * Last selected tab index, or -1 before any selection; bindData reads it to return to the same
     * page after a reload.
     */
    int currendSelectedTab = -1;
    private void setCurrent(int position) {
        this.currendSelectedTab = position;
        // Assumes the RadioGroup's direct children are the buttons in page order, so children 0
        // and 1 must be RadioButtons.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
        // Both checks stop a loop: checking the button fires onCheckedChanged and moving the pager
        // fires onPageSelected, each calling back here, but the second call finds both already set
        // and does nothing.
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        if (viewpager.getCurrentItem() != position) {
            viewpager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        liveGroupAll = null;
        bindDefaultDataOrRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the shared player only when it is playing as the screen goes to the background.
        if (AppVoicePlayer.getInstance().isPlaying()) {
            com.tencent.mars.xlog.Log.d(RoomLectureFragment.class.getSimpleName(), "room on Pause");
            AppVoicePlayer.getInstance().releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared player is torn down before the activity's own teardown.
        AppVoicePlayer.getInstance().onDestory();
        super.onDestroy();
    }
}
