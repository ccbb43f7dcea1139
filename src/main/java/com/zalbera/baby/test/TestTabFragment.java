/*
 * Page placed inside Test2Activity's pager; it holds its own ChildViewPager2 of four BizFragment
 * pages, with types 11 to 14, and a RadioGroup of tabs. onCreateView binds views, wires the pager
 * and radio listeners, reads its own type into type2, and installs the inner pages. Paging to a
 * position checks the radio button at that index through setCurrent, while radio taps are ignored.
 */
package com.zalbera.baby.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.widget.ChildViewPager2;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;

import java.util.ArrayList;

public class TestTabFragment extends BaseMvpFragment  implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {


    int type2;

    private Unbinder unbinder;

    @BindView(R.id.profile_radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.profile_viewpager)
    ChildViewPager2 viewpager;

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

    public static TestTabFragment newInstance(int type) {
        TestTabFragment baseFragment = new TestTabFragment();
        Bundle bundle = new Bundle();
        baseFragment.setArguments(bundle);
        // putInt after setArguments still takes effect, because the fragment holds this same
        // Bundle.
        bundle.putInt("type", type);
        System.out.println("TestTabFragment-------" + type);
        return baseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =   inflater.inflate(R.layout.test_tab_fragment, null);
        unbinder = ButterKnife.bind(this,v);
        viewpager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        type2 = getArguments().getInt("type");

        fragments = new ArrayList<>();
        fragments.add(BizFragment.newInstance(11));
        fragments.add(BizFragment.newInstance(12));
        fragments.add(BizFragment.newInstance(13));
        fragments.add(BizFragment.newInstance(14));

        // The inner adapter uses the activity's fragment manager rather than
        // getChildFragmentManager. As a result, the BizFragment pages are managed at activity
        // level, alongside the outer pages.
        adapter = new FragmentTabAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps all of them loaded after they are first created.
        viewpager.setOffscreenPageLimit(4);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initData() {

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
        // The radio child index must match the page index; a child at that index that is not a
        // RadioButton would fail the cast.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        // Skipped when the pager is already on this page, which is the case when reached from
        // onPageSelected.
        if (viewpager.getCurrentItem() != position) {
            viewpager.setCurrentItem(position);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }


}
