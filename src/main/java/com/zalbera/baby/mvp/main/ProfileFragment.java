/*
 * Shows the current user's profile screen (nickname, avatar, signature, points, fans, follows, day
 * count and subscribed tags) and routes taps on its entries to other screens, dialogs, sharing or
 * a partner page. onCreateView binds the views and registers the fragment as click listener for
 * each entry. initData then creates the presenter and, when a user is logged in, fills the views
 * from the user cached in InitManager and asks the presenter for fresh info and subscribed tags.
 * The contract callbacks merge those results into that cached user or tag list and redraw through
 * bindUserInfo and bindProfileTags. Entries that need an account send a logged-out user to login,
 * and several send a user with an empty userToken to mobile binding.
 */
package com.zalbera.baby.mvp.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.comm.DingyueDialog;
import com.zalbera.baby.config.ConfigParamsManager;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.about.AboutActivity;
import com.zalbera.baby.mvp.about.BusinessActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.feedback.FeedbackActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.mycontent.MyContentActivity;
import com.zalbera.baby.mvp.mydata.MyDataActivity;
import com.zalbera.baby.mvp.point.PointRecordActivity;
import com.zalbera.baby.mvp.profileedit.ProfileEditActivity;
import com.zalbera.baby.mvp.subscribe.TagSubscribeActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.ColorUtils;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.baby.widget.TopDrawableTextView;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.SysUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.tencent.mars.xlog.Log;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Implements both the click listener for every profile entry and the View side of
 * ProfileFragmentContract, so the presenter reports back to this same object.
 */
public class ProfileFragment extends BaseHomeFragment implements View.OnClickListener, ProfileFragmentContract.View {
    private static final String TAG = "ProfileFragment";


    /**
     * Takes no arguments; everything shown is read later from InitManager, ConfigParamsManager and
     * the presenter.
     */
    public static ProfileFragment newInstance() {

        return new ProfileFragment();
    }

