/*
 * The "about" screen reached from the profile tab: a title bar with a back button, the installed
 * version read from the package manager, and a short introduction of the app. Its views are bound
 * by AboutActivity_ViewBinding.
 */
package com.zalbera.baby.mvp.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

public class AboutActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.about_p1)
    TextView aboutP1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        title.setTitle("关于我们");
        title.setOnTitleClickedListener(this);

        version.setText("版本号：V" + getVersionName());
        aboutP1.setText(getString(R.string.app_name)
                + "是一款陪伴备孕、怀孕、育儿和试管家庭的孕育社区，提供专家问答、直播课堂、"
                + "孕育日历与记录、圈子交流等服务，帮助每一个家庭科学备孕、轻松孕育。");
    }

    /**
     * The versionName of the installed package, or "" when the package manager has none.
     */
    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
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

    }
}
