/*
 * Shows a fixed, built-in list of ways to earn points in a ListView with a header row, using
 * RulesListAdapter; nothing is loaded from the network. Back in the title bar closes the screen,
 * and title or right-hand taps do nothing.
 */
package com.zalbera.baby.mvp.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.model.PointRule;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class PointRulesActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener {
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.point_list)
    ListView rulesList;

    public static void start(Context context) {
        Intent intent = new Intent(context, PointRulesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setTitle("花生壳来源");
        title.setOnTitleClickedListener(this);
        // Inflating with a null parent means the header's root layout parameters from XML are not
        // applied.
        View rulesHeader = LayoutInflater.from(this).inflate(R.layout.layout_point_rule_list_header, null);
        // The header is added before setAdapter, as older Android versions require, and it takes
        // list position 0, so rule rows start at position 1.
        rulesList.addHeaderView(rulesHeader);
        RulesListAdapter adapter = new RulesListAdapter(this, getRules());
        rulesList.setAdapter(adapter);
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleRightClicked() {

    }

    /**
     * Every rule is built from three strings; the third may be a single number such as "20" or a
     * range such as "5-50", so it is kept as display text rather than a number.
     */
    private List<PointRule> getRules() {
        List<PointRule> rules = new ArrayList<>();
        rules.add(new PointRule("注册", "新用户积分好礼  注册就送", "20"));
        rules.add(new PointRule("签到", "天天签到  送不停", "5-50"));
        rules.add(new PointRule("任务", "任务达人做不停 积分将不停", "1-20"));
        rules.add(new PointRule("论坛", "玩转论坛 积分得得得", "1-20"));
        rules.add(new PointRule("每日记录", "争做记录达人", "1-10"));
        rules.add(new PointRule("上传头像", "从这里开始", "10"));
        rules.add(new PointRule("分享给好友", "从这里开始", "10"));
        return rules;
    }

}
