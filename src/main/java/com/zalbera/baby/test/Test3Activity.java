/*
 * Titled screen with a RadioGroup of tab buttons and a text view that reports selections.
 * onCheckedChanged prints the checked button's id, then writes that id and the group's id into the
 * text view, joined by "=====". setCurrent only prints its position.
 */
package com.zalbera.baby.test;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

public class Test3Activity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.profile_radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.profile_radio_bbs)
    TitleTabRadioButton radioBbs;
    @BindView(R.id.profile_radio_reply)
    TitleTabRadioButton radioReply;

    @BindView(R.id.profile_radio_course)
    TitleTabRadioButton profile_radio_course;
    @BindView(R.id.profile_radio_qa)
    TitleTabRadioButton profile_radio_qa;
    @BindView(R.id.textview)
    TextView tv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test3);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setTitle("我的内容");

        // The listener is set after ButterKnife.bind in onCreate, so radioGroup is already
        // non-null here.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        System.out.println(checkedId+"=----");

        // For example, a checked id of 5 in a group with id 9 shows "5=====9".
        tv.setText(checkedId+"====="+group.getId());

    }

    private void setCurrent(int position) {
        System.out.println(position+"=----");
    }

}
