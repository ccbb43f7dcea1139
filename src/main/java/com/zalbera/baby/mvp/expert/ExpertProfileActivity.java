/*
 * Shows one expert's profile: a header with avatar, nickname, fan count and a follow toggle, above
 * a three-page pager (intro, live list, Q&A) kept in step with a radio group. onCreate reads the
 * expertId extra and closes the screen when it is missing. Otherwise it builds the pages and asks
 * the presenter for the expert's data. The presenter answers through the contract callbacks, which
 * store the User and redraw the header and the intro page. A tap on the follow toggle first routes
 * to login or mobile binding when needed; otherwise it shows a progress dialog and asks the
 * presenter to flip the follow state.
 */
package com.zalbera.baby.mvp.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.expert.intro.ExpertIntroFragment;
import com.zalbera.baby.mvp.expert.live.ExpertLiveListFragment;
import com.zalbera.baby.mvp.expert.qa.ExpertQaFragment;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExpertProfileActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, TitleLayout.OnTitleClickListener, ExpertProfileContract.View,View.OnClickListener {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.expert_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.expert_viewpager)
    ViewPager viewpager;
    @BindView(R.id.expert_avatar)
    CircleImageView avatar;
    @BindView(R.id.expert_nick)
    TextView nick;
    @BindView(R.id.expert_fans_count)
    TextView fansCount;
    @BindView(R.id.expert_follow)
    CheckBox follow;
    FragmentTabAdapter adapter;
    ArrayList<Fragment> fragments;
    /**
     * Required: onCreate finishes the activity when this extra is null or empty, so later code can
     * rely on it.
     */
    private String expertId;
    private ExpertProfilePresenter presenter;
    /**
     * Kept apart from the fragments list because onDoctorInfoGet hands the loaded User to this
     * page only.
     */
    private ExpertIntroFragment introFg;
    /**
     * Null until onDoctorInfoGet runs; bindUserInfoViews draws nothing while it is null.
     */
    private User user;

    /**
     * Passes doctorId under the key "expertId", the same key onCreate reads back.
     */
    public static void start(Context context, String doctorId) {
        context.startActivity(new Intent(context, ExpertProfileActivity.class)
                .putExtra("expertId", doctorId));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_profile);
        ButterKnife.bind(this);
        expertId = getIntent().getStringExtra("expertId");
        if (StringUtil.isNullOrEmpty(expertId)) {
            finish();
            // The return stops the presenter and views from being set up for an activity that is
            // already finishing.
            return;
        }
        presenter = new ExpertProfilePresenter(this, this);
        initView();
    }

    private void initView() {
        title.setOnTitleClickedListener(this);
        title.setTitle("专家介绍");
        follow.setOnClickListener(this);
        viewpager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        fragments = new ArrayList<>();
        introFg=ExpertIntroFragment.newInstance();
        // The order of this list must match the order of the radio buttons in the group, because
        // setCurrent uses one index for both.
        fragments.add(introFg);
        fragments.add(ExpertLiveListFragment.newInstance(expertId));
        fragments.add(ExpertQaFragment.newInstance(expertId));
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // The header stays empty until this request answers through onDoctorInfoGet or
        // onGetDoctorInfoFailed.
        presenter.getDoctorInfo(expertId);
    }

    /**
     * Moves both the radio group and the pager to index. Each change fires the other's listener,
     * which calls setCurrent again, and the checks turn that second call into a no-op so the two
     * do not bounce forever. Example: swiping to page 2 calls onPageSelected(2), which checks the
     * third button; its onCheckedChanged calls setCurrent(2), which finds both already there.
     */
    private void setCurrent(int index) {
        RadioButton rb = (RadioButton) radioGroup.getChildAt(index);
        if (!rb.isChecked()) {
            rb.setChecked(true);
        }
        if (viewpager.getCurrentItem() != index) {
            viewpager.setCurrentItem(index);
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

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the checked button id to a page index; unknown ids are ignored.
        switch (checkedId) {
            case R.id.expert_radio_intro:
                setCurrent(0);
                break;
            case R.id.expert_radio_live:
                setCurrent(1);
                break;
            case R.id.expert_radio_qa:
                setCurrent(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDoctorInfoGet(User doctor) {
        user = doctor;
        bindUserInfoViews();
        // introFg may not have its views yet; setUser stores the user so the page can show it
        // later.
        introFg.setUser(doctor);
    }

    /**
     * Redraws the header from user. It also runs after failed or redirected follow taps to put the
     * checkbox back to the stored state, because tapping a CheckBox toggles it before onClick
     * runs.
     */
    private void bindUserInfoViews() {
        if (user != null) {
            ImageLoader.getInstance().loadImageView(this, user.avatar, avatar);
            nick.setText(user.nickname);
            fansCount.setText("粉丝 " + user.fansCount);
            follow.setChecked(user.isConcerned == 1);
            follow.setText(user.isConcerned == 1 ? "已关注" : "关注");
            // Hides the follow toggle when the expert is the signed-in user, so nobody is offered
            // to follow themselves.
            if (InitManager.getInstance().getUserId().equals(user.userId)) {
                follow.setVisibility(View.GONE);
            } else {
                follow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetDoctorInfoFailed(String errorMsg) {
        showToast("获取专家信息失败 " + errorMsg);
        // Closes the screen, since nothing useful can be shown without the expert's data.
        finish();
    }

    @Override
    public void onChangeStatusSuccess(int userType) {
        dismissProgressDialog();
        // The value stored here is the server's isConcerned flag (1 means followed), which the
        // header reads.
        if (user != null) {
            user.isConcerned = userType;
        }
        bindUserInfoViews();
    }

    @Override
    public void onChangeStatusFailed(String msg) {
        dismissProgressDialog();
        showToast(msg);
        bindUserInfoViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expert_follow:
                // With no signed-in user, opens login and undoes the checkbox toggle; no follow
                // request is sent.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                    bindUserInfoViews();
                } else {
                    // Signed in but without a token: opens mobile binding instead, again undoing
                    // the toggle.
                    if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                        BindMobileActivity.startForResult(this);
                        bindUserInfoViews();
                    } else {
                        // The dialog cannot be cancelled; both onChangeStatusSuccess and
                        // onChangeStatusFailed dismiss it.
                        showProgressDialog("请稍候...", false);
                        presenter.changeFollowStatus(expertId);
                    }
                }
                break;
        }
    }

}
