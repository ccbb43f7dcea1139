/*
 * Hosts three record screens in a ViewPager, with a RadioGroup of tabs kept in step with it.
 * initView registers the activity as the listener for the title, the pager and the radio group. It
 * then builds the fragment list in tab order (DailyDataFragment, ZhenliaoListFragment,
 * TiaoliListFragment) and hands it to FragmentTabAdapter. A swipe (onPageSelected) and a tab tap
 * (onCheckedChanged) both go through setCurrent. setCurrent moves the other control only when it
 * differs, so the echo callback that move causes ends without further change.
 */
package com.zalbera.baby.mvp.mydata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.mydata.daily.DailyDataFragment;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;

public class MyDataActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, TitleLayout.OnTitleClickListener {

    @BindView(R.id.data_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.data_viewpager)
    ViewPager viewpager;
    @BindView(R.id.title)
    TitleLayout title;

    ArrayList<Fragment> fragments;
    FragmentTabAdapter adapter;

    /**
     * Starts the screen with a plain intent and no extras, so callers pass nothing but a context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setOnTitleClickedListener(this);
        viewpager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // List order defines the page index and must match the order of the radio buttons, since
        // setCurrent maps an index to radioGroup.getChildAt.
        fragments = new ArrayList<>();
        fragments.add(DailyDataFragment.newInstance());
        fragments.add(ZhenliaoListFragment.newInstance());
        fragments.add(TiaoliListFragment.newInstance());
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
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
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each tab id to its page index; an unknown id changes nothing.
        switch (checkedId) {
            case R.id.data_daily:
                setCurrent(0);
                break;
            case R.id.data_zhenliao:
                setCurrent(1);
                break;
            case R.id.data_tiaoli:
                setCurrent(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onTitleBackClicked() {
        // The back button in the title only closes this screen; the other title clicks do nothing.
        finish();
    }

    /**
     * Example: a swipe to page 2 calls setCurrent(2), which checks the third button. That fires
     * onCheckedChanged, which calls setCurrent(2) again; both guards are now false, so the loop
     * stops.
     */
    private void setCurrent(int current) {
        // Relies on the group's direct children being RadioButtons in page order, because the
        // child at this index is cast to RadioButton.
        RadioButton radelButton = (RadioButton) radioGroup.getChildAt(current);
        if (!radelButton.isChecked()) {
            radelButton.setChecked(true);
        }
        if (viewpager.getCurrentItem() != current) {
            viewpager.setCurrentItem(current);
        }
    }
}
