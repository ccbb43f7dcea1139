/*
 * Hosts two child pages, a live list and a Q&A page, in a ViewPager that is kept in step with a
 * RadioGroup of two buttons. onCreateView inflates the layout, binds the views and wires both
 * listeners, and initData later builds the pages and the adapter and then selects defaultIndex.
 * Choosing a radio button and swiping to a page both lead into setCurrent, which moves whichever
 * control is behind. refreshFragmentData reloads each child that is currently added.
 */
package com.zalbera.baby.mvp.main.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.main.BaseHomeFragment;
import com.zalbera.baby.mvp.main.expert.live.MainLiveListFragment;
import com.zalbera.baby.mvp.main.expert.qa.MainQaFragment;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class ExpertFragment extends BaseHomeFragment implements
        RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener{

    private static final String TAG = "ExpertFragment";

    public static ExpertFragment newInstance(){
        return new ExpertFragment();
    }

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound view
     * fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.expert_radio_live)
    RadioButton expertRadioLive;
    @BindView(R.id.expert_radio_qa)
    RadioButton expertRadioQa;
    @BindView(R.id.expert_radio_group)
    RadioGroup expertRadioGroup;
    @BindView(R.id.expert_viewpager)
    ViewPager expertViewpager;


    private MainLiveListFragment liveFragment;
    private MainQaFragment qaFragment;
    FragmentTabAdapter adapter;
    ArrayList<Fragment> fragments;
    /**
     * Page that initData selects. 0 is the live page and 1 is the Q&A page, matching the order in
     * which the fragments are added. setDefaultIndex may change it before the pages exist.
     */
    private int defaultIndex=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Both listeners call back into setCurrent, so they can only be set after binding has
        // filled these fields.
        expertViewpager.setOnPageChangeListener(this);
        expertRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        liveFragment = MainLiveListFragment.newInstance();
        qaFragment = MainQaFragment.newInstance();
        fragments.add(liveFragment);
        fragments.add(qaFragment);
        adapter =  new FragmentTabAdapter(getChildFragmentManager(), fragments);
        expertViewpager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither child is destroyed while the other is shown.
        expertViewpager.setOffscreenPageLimit(2);
        // Applies any index that setDefaultIndex stored before the pager had an adapter.
        setCurrent(defaultIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Keeps the radio group and the view pager on the same page
    private void setCurrent(int index) {
        // Relies on the group's children being the radio buttons in page order, so index 1 takes
        // the second child, the Q&A button.
        RadioButton radioButton = (RadioButton)expertRadioGroup.getChildAt(index);
        // These checks end a feedback loop. Checking a button fires onCheckedChanged, and moving
        // the pager fires onPageSelected. Both come back here, find nothing left to change, and
        // stop.
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        if (expertViewpager.getCurrentItem() != index) {
            expertViewpager.setCurrentItem(index);
        }
    }

    public void setDefaultIndex(int index)
    {
        defaultIndex = index;
        // While the fragment is inactive, only the stored value changes, and initData applies it
        // later.
        if (isActive()) {
            setCurrent(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
        switch (checkId){
            case R.id.expert_radio_live:
                setCurrent(0);
                break;
            case R.id.expert_radio_qa:
                setCurrent(1);
                break;
            // Ids that are not one of the two buttons leave the pager where it is.
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override
    public void refreshFragmentData() {
        Log.d(TAG,"refreshFragmentData");
        // Each child is null until initData creates it and may not yet be added by the pager, so
        // such children are skipped.
        if (liveFragment != null && liveFragment.isAdded()) {
            liveFragment.initData();
        }
        if (qaFragment != null && qaFragment.isAdded()) {
            qaFragment.initData();
        }
    }
}
