/*
 * Titled screen holding a ViewPager of four TestTabFragment pages, created with types 1 to 4,
 * above a RadioGroup of tab buttons. Swiping to a page calls setCurrent, which checks the radio
 * button at the same child index and moves the pager there if needed. Tapping a radio button does
 * nothing, because onCheckedChanged is empty. ButterKnife binds the views after setContentView,
 * and initView must run after that binding.
 */
package com.zalbera.baby.test;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;

public class Test2Activity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.profile_radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.profile_viewpager)
    ViewPager viewpager;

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

    FragmentTabAdapter adapter;
    ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setTitle("我的内容");

        viewpager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        fragments = new ArrayList<>();
        fragments.add(TestTabFragment.newInstance(1));
        fragments.add(TestTabFragment.newInstance(2));
        fragments.add(TestTabFragment.newInstance(3));
        fragments.add(TestTabFragment.newInstance(4));

        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // A limit of 4 exceeds the three other pages, so every page stays alive once it has been
        // built.
        viewpager.setOffscreenPageLimit(4);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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

    private void setCurrent(int position) {
        // Assumes the group's children are RadioButtons in page order, with child index equal to
        // page index; for example, page 2 maps to the third child.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        // The guard skips setCurrentItem when the pager is already on this page, which is always
        // true when called from onPageSelected.
        if (viewpager.getCurrentItem() != position) {
            viewpager.setCurrentItem(position);
        }
    }
}
