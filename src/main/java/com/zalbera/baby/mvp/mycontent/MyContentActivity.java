/*
 * Shows the signed-in user's own content as four swipeable pages kept in step with a row of radio
 * tabs. initView builds one page per tab, choosing a course page or an expert live list for the
 * third, and routes both the pager and the radio group through setCurrent so either control moves
 * the other. For normal users it also asks MyPresenter for the profile, and onGetUserInfo writes
 * its counts into the tab labels.
 */
package com.zalbera.baby.mvp.mycontent;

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

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.expert.live.ExpertLiveListFragment;
import com.zalbera.baby.mvp.profile.comments.ProfileReplysFragment;
import com.zalbera.baby.mvp.profile.moments.ProfileMomentsFragment;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;

public class MyContentActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, TitleLayout.OnTitleClickListener, MyContract.View {

    @BindView(R.id.profile_radio_group) RadioGroup radioGroup;
    @BindView(R.id.profile_viewpager) ViewPager viewpager;
    @BindView(R.id.title) TitleLayout title;
    @BindView(R.id.profile_radio_bbs) TitleTabRadioButton radioBbs;
    @BindView(R.id.profile_radio_reply) TitleTabRadioButton radioReply;
    @BindView(R.id.profile_radio_course) TitleTabRadioButton profile_radio_course;
    @BindView(R.id.profile_radio_qa) TitleTabRadioButton profile_radio_qa;

    /**
     * Index order is the screen's contract: positions 0 to 3 must match the radio group's child
     * order and the ids handled in onCheckedChanged.
     */
    ArrayList<Fragment> fragments;
    FragmentTabAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyContentActivity.class);
        context.startActivity(intent);
    }

    MyPresenter myPresenter;
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycontent);
        ButterKnife.bind(this);
        // Created before initView, which may call it; the activity is passed so the request can be
        // bound to its lifecycle.
        myPresenter = new MyPresenter(this, this);
        initView();
    }

    private void initView() {
        title.setTitle("我的内容");
        title.setOnTitleClickedListener(this);
        viewpager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        fragments = new ArrayList<>();
        fragments.add(ProfileMomentsFragment.newInstance(InitManager.getInstance().getUserId()));
        fragments.add(ProfileReplysFragment.newInstance(InitManager.getInstance().getUserId()));
        if (InitManager.getInstance().getUser().isNormalUser()) {
            fragments.add(CourseFragment.newInstance(InitManager.getInstance().getUserId()));
        } else {
            fragments.add(ExpertLiveListFragment.newInstance(InitManager.getInstance().getUserId()));
        }
        fragments.add(QaFragment.newInstance(InitManager.getInstance().getUserId()));
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page retained from any position, so switching
        // tabs does not tear a page down.
        viewpager.setOffscreenPageLimit(3);

        // Only normal users get counts; other users' tab labels keep their layout text.
        if (InitManager.getInstance().getUser().isNormalUser()) {
            myPresenter.getUserInfo(InitManager.getInstance().getUserId());
        }

    }



    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    @Override public void onTitleBackClicked() {
        finish();
    }

    @Override public void onTitleClicked() {

    }

    @Override public void onTitleRightClicked() {

    }

    @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.profile_radio_bbs:
                setCurrent(0);
                break;
            case R.id.profile_radio_reply:
                setCurrent(1);
                break;
            case R.id.profile_radio_course:
                setCurrent(2);
                break;
            case R.id.profile_radio_qa:
                setCurrent(3);
                break;
        }
    }

    /**
     * Both listeners land here, so each step is guarded: checking the radio fires
     * onCheckedChanged, which re-enters and finds nothing to do. Example: swiping to page 2 calls
     * setCurrent(2), which checks child 2; the nested call sees it checked and the pager already
     * at 2, and the outer call then skips setCurrentItem. Child i must be a RadioButton.
     */
    private void setCurrent(int i) {
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
        if (!radioButton.isChecked()) radioButton.setChecked(true);
        if (viewpager.getCurrentItem() != i) viewpager.setCurrentItem(i);
    }


    /**
     * A null user leaves the labels untouched; otherwise each shows its title, a line break and
     * the count in brackets, so a postCount of 12 puts "(12)" on the first tab's second line.
     */
    @Override public void onGetUserInfo(User user) {
        if (user != null) {
            radioBbs.setText("我的内容\n(" + user.postCount + ")");
            radioReply.setText("我的回复\n(" + user.replyCount + ")");
            profile_radio_course.setText("我的课程\n(" + user.liveCount + ")");
            profile_radio_qa.setText("我的问答\n(" + user.answerCount + ")");
        }
    }

    @Override public void onGetUserInfoFailed(String msg) {

    }
}
