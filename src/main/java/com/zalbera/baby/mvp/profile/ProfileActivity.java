/*
 * Shows one user's profile: a header with avatar, nickname, follow counts and a follow toggle,
 * above four paged lists of that user's content, replies, courses and Q&A. The user id comes from
 * the launching intent. The presenter loads the user and calls back into onGetUserInfo, which
 * stores the User and repaints the header through bindUserInfoViews. The radio group and the
 * ViewPager mirror each other through setCurrent. Taps on the follow toggle and the two count
 * labels first require a signed-in user with a token, then go to the presenter or to the follow
 * lists.
 */
package com.zalbera.baby.mvp.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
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

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.mycontent.CourseFragment;
import com.zalbera.baby.mvp.mycontent.QaFragment;
import com.zalbera.baby.mvp.profile.comments.ProfileReplysFragment;
import com.zalbera.baby.mvp.profile.moments.ProfileMomentsFragment;
import com.zalbera.baby.util.ColorUtils;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener
        , ViewPager.OnPageChangeListener, ProfileContract.View
        , TitleLayout.OnTitleClickListener, View.OnClickListener {
    @BindView(R.id.profile_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.profile_viewpager)
    ViewPager viewpager;
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.profile_avatar)
    CircleImageView avatar;
    @BindView(R.id.profile_nick)
    TextView nick;
    @BindView(R.id.profile_tags)
    TextView tags;
    @BindView(R.id.profile_following)
    TextView following;
    @BindView(R.id.profile_fans)
    TextView fans;
    @BindView(R.id.profile_radio_bbs)
    TitleTabRadioButton radioBbs;
    @BindView(R.id.profile_radio_reply)
    TitleTabRadioButton radioReply;
    @BindView(R.id.profile_radio_course)
    TitleTabRadioButton radioCourse;
    @BindView(R.id.profile_radio_qas)
    TitleTabRadioButton radioQa;
    /**
     * Serves the four fragments by position. Their order must match the order of the buttons
     * inside radioGroup, since setCurrent uses one index for both.
     */
    FragmentTabAdapter adapter;
    @BindView(R.id.profile_follow)
    CheckBox follow;

    ArrayList<Fragment> fragments;

    private ProfilePresenter presenter;

    /**
     * Last User delivered by the presenter. It is null until the first load succeeds, and
     * bindUserInfoViews draws nothing while it is null.
     */
    private User user;
    /**
     * Id of the profile being shown, read from the intent and reused for every fragment, reload
     * and follow request.
     */
    private String userId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result refreshes the profile; any other result leaves the header as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes 257 and 259 both lead to the same reload of the user, which then repaints
        // the header through onGetUserInfo.
        switch (requestCode) {
            case AppConfig.RequestResult.REQUEST_CODE_LOGIN:
            case AppConfig.RequestResult.REQUEST_CODE_BIND:
                presenter.getUserInfo(userId); // 重新获取用户信息。
        }
    }

    /**
     * Entry point for opening a profile; the id travels under the "userId" extra that onCreate
     * reads back.
     */
    public static void start(Context context, String userId) {
        context.startActivity(new Intent(context, ProfileActivity.class)
                .putExtra("userId", userId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must happen before initView, which touches every bound view.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
        // Without an id there is nothing to load, so the screen closes at once and returns before
        // the presenter or any view setup is created.
        if (StringUtil.isNullOrEmpty(userId)) {
            showToast("缺少用户Id");
            finish();
            return;
        }
        Log.d("profileActivity", "userId " + userId);
        // Created before initView because initView ends by asking it for the user.
        presenter = new ProfilePresenter(this, this);
        initView();
    }

    private void initView() {
        title.setTitle("用户信息");
        title.setOnTitleClickedListener(this);
        viewpager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        follow.setOnClickListener(this);
        following.setOnClickListener(this);
        fans.setOnClickListener(this);

        // Each tab gets its own fragment scoped to the same userId; the add order below fixes
        // their page indices at 0 to 3.
        Fragment itemFragment = ProfileMomentsFragment.newInstance(userId);
        Fragment replyFragment = ProfileReplysFragment.newInstance(userId);
        Fragment coureseFragment = CourseFragment.newInstance(userId);
        Fragment qaFragment = QaFragment.newInstance(userId);
        fragments = new ArrayList<>();
        fragments.add(itemFragment);
        fragments.add(replyFragment);
        fragments.add(coureseFragment);
        fragments.add(qaFragment);
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Starts the first load; the header stays unfilled until onGetUserInfo arrives.
        presenter.getUserInfo(userId);
        presenter.getTags(userId);
    }

    private void bindUserInfoViews() {
        if (user != null) {
            ImageLoader.getInstance().loadImageView(this, user.avatar, avatar);
            nick.setText(user.nickname);
            following.setText("关注 " + user.concernCount);
            fans.setText("粉丝 " + user.fansCount);
            radioBbs.setText("Ta的内容\n(" + user.postCount + ")");
            radioReply.setText("Ta的回复\n(" + user.replyCount + ")");
            radioCourse.setText("Ta的课程\n(" + user.liveCount + ")");
            radioQa.setText("Ta的问答\n(" + user.answerCount + ")");
            // An isConcerned of 1 means followed, and any other value shows the unfollowed state.
            // Setting checked from the model here also undoes the toggle a CheckBox applies to
            // itself when clicked.
            follow.setChecked(user.isConcerned == 1);
            follow.setText(user.isConcerned == 1 ? "已关注" : "关注");
            // Hides the follow toggle when the shown profile is the signed-in user's own.
            if (InitManager.getInstance().getUserId().equals(userId)) {
                follow.setVisibility(View.GONE);
            } else {
                follow.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a page keeps the matching radio button checked.
        setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each tab button to its page index; ids not listed here are ignored.
        switch (checkedId) {
            case R.id.profile_radio_bbs:
                setCurrent(0);
                break;
            case R.id.profile_radio_reply:
                setCurrent(1);
                break;
            case R.id.profile_radio_course:
                setCurrent(2);
                break;
            case R.id.profile_radio_qas:
                setCurrent(3);
                break;
        }
    }


    /**
     * Brings both widgets to one index. Checking a button fires onCheckedChanged, and changing the
     * page fires onPageSelected, and both call back here. The two guards end that loop because the
     * repeated call finds both widgets already at the index. Example: a swipe to page 2 calls
     * setCurrent(2), which checks the course button; that button's callback calls setCurrent(2)
     * again, which then does nothing.
     */
    private void setCurrent(int index) {
        // Assumes child index equals page index, so the radio group must hold only the tab
        // buttons, in page order.
        RadioButton button = (RadioButton) radioGroup.getChildAt(index);
        if (!button.isChecked()) {
            button.setChecked(true);
        }
        if (viewpager.getCurrentItem() != index) {
            viewpager.setCurrentItem(index);
        }
    }

    @Override
    public void onGetUserInfo(User user) {
        this.user = user;
        bindUserInfoViews();
    }

    /**
     * A failed load closes the screen instead of leaving an empty header.
     */
    @Override
    public void onGetUserInfoFailed(String msg) {
        showToast("获取用户信息失败 " + msg);
        finish();
    }

    /**
     * Stores the server's new follow state on the cached user and repaints the toggle and its
     * label from it.
     */
    @Override
    public void onChangeStatusSuccess(int isConcerned) {
        dismissProgressDialog();
        if (user != null) {
            user.isConcerned = isConcerned;
        }
        bindUserInfoViews();
    }

    /**
     * The cached follow state is unchanged, so repainting puts the toggle back to where it was
     * before the click.
     */
    @Override
    public void onChangeStatusFailed(String msg) {
        dismissProgressDialog();
        showToast(msg);
        bindUserInfoViews();
    }

    @Override
    public void onSubscribedTagsGet(boolean isSuccess, List<PTag> pTags, String msg) {
        // A failure, a null list or an empty list hides the tag row entirely.
        if (isSuccess && pTags != null && !pTags.isEmpty()) {
            tags.setVisibility(View.VISIBLE);
            tags.setText(getTagsDisplaySpannable(pTags));
        } else {
            tags.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the tag names, each followed by a space, then gives each name a random background and
     * white text. Example: tags "A" and "BC" give "A BC ", with spans over [0,1) and [2,4).
     */
    private SpannableStringBuilder getTagsDisplaySpannable(List<PTag> tags) {
        int tagNumbers = tags.size();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < tagNumbers; i++) {
            sb.append(tags.get(i).name);
            sb.append(" ");
        }

        String tagsName = sb.toString();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tagsName);

        // 设置不同的位置范围使用随机色彩
        int offset = 0;
        for (int i = 0; i < tagNumbers; i++) {
            PTag tag = tags.get(i);

            // Each span starts at this tag's own position in the joined text, just past the
            // previous name and its trailing space.
            int start = offset;
            int end = start + tag.name.length();
            offset = end + 1;
            // INCLUSIVE_EXCLUSIVE extends a span to text inserted at its start but not at its end.
            spannableStringBuilder.setSpan(new BackgroundColorSpan(ColorUtils.getRandomTagBgColor()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_fans:
            case R.id.profile_follow:
            case R.id.profile_following:
                // No signed-in user: open login, and repaint so a tapped follow toggle loses the
                // check change it made on its own.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                    bindUserInfoViews();
                    break;
                }
                // Signed in but without a token: open mobile binding first, again repainting to
                // revert the toggle.
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(this);
                    bindUserInfoViews();
                    break;
                }
                if (v.getId() == R.id.profile_follow) {
                    // The dialog stays up until onChangeStatusSuccess or onChangeStatusFailed
                    // dismisses it.
                    showProgressDialog("请稍候...", false);
                    presenter.changeFollowStatus(userId);
                } else if (v.getId() == R.id.profile_following) {
                    // The boolean tells FollowFansActivity which list to open: true from the
                    // following count, false from the fans count.
                    FollowFansActivity.start(this, true, userId);
                } else if (v.getId() == R.id.profile_fans) {
                    FollowFansActivity.start(this, false, userId);
                }
                break;
        }
    }
}
