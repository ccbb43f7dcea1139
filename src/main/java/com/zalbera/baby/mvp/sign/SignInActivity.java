/*
 * Daily sign-in screen that sizes the seven weekly point icons when it is created, wires the title
 * bar and click handlers, and then asks SignPresenter for sign data. The presenter calls back
 * onDataGet, which shows the consecutive day count, tomorrow's reward read from the matching
 * icon's text and the total points, and lights today's icon. The title's right button opens the
 * point rules page, and the record link opens the point history.
 */
package com.zalbera.baby.mvp.sign;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.DailySign;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.point.PointRecordActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.util.SysUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

/**
 * 每日签到,用户签到可获取积分
 */

public class SignInActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener, View.OnClickListener,SignContract.View {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.point_record)
    TextView pointRecord;
    @BindView(R.id.week_container)
    LinearLayout weekContainer;
    @BindView(R.id.total_point)
    TextView totalPoint;
    @BindView(R.id.days)
    TextView days;
    @BindView(R.id.tomorrow_point)
    TextView tomorrowPoint;
    @BindView(R.id.copywx)
    View copywx;

    /**
     * Created in onCreate before initViews runs, because initViews already calls requestData on
     * it.
     */
    private SignPresenter presenter;


    public static void start(Context context) {
        Intent starter = new Intent(context, SignInActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        // The order matters: views must be bound before initViews touches them, and the presenter
        // must exist before initViews calls requestData.
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        presenter = new SignPresenter(this,this);
    }

    private void initViews() {
        fixWeeklyPointSize();
        title.setOnTitleClickedListener(this);
        title.setTitle("签到");
        title.setTitleRightText("积分规则");
        title.setTitleRightVisibility(true);
        pointRecord.setOnClickListener(this);
        copywx.setOnClickListener(this);
        presenter.requestData();
    }

    // 七个每日积分图标等分屏幕宽度,宽高相同
    private void fixWeeklyPointSize() {
        int screenWidth = InitManager.getInstance().getScreenWidth();
        int padding = SysUtil.dip2px(20.0F);
        int margin = SysUtil.dip2px(15.0F);
        // Seven icons with six gaps between them share the width left after padding. For example,
        // on a 1080 px screen where dip2px gives 60 and 45, the width is (1080 − 60 − 270) / 7 =
        // 107 px after integer division.
        int width = (screenWidth - padding - 6 * margin) / 7;
        int childCount = weekContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = weekContainer.getChildAt(i);
            LinearLayout.LayoutParams paras = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            paras.width = width;
            // The height equals the width, so each icon is square.
            paras.height = width;
            childAt.setLayoutParams(paras);
        }
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleRightClicked() {
        // 积分规则页面
        WebViewActivity.start(this, HttpConfig.POINT_RULE_URL, "积分规则", "");
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.point_record:
                // go to point record history
                PointRecordActivity.start(SignInActivity.this);
                break;
            case R.id.copywx:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the support account text on the clipboard so the user can paste it when
                // searching in the other app.
                cmb.setPrimaryClip(ClipData.newPlainText(null,"example_support"));
                showToast("复制成功,打开微信搜索添加客服微信");

                PackageManager packageManager = getPackageManager();
                // This returns null when the package isn't installed, and then only the clipboard
                // copy and the toast happen.
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    // Builds a fresh launcher intent for the same component, as tapping its home
                    // screen icon would. NEW_TASK starts it in its own task.
                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setComponent(intent.getComponent());
                    startActivity(intent2);
                }

                break;
        }
    }


    @Override
    public void onDataGet(DailySign point) {
        updateUIDisplay(point);
    }

    @Override
    public void onRequestFailed(String msg) {
    }

    private void updateUIDisplay(DailySign point) {
        days.setText(point.xDays + "");
        // Gives the position within the 7-day cycle. For example, xDays 10 gives 3, so tomorrow's
        // reward is read from the fourth icon and index 2 is lit; xDays 7 gives 0, so index 6 is
        // lit. This assumes xDays is not negative and that the container holds at least seven
        // TextView children.
        int weeks = point.xDays % 7;
        TextView childAt = (TextView) weekContainer.getChildAt(weeks);
        // The reward shown comes from the icon's own label text, not from a field of the response.
        tomorrowPoint.setText("+" + childAt.getText());

        totalPoint.setText(point.totalPoint+"");

        // 将今天的图标点亮
        TextView prev;
        // Index 0 means today completed a full week, so the last icon is today's.
        if (weeks == 0) {
            prev = (TextView) weekContainer.getChildAt(6);
        }else {
            prev = (TextView) weekContainer.getChildAt(weeks - 1);
        }
        prev.setEnabled(true);
        // Shown on every successful response, whatever values it carries.
        showToast("签到成功");

    }

    @Override
    public void onTitleClicked() {

    }
}