    /**
     * Created in initData rather than onCreateView; onResume and the share callback call it
     * without a null check, so initData must have run successfully before either.
     */
    private ProfileFragmentPresenter presenter;
    @BindView(R.id.profile_avatar)
    CircleImageView avatar;
    @BindView(R.id.profile_nick)
    TextView profileNick;
    @BindView(R.id.profile_sign)
    TextView profileSign;
    @BindView(R.id.profile_point)
    LinearLayout point;
    @BindView(R.id.profile_fans)
    LinearLayout fansContainer;
    @BindView(R.id.profile_follow)
    LinearLayout followContainer;
    @BindView(R.id.profile_tags)
    TextView profileTags;
    @BindView(R.id.profile_data)
    TopDrawableTextView data;
    @BindView(R.id.profile_moments)
    TopDrawableTextView moments;
    @BindView(R.id.profile_wiki)
    TopDrawableTextView wiki;
    @BindView(R.id.profile_contact)
    LinearLayout contact;
    @BindView(R.id.profile_business)
    LinearLayout business;
    @BindView(R.id.profile_policy)
    LinearLayout policy;
    @BindView(R.id.profile_about)
    TextView about;
    @BindView(R.id.profile_feedback)
    TextView feedback;
    @BindView(R.id.profile_share)
    TextView share;
    @BindView(R.id.profile_settings)
    TextView settings;
    @BindView(R.id.profile_partner)
    LinearLayout profilePartner;
    @BindView(R.id.profile_partner_new)
    TextView profilePartnerNew;
    @BindView(R.id.profile_point_value)
    TextView pointValue;
    @BindView(R.id.profile_fans_value)
    TextView fansValue;
    @BindView(R.id.profile_follow_value)
    TextView followValue;
    @BindView(R.id.profile_contact_value)
    TextView contactValue;
    @BindView(R.id.profile_company_value)
    TextView companyValue;
    @BindView(R.id.profile_dingyue)
    TopDrawableTextView dingyue;

    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_profile, null);
        // Must come before the listener calls below, since every @BindView field is null until
        // bind runs.
        unbinder = ButterKnife.bind(this, view);
        // All entries share this fragment as listener; onClick tells them apart by view id.
        // profileTags is left out here because bindProfileTags sets its listener.
        avatar.setOnClickListener(this);
        about.setOnClickListener(this);
        feedback.setOnClickListener(this);
        policy.setOnClickListener(this);
        business.setOnClickListener(this);
        fansContainer.setOnClickListener(this);
        followContainer.setOnClickListener(this);
        point.setOnClickListener(this);
        contact.setOnClickListener(this);
        share.setOnClickListener(this);
        data.setOnClickListener(this);
        moments.setOnClickListener(this);
        wiki.setOnClickListener(this);
        settings.setOnClickListener(this);
        profilePartner.setOnClickListener(this);
        dingyue.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Refreshes user info every time the page resumes, but only while logged in; the result
        // arrives in OnSelfInfoGet.
        super.onResume();
        if (InitManager.getInstance().getUser() != null) {
            presenter.getSelfInfo();
        }
    }

    @Override
    public void initData() {
        // The "new" badge on the partner entry stays visible until the PREF_PROFILE_NEW preference
        // reads true.
        profilePartnerNew.setVisibility(PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PROFILE_NEW) ? View.GONE : View.VISIBLE);

        // Any exception in this block is logged. A failure here can leave the presenter null,
        // and later presenter calls would then throw.
        try{
            // A new presenter is built on every call, so each refresh through refreshFragmentData
            // replaces the previous one.
            presenter = new ProfileFragmentPresenter(this, getActivity());
            contactValue.setText(ConfigParamsManager.getInstance().getServiceMobile());
            // Logged out: only the nickname prompt and signature are reset here; the avatar,
            // counts, tags and settings entry keep whatever they showed before.
            if (InitManager.getInstance().getUser() == null) {
                profileNick.setText("登录/注册");
                profileSign.setText("");
            } else {
                // Draws the cached values first, then asks for fresh info and tags, so the screen
                // is filled before the presenter answers.
                bindUserInfo();
                presenter.getSelfInfo();
                presenter.getSubscribedTags();
            }
        }
        catch (Exception e){
            Log.e(TAG, "initData failed: " + e);
        }
    }

    /**
     * Reads every value from InitManager's current user on each call instead of taking a
     * parameter, so callers update that user first and then call this to redraw.
     */
    private void bindUserInfo() {
        if (InitManager.getInstance().getUser() != null) {
            settings.setVisibility(View.VISIBLE);
            // A null or empty nickname shows a placeholder; the signature below is handled the
            // same way.
            String nick = StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().nickname) ? "未设置" : InitManager.getInstance().getUser().nickname;
            profileNick.setText(nick);
            if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().avatar)) {
                avatar.setImageResource(R.drawable.icon_default_logo);
            } else {
                // A non-empty avatar string is handed to ImageLoader with this fragment's
                // activity; an empty one falls back to the default logo above.
                ImageLoader.getInstance().loadImageView(getActivity(), InitManager.getInstance().getUser().avatar, avatar);
            }
            profileSign.setText(StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().sign) ? "这家伙很懒" : InitManager.getInstance().getUser().sign);
            // Appending "" turns each count into a String, so setText shows the number itself; an
            // int passed straight to setText would be read as a string resource id.
            pointValue.setText(InitManager.getInstance().getUser().userPoint + "");
            fansValue.setText(InitManager.getInstance().getUser().fansCount + "");
            followValue.setText(InitManager.getInstance().getUser().concernCount + "");
            // Values of zero or below are raised to 1 and written back into the cached user, so
            // the day count never shows 0 or a negative; for example -3 is shown and stored as 1.
            if (InitManager.getInstance().getUser().untilNow <= 0) {
                InitManager.getInstance().getUser().untilNow = 1;
            }
            companyValue.setText(InitManager.getInstance().getUser().untilNow + "");
            // Tags are redrawn with the rest of the profile, so every refresh of user info also
            // refreshes the tag line.
            bindProfileTags();
        } else {
            // No user: the settings entry is hidden, since it leads to profile editing.
            settings.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not hold on to the destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Each case below handles one entry; ids not listed fall to default and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.profile_share:
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.showShareDialog(getActivity(), new BaseDialog.OnShareItemSelected() {
                    @Override
                    public void onShareItemSelected(int itemType) {
                        // Item types map 0 to WeChat, 1 to Moments, 2 to QQ and 3 to Weibo; any
                        // other value leaves platform empty and the method returns without
                        // sharing.
                        String platform = "";
                        if (itemType == 1) {
                            platform = WechatMoments.NAME;
                        } else if (itemType == 0) {
                            platform = Wechat.NAME;
                        } else if (itemType == 3) {
                            platform = SinaWeibo.NAME;
                        } else if (itemType == 2) {
                            platform = QQ.NAME;
                        }
                        if (StringUtil.isNullOrEmpty(platform)) {
                            return;
                        }
                        ShareUtil.getInstance().shareApp(platform, new ShareUtil.IShareCallback() {
                            @Override
                            public void onShareFinished(boolean isSuccess, String platform, String errMessage) {
                                // On success a fixed success text is shown; on failure the SDK's
                                // error message is shown instead.
                                showToast(isSuccess ? "分享成功" : errMessage);
                                if (isSuccess) {
                                    if (InitManager.getInstance().getUser() != null) {
                                        // Today's task record for this user limits the share
                                        // reward to once a day; parseInt throws
                                        // NumberFormatException if the user id is not numeric.
                                        TaskDBRecord dbRecord = DBManager.getInstance().getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()), TimeUtil.getCurrentDate());
                                        // The first share of the day takes the count from 0 to 1
                                        // and claims the points; a later share takes it to 2,
                                        // which is clamped back to 1 and claims nothing.
                                        dbRecord.shareAppCount += 1;
                                        if (dbRecord.shareAppCount > 1) {
                                            dbRecord.shareAppCount = 1;
                                        } else {
                                            presenter.sharePoint();
                                        }
                                        // Written back in both cases, so after any successful
                                        // share the day's record holds 1.
                                        DBManager.getInstance().updateTaskRecord(dbRecord);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.profile_data:
                Log.d(TAG, "avatar clicked");
                // Logged out opens login; logged in with an empty userToken opens mobile binding;
                // only a user with a token reaches the data screen.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    break;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    // Returning here has the same effect as break, since nothing runs after the
                    // switch.
                    return;
                }
                MyDataActivity.start(getActivity());
                break;
            case R.id.profile_moments:
                Log.d(TAG, "avatar clicked");
                // Only a login is needed for the user's own content; the token is not checked
                // here.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    break;
                }
                MyContentActivity.start(getActivity());
                break;
            // Asks the hosting activity to switch to channel tab 1; the cast requires the host to
            // be MainActivity.
            case R.id.profile_wiki:
                ((MainActivity) getActivity()).switchToChannelTab(1);
                break;
            // Subscriptions need only a login; a logged-in user gets the subscription dialog
            // directly.
            case R.id.profile_dingyue:
                Log.d(TAG, "avatar clicked");
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    break;
                }
                DingyueDialog dingyueDialog = new DingyueDialog();
                dingyueDialog.showDingyueDialog(getActivity());
                break;
            // Avatar and settings share one path: login when logged out, mobile binding when the
            // token is empty, otherwise the edit screen with the current user, opened for a result
            // that onActivityResult uses to refresh.
            case R.id.profile_avatar:
            case R.id.profile_settings:
                Log.d(TAG, "avatar clicked");
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                } else {
                    if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                        BindMobileActivity.startForResult(getActivity());
                        return;
                    }
                    ProfileEditActivity.startForResult(getActivity(), InitManager.getInstance().getUser());
                }
                break;
            case R.id.profile_fans:
                Log.d(TAG, "avatar clicked");
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    break;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                // false is passed for the fans entry and true for the follow entry below; both
                // lists are opened for the current user id.
                FollowFansActivity.start(getActivity(), false, InitManager.getInstance().getUserId());
                break;
            case R.id.profile_follow:
                Log.d(TAG, "avatar clicked");
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    break;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                FollowFansActivity.start(getActivity(), true, InitManager.getInstance().getUserId());
                break;


            case R.id.profile_point:
                Log.d(TAG, "avatar clicked");
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    break;
                }
                if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                PointRecordActivity.start(getActivity());
                break;
            case R.id.profile_contact:
                // Dials only when a service number is configured; initData shows the same number
                // in contactValue.
                if (!StringUtil.isNullOrEmpty(ConfigParamsManager.getInstance().getServiceMobile())) {
                    SysUtil.contact(getActivity(), ConfigParamsManager.getInstance().getServiceMobile());
                }
                break;
            case R.id.profile_partner:
                ((MainActivity) getActivity()).hideProfileNoti();
                // The partner URL picks the route, checked in order: one containing "taobao" opens
                // through the Alibaba trade SDK, one containing "jd.com" through the Kepler web
                // view service, and anything else in the in-app WebViewActivity.
                if(HttpConfig.PARTNER_INTRO_URL.contains("taobao")){
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    // Tries the native Taobao client first; AlibcNativeFailModeJumpH5 makes the
                    // SDK fall back to an H5 page when the app cannot be opened.
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                    alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                    alibcTaokeParams.setExtraParams(new HashMap<>());
                    alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                    alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
                    HashMap<String, String> exParams = new HashMap<>();
                    // The page is opened by URL, so the empty string stands in no page code; the
                    // plain WebViewClient and WebChromeClient apply if the SDK shows the page in a
                    // web view.
                    AlibcTrade.openByUrl(getActivity(), "", HttpConfig.PARTNER_INTRO_URL, null,
                            new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    AlibcLogger.i("AlibcTradeResult", "request success");
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    AlibcLogger.e("AlibcTradeResult", "code=" + i + ", msg=" + s);
                                    // Every failure is logged, but only failure code -1 is also
                                    // shown to the user as a toast.
                                    if (i == -1) {
                                        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                else if(HttpConfig.PARTNER_INTRO_URL.contains("jd.com")){
                    // Only JSONException from the Kepler call is caught; it is printed and no page
                    // opens.
                    try {
                        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                        KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), HttpConfig.PARTNER_INTRO_URL, keplerAttachParameter, null, 0,
                                new OpenSchemeCallback() {
                                    @Override
                                    public void callback(String s) {
                                        android.util.Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + s);
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    // Any other URL is shown in the app's own web view with a fixed title.
                    WebViewActivity.start(getActivity(), HttpConfig.PARTNER_INTRO_URL, "花生优选", "");
                }
                break;
            case R.id.profile_business:
                BusinessActivity.start(getActivity());
                break;

            case R.id.profile_about:
                AboutActivity.start(getActivity());
                break;
            case R.id.profile_feedback:
                FeedbackActivity.start(getActivity());
                break;
            case R.id.profile_policy:
                // The policy page always opens in the app's web view, with no login check.
                WebViewActivity.start(getActivity(), HttpConfig.POLICYY_URL, "协议与隐私", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; among OK results only the profile-edit request
        // code triggers a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == AppConfig.RequestResult.REQUEST_CODE_PROFILE_EDIT) {
            refreshFragmentData();
        }
    }

    @Override
    public void refreshFragmentData() {
        Log.d(TAG, "refreshFragmentData");
        // Reruns initData, which builds a new presenter and requests user info and tags again.
        initData();
    }

    /**
     * Failures change nothing on screen; the previously shown values stay.
     */
    @Override
    public void onGetInfoFailed(String msg) {
    }

    @Override
    public void OnSelfInfoGet(User user) {
        // If the user logged out before this callback arrives, the result is not merged.
        if (InitManager.getInstance().getUser() != null) {
            InitManager.getInstance().getUser().joinExtraInfo(user);
        }
        // Redraws even when nothing was merged; with no user this only hides the settings entry.
        bindUserInfo();
    }

    @Override
    public void onSharePointSuccess(String msg) {
        // The callback carries only a message, so the redraw below uses whatever InitManager's
        // user currently holds.
        Log.d(TAG, "onSharePointSuccess");
        showToast(msg);
        bindUserInfo();
    }

    @Override
    public void onSubscribedTagsGet(boolean isSuccess, List<PTag> selected, String msg) {
        // Redraws from InitManager's tag list rather than from the list passed in.
        bindProfileTags();
        // The host must still be alive and be a MainActivity before the cast, since this can
        // arrive after the activity starts finishing.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).checkTagSubscribeStatus();
        }
    }


    /**
     * Clears any earlier listener first, so once tags exist the text no longer opens tag
     * subscription.
     */
    private synchronized void bindProfileTags() {
        profileTags.setOnClickListener(null);
        // A null or empty tag list shows a red prompt that opens tag subscription; otherwise the
        // names are shown in white with coloured backgrounds.
        if(InitManager.getInstance().getTags()==null||InitManager.getInstance().getTags().isEmpty()){
            profileTags.setText("选择标签获得更好的内容和圈子推荐");
            profileTags.setTextColor(Color.RED);
            profileTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagSubscribeActivity.startForResult(getActivity());
                }
            });
            return;
        }
        else {
            List<PTag> list = InitManager.getInstance().getTags();
            profileTags.setTextColor(Color.WHITE);
            profileTags.setText(getTagsDisplaySpannable(list));
            return;
        }
    }

    /**
     * Joins every name followed by one space, e.g. [ab, cde] gives "ab cde ", then gives each name
     * its own pair of spans.
     */
    private SpannableStringBuilder getTagsDisplaySpannable(List<PTag> list) {
        int count = list.size();
        StringBuffer displayText = new StringBuffer();
        for (int i = 0; i < count; i++) {
            displayText.append(list.get(i).name).append(" ");
        }
        String textStr = displayText.toString();
        SpannableStringBuilder style = new SpannableStringBuilder(textStr);
        int offset = 0;
        for (int i = 0; i < count; i++) {
            PTag tTag = list.get(i);
            // Each span starts at this tag's own position, just past the previous name and its
            // space.
            int start=offset;
            // For [ab, cde] the first span covers 0 to 2 and offset becomes 3; the second covers 3
            // to 6 and offset becomes 7, so the spaces stay unstyled.
            int end=start+tTag.name.length();
            offset = end + 1;
            // A random background colour is picked per tag on every call, so colours change each
            // time the tags are redrawn.
            BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(ColorUtils.getRandomTagBgColor());
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.WHITE);
            // INCLUSIVE_EXCLUSIVE covers exactly the name's characters, start included and end
            // excluded.
            style.setSpan(bgColorSpan, start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return style;

    }

}
