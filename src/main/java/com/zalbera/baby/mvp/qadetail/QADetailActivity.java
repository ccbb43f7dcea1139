/*
 * Shows one question-and-answer entry chosen by an int extra, with a header, a paged comment list
 * and a related-content block that holds an auto-rotating image banner. onCreate reads the id and
 * asks the presenter for the detail, the first comment page and the related content. Results come
 * back through the contract callbacks, which store the QA and redraw the header through
 * updateView. Voice answers go recorder, then upload, then sendAnswer, while text comments go from
 * the editor's send action to sendComment and then a list refresh. Banner rotation shares the
 * handler, scrollRunnable and the resumed flag across onResume, onPause and the runnable itself.
 */
package com.zalbera.baby.mvp.qadetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.comm.MyViewPagerAdapter;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.QAComment;
import com.zalbera.baby.model.QaRel;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.expert.ExpertProfileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.baby.widget.VoicePlayView;
import com.zalbera.baby.widget.VoiceRecorderView;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.media.AudioPlayer;
import com.zalbera.devlibrary.picker.PhotoPreviewActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.zalbera.devlibrary.widget.pullrecycle.layoutmanager.XLinearLayoutManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own listener for the title bar, clicks, the press-to-speak touch, presenter results,
 * pull refresh and load more, the editor's send action and banner page changes, so every callback
 * below runs on this one instance.
 */
public class QADetailActivity extends BaseMvpActivity implements
        TitleLayout.OnTitleClickListener,
        View.OnClickListener,
        View.OnTouchListener,
        QADetailContract.View,
        PullRecyclerView.OnRecyclerRefreshListener,
        TextView.OnEditorActionListener,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "QADetailActivity";

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.qa_detail_viewswitcher)
    ViewSwitcher viewswitcher;
    @BindView(R.id.qa_detail_recycler)
    PullRecyclerView recycler;
    @BindView(R.id.qa_press_to_speak)
    LinearLayout pressToSpeak;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorder;
    @BindView(R.id.normal_edit)
    EditText normalEdit;
    @BindView(R.id.qa_input_container)
    LinearLayout qaInputContainer;

    /**
     * Entry id from the launching intent; -1 means the extra was absent and the screen closes
     * before any request is made.
     */
    private int qaId;
    /**
     * Latest entry from the server; it stays null until the detail request succeeds, and onClick
     * ignores every click while it is null.
     */
    private QA qa;
    /**
     * Backing list shared with the adapter, so it is changed in place and then the adapter is
     * notified, never replaced.
     */
    private List<QAComment> comments;
    private QACommentListAdapter adapter;

    private QADetailPresenter presenter;

    private TextView comment;
    private TextView answer;

    private ImageView askerAvatar;
    private ImageView answerAvatar;
    private TextView askerNick;
    private TextView answerNick;
    private TextView askerDate;
    private TextView answerDate;
    private TextView qaStatus;
    private TextView qaContent;
    private TextView qaPrice;
    private TextView qaCommentCount;
    private CheckBox qaPrasiedCount;
    private TextView qaListenCount;
    private ImageView qaImage;
    private TextView qaCategory;
    private LinearLayout answerContainer;
    private VoicePlayView answerVoiceView;

    /**
     * Related-content views, all found inside the recycler's header layout rather than the
     * activity layout.
     */
    LinearLayout relContainer;
    ViewPager relBViewpager;
    FrameLayout relBFrame;
    RadioGroup relBRadiogroup;
    protected List<View> relViews;
    TextView relPre, relNext;
    TextView relPartner; //花生好孕优选梦想合伙人
    protected MyViewPagerAdapter relBAdapter;
    /**
     * True only between onResume and onPause; the banner runnable reposts itself only while this
     * is set, so rotation stops once the screen leaves the foreground.
     */
    private boolean resumed = false;
    /**
     * Created on the main thread, so the banner runnable it posts touches views on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable scrollRunnable;
    LinearLayout relQaContainer;

    /**
     * Comment page number, starting at 1; pull refresh resets it and load more increments it
     * before each request.
     */
    private int pageNo = 1;
    /**
     * Page size doubles as the "more pages" test: a page shorter than this turns load more off.
     */
    private int pageSize = 5;

    /**
     * Entry point used by other screens and by the related links below; the id is carried under
     * the "id" extra that onCreate reads.
     */
    public static void start(Context context, int id) {
        context.startActivity(new Intent(context, QADetailActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        ButterKnife.bind(this);
        // A missing extra yields the -1 default, which is treated as invalid and ends the screen
        // before initView or the presenter exist.
        qaId = getIntent().getIntExtra("id", -1);
        if (qaId == -1) {
            Log.d(TAG, "params id not exists, finished");
            finish();
            return;
        }
        // Views must be bound and the adapter set before the presenter is created, because its
        // result callbacks write straight into these views.
        initView();
        presenter = new QADetailPresenter(this, this);
        // Three independent requests; their callbacks may arrive in any order, and the header
        // fields are filled only when the detail arrives.
        presenter.getQADetail("" + qaId);
        presenter.getCommentList("" + qaId, pageNo, pageSize);
        presenter.getQARel(qaId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Starts banner rotation three seconds after the screen becomes visible; if no banner is
        // loaded yet the runnable just reschedules itself.
        handler.postDelayed(scrollRunnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing answer audio so it does not keep playing while the screen is hidden.
        if (answerVoiceView.isPlaying()) {
            answerVoiceView.stopPlay();
        }
        resumed = false;
        // Removing the pending callback together with clearing the flag keeps rotation from
        // running in the background and from posting duplicates on the next resume.
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared audio player before the activity is torn down.
        AudioPlayer.getInstance().onDestory();
        super.onDestroy();
    }

    /**
     * Builds the title bar, recorder, comment list and header, and defines the banner runnable; it
     * runs only once per activity, from onCreate.
     */
    private void initView() {
        title.setOnTitleClickedListener(this);
        title.setTitle("问答详情");
        title.setTitleRightTextDrawable("", R.drawable.icon_share);
        title.setTitleRightVisibility(true);
        pressToSpeak.setOnTouchListener(this);
        voiceRecorder.setVoicePath(InitManager.getInstance().getVoiceDir());
        // Pull refresh and load more both report to this activity, which keeps pageNo in step with
        // the requests.
        recycler.enableLoadMore(true);
        recycler.enablePullRefresh(true);
        recycler.setOnRecyclerRefreshListener(this);
        // The header is inflated with no parent and later added as a recycler header, so its
        // children are looked up on this view rather than on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_qa_detail_header, null);
        comment = view.findViewById(R.id.comment_write);
        comment.setOnClickListener(this);
        answer = view.findViewById(R.id.comment_answer);
        answer.setOnClickListener(this);
        // The answer button stays hidden unless a user is logged in and may answer questions.
        if (InitManager.getInstance().getUser() != null && InitManager.getInstance().getUser().canAnswerQuestion()) {
            answer.setVisibility(View.VISIBLE);
        }
        initHeaderView(view);
        recycler.setLayoutManager(new XLinearLayoutManager(this));
        comments = new ArrayList<>();
        adapter = new QACommentListAdapter(this, comments);
        recycler.setAdapter(adapter);
        // The header goes in after the adapter is set, so it sits above the comment rows.
        recycler.addHeaderView(view);
        //非行家无法回答问题
        if (InitManager.getInstance().getUser() == null || !InitManager.getInstance().getUser().canAnswerQuestion()) {
            // The input area starts hidden for anyone who cannot answer; the write and answer
            // buttons can still show it later.
            qaInputContainer.setVisibility(View.GONE);
        }
        // Advances the banner one page and reposts itself every three seconds while resumed; it is
        // a no-op until a banner adapter with items exists.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                //自动滚动
                if (relBAdapter != null && relBAdapter.getCount() > 0) {
                    // Wraps to the first page after the last, for example with three pages the
                    // current index 2 becomes 3, which exceeds 2 and resets to 0.
                    int curr = relBViewpager.getCurrentItem() + 1;
                    if (curr > relBAdapter.getCount() - 1) {
                        curr = 0;
                    }
                    relBViewpager.setCurrentItem(curr);
                }
                // Rechecking the flag here lets a run that is already queued end the loop after
                // onPause, instead of rescheduling forever.
                if (resumed) {
                    handler.postDelayed(scrollRunnable, 3000);
                }
            }
        };
    }

    /**
     * Looks up every header child once, sizes the banner frame and wires the header's click
     * targets to onClick.
     */
    private void initHeaderView(View view) {
        askerNick = view.findViewById(R.id.qa_asker_nick);
        askerAvatar = view.findViewById(R.id.qa_asker_avatar);
        askerDate = view.findViewById(R.id.qa_asker_date);
        qaImage = view.findViewById(R.id.qa_image);
        qaCategory = view.findViewById(R.id.qa_category);
        qaContent = view.findViewById(R.id.qa_content);
        qaStatus = view.findViewById(R.id.qa_status);
        qaPrice = view.findViewById(R.id.qa_price);
        qaListenCount = view.findViewById(R.id.qa_listen_count);
        qaPrasiedCount = view.findViewById(R.id.qa_prasied_count);
        qaCommentCount = view.findViewById(R.id.qa_comment_count);
        answerContainer = view.findViewById(R.id.qa_answer_container);
        answerNick = view.findViewById(R.id.qa_answer_nick);
        answerAvatar = view.findViewById(R.id.qa_answer_avatar);
        answerDate = view.findViewById(R.id.qa_answer_date);
        answerVoiceView = view.findViewById(R.id.qa_answer_voice_view);

        relContainer = view.findViewById(R.id.rel_container);
        relBViewpager = view.findViewById(R.id.rel_banner_viewpager);
        relBRadiogroup = view.findViewById(R.id.rel_banner_radiogroup);
        relBFrame = view.findViewById(R.id.rel_banner_frame);
        relPre = view.findViewById(R.id.rel_pre);
        relNext = view.findViewById(R.id.rel_next);
        relPartner = view.findViewById(R.id.rel_partner);
        relQaContainer = view.findViewById(R.id.rel_qa_container);

        // Called here so the banner area has its final height before any banner content loads.
        fixRelBannerSize();

        qaImage.setOnClickListener(this);
        answerVoiceView.setOnClickListener(this);
        // The text box is in the activity layout, not the header, but it is wired here so the IME
        // send action reaches onEditorAction.
        normalEdit.setOnEditorActionListener(this);
        qaPrasiedCount.setOnClickListener(this);
        askerAvatar.setOnClickListener(this);
        answerAvatar.setOnClickListener(this);
    }

    /**
     * Sets the banner frame height from the screen width at a 5:3 ratio, for example a 1080-pixel
     * screen gives 1080 * 3 / 5 = 648 pixels; integer division drops any fraction.
     */
    private void fixRelBannerSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relBFrame.getLayoutParams();
        //宽高比为5:3
        params.height = InitManager.getInstance().getScreenWidth() * 3 / 5;
        relBFrame.setLayoutParams(params);
    }

    /**
     * Copies every header field from the current qa; it is called after each detail, answer or
     * praise result, so it must stay safe to run repeatedly.
     */
    private void updateView() {
        if (qa == null) {
            return;
        }
        ImageLoader.loadImageView(this, qa.creatorAvatar, askerAvatar);
        askerNick.setText(qa.creatorNickname);
        askerDate.setText(TimeUtil.getQAListDisplayTime(qa.createTime));
        qaStatus.setText(qa.getStatusString());
        qaContent.setText(qa.description);
        qaCategory.setText(qa.type);
        qaPrice.setText(qa.getPriceString());
        qaListenCount.setText("" + qa.listenCount);
        qaCommentCount.setText("" + qa.commentCount);
        qaPrasiedCount.setText("" + qa.praiseCount);
        // The praise checkbox shows the server's state, not the user's local tap, so the checked
        // state is always rewritten from qa.
        qaPrasiedCount.setChecked(qa.isPraised());
        if (qa.isAnswered()) {
            qaStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            qaStatus.setTextColor(getResources().getColor(R.color.text_dark));
        }
        // The picture slot is hidden when the entry has no image URL and shown once one is
        // present.
        if (StringUtil.isNullOrEmpty(qa.imageUrl)) {
            qaImage.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageView(this, qa.imageUrl, qaImage);
            qaImage.setVisibility(View.VISIBLE);
        }
        // Once the entry is answered the answer button is hidden and the answerer's block is
        // filled; any exception in this part is printed and the rest of the header stays as
        // already set.
        try {
            if (qa.isAnswered()) {
                answer.setVisibility(View.GONE);
                answerContainer.setVisibility(View.VISIBLE);
                ImageLoader.loadImageView(this, qa.doctorAvatar, answerAvatar);
                answerNick.setText(qa.doctorNickname);
                answerVoiceView.setDuration(qa.duration);
                answerDate.setText(TimeUtil.getQAListDisplayTime(qa.answerTime));
            } else {
                answerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    /**
     * Opens the share picker and maps its index to a share platform: 0 is Wechat, 1 is
     * WechatMoments, 2 is QQ and 3 is SinaWeibo.
     */
    @Override
    public void onTitleRightClicked() {
        new BaseDialog().showShareDialog(this, new BaseDialog.OnShareItemSelected() {
            @Override
            public void onShareItemSelected(int type) {
                String shareName = "";
                if (type == 1) {
                    shareName = WechatMoments.NAME;
                } else if (type == 0) {
                    shareName = Wechat.NAME;
                } else if (type == 3) {
                    shareName = SinaWeibo.NAME;
                } else if (type == 2) {
                    shareName = QQ.NAME;
                }
                // Any other index leaves the name empty and nothing is shared.
                if (StringUtil.isNullOrEmpty(shareName)) {
                    return;
                }
                // On a successful share by a logged-in user, today's task record for that user is
                // loaded so the reward is granted only once per day.
                ShareUtil.getInstance().shareQA(qa, shareName, new ShareUtil.IShareCallback() {
                    @Override
                    public void onShareFinished(boolean success, String name, String message) {
                        showToast(success ? "分享成功" : message);
                        if (success && InitManager.getInstance().getUser() != null) {
                            //第一次分享问答增加生米
                            TaskDBRecord record = DBManager.getInstance().getTaskRecord(
                                    Integer.parseInt(InitManager.getInstance().getUserId()),
                                    com.zalbera.devlibrary.util.TimeUtil.getCurrentDate());
                            // Counts this share and clamps it at one: the first share moves 0 to 1
                            // and calls sharePoint, a second moves 1 to 2, is clamped back to 1
                            // and does not call it.
                            record.shareQACount++;
                            if (record.shareQACount > 1) {
                                //限制计次
                                record.shareQACount = 1;
                            } else {
                                presenter.sharePoint("" + qaId);
                            }
                            // The record is written back in both branches so the clamped count
                            // persists.
                            DBManager.getInstance().updateTaskRecord(record);
                        }
                    }
                });
            }
        });
    }

    /**
     * Routes header clicks by view id; most actions first send a visitor without a user to login,
     * and a user without a token to mobile binding.
     */
    @Override
    public void onClick(View v) {
        // Nothing is clickable until the detail has loaded, since every branch reads fields of qa.
        if (qa == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.qa_image:
                ArrayList<String> images = new ArrayList<>();
                images.add(qa.imageUrl);
                PhotoPreviewActivity.start(this, images, 0);
                break;
            // Opening the answerer's profile needs login and a bound mobile, while the asker's
            // profile just below opens for anyone.
            case R.id.qa_answer_avatar:
                //行家个人主页
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(this);
                } else {
                    ExpertProfileActivity.start(this, "" + qa.doctorId);
                }
                break;
            case R.id.qa_asker_avatar:
                //用户个人信息
                ProfileActivity.start(this, "" + qa.creatorId);
                break;
            // Toggles the input area; on opening it makes sure the switcher shows the
            // press-to-speak view and then checks recording permission, whose denial hides the
            // area again.
            case R.id.comment_answer:
                //回答则切换到语音
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(this);
                } else {
                    // A second tap on the same button closes the area that the first tap opened.
                    if (qaInputContainer.getVisibility() == View.VISIBLE) {
                        qaInputContainer.setVisibility(View.GONE);
                    } else {
                        qaInputContainer.setVisibility(View.VISIBLE);
                        if (viewswitcher.getCurrentView() != pressToSpeak) {
                            viewswitcher.showNext();
                        }
                        presenter.checkAudioPermission(this);
                    }
                }
                break;
            // Same toggle as the answer button, but it flips the switcher back to the text editor
            // when the voice view is showing.
            case R.id.comment_write:
                //文字评论
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(this);
                } else {
                    if (qaInputContainer.getVisibility() == View.VISIBLE) {
                        qaInputContainer.setVisibility(View.GONE);
                    } else {
                        qaInputContainer.setVisibility(View.VISIBLE);
                        if (viewswitcher.getCurrentView() == pressToSpeak) {
                            viewswitcher.showPrevious();
                        }
                    }
                }
                break;
            // Plays the answer audio; without a prior payment, the asker or answerer fetches the
            // URL at no cost, and anyone else must confirm a deduction of listenScore first.
            case R.id.qa_answer_voice_view:
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(this);
                } else {
                    //是否支付，回答者自己播放和问题提问者播放不扣米
                    if (qa.isPay == 0) {
                        //先支付再播放
                        if (InitManager.getInstance().getUserId().equals("" + qa.creatorId) ||        //提问者
                                InitManager.getInstance().getUserId().equals("" + qa.doctorId)) {     //回答者
                            //不用支付,请求服务器获取url
                            showProgressDialog("请稍候...", false);
                            // The presenter fetches the audio URL, and onAnswerVoiceGet then marks
                            // the entry as paid and starts playback.
                            presenter.getQAAnswerVoice("" + qaId);
                        } else {
                            //需要支付
                            new BaseDialog().showConfirmCancelAlert(this,
                                    "播放此回答需要扣除" + qa.listenScore + "粒花生米,是否继续?", "继续", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showProgressDialog("请稍候...", false);
                                            presenter.getQAAnswerVoice("" + qaId);
                                        }
                                    }, null);
                        }
                    } else {
                        // Already paid but no stored URL: the URL is fetched again; with a URL the
                        // same view toggles between playing and stopped.
                        Log.d(TAG, "already pay " + qa.audioUrl);
                        if (StringUtil.isNullOrEmpty(qa.audioUrl)) {
                            //服务器上音频为空，异常
                            showProgressDialog("请稍候...", false);
                            presenter.getQAAnswerVoice("" + qaId);
                        } else {
                            //已支付过则播放或暂停
                            if (answerVoiceView.isPlaying()) {
                                answerVoiceView.stopPlay();
                            } else {
                                answerVoiceView.play(qa.audioUrl);
                            }
                        }

                    }
                }
                break;
            // A CheckBox toggles itself on click, so its text and checked state are first reset to
            // the server values; they change only when onPraiseSuccess redraws the header.
            case R.id.qa_prasied_count:
                qaPrasiedCount.setText("" + qa.praiseCount);
                qaPrasiedCount.setChecked(qa.isPraised());
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(this);
                } else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(this);
                } else {
                    // Requested only for a user with a token; the others are sent to login or
                    // binding and the checkbox keeps its old state.
                    presenter.praiseQA("" + qaId);
                }
                break;
        }
    }

    /**
     * Back closes an open input area first and consumes the key; only when the area is gone does
     * back leave the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && qaInputContainer.getVisibility() != View.GONE) {
            qaInputContainer.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands every touch on the press-to-speak view to the recorder, which decides when recording
     * starts and ends and reports the finished file through the callback.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return voiceRecorder.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                onVoiceRecordFinished(voiceFilePath, voiceTimeLength);
            }
        });
    }

    /**
     * Uploads the recorded file with its length; onAudioUploadFinished continues the chain.
     */
    private void onVoiceRecordFinished(String voiceFilePath, int voiceTimeLength) {
        showProgressDialog("请稍候...", false);
        presenter.uploadCommentVoice(voiceFilePath, voiceTimeLength);
    }

    /**
     * Second step of a voice answer: on a successful upload the returned full URL and duration are
     * sent as the answer, and onSendAnswerFinished ends the chain.
     */
    @Override
    public void onAudioUploadFinished(boolean success, String message, UploadConf conf) {
        dismissProgressDialog();
        if (success) {
            // The dialog is shown again because it was dismissed at the top of this callback and a
            // second request now starts.
            showProgressDialog("请稍候...", false);
            //发送语音到服务器
            presenter.sendAnswer(conf.getResultFullUrl(), conf.duration, "" + qaId);
        } else {
            showToast(message);
        }
    }

    /**
     * Shared failure path for presenter requests; it always closes the progress dialog, and a
     * toast is shown only when the error code is not an API exception.
     */
    @Override
    public void onRequestFailed(String errorCode, String message) {
        dismissProgressDialog();
        if (!ApiException.isApiException(errorCode)) {
            showToast(message);
        }
    }

    /**
     * After a sent comment the area closes, the header count rises by one locally, the editor is
     * cleared, a list refresh is triggered and the keyboard is hidden; a failure leaves the typed
     * text in place.
     */
    @Override
    public void onSendCommentFinished(boolean success, String message, QAComment comment) {
        dismissProgressDialog();
        if (success) {
            qaInputContainer.setVisibility(View.GONE);
            qa.commentCount++;
            qaCommentCount.setText("" + qa.commentCount);
            normalEdit.setText("");
            recycler.onRefresh();
            hideSoftKeyboard();
        }
    }

    /**
     * Both recycler indicators are stopped first so a failed or empty page never leaves a spinner
     * running.
     */
    @Override
    public void onGetCommentFinished(boolean success, String message, List<QAComment> list) {
        recycler.stopLoadMore();
        recycler.stopRefresh();
        if (success) {
            // Page 1 replaces the list, even when it comes back empty; later pages are appended.
            if (pageNo == 1) {
                comments.clear();
            }
            if (list != null && !list.isEmpty()) {
                comments.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // Load more stays on only for a full page: with pageSize 5, a page of 5 keeps it on
            // and a page of 3 turns it off.
            recycler.enableLoadMore(list == null || list.size() < pageSize ? false : true);
        } else {
            // A failed request turns load more off, so the user has to pull to refresh to fetch
            // again.
            recycler.enableLoadMore(false);
        }
    }

    /**
     * The detail is the core of the screen, so a failure shows the message and closes the
     * activity.
     */
    @Override
    public void onGetQADetailFinished(boolean success, String message, QA qa) {
        dismissProgressDialog();
        if (success) {
            this.qa = qa;
            updateView();
        } else {
            showToast("获取问答详情失败 " + message);
            finish();
        }
    }

    @Override
    public void onSendAnswerFinished(boolean success, String message, QA qa) {
        dismissProgressDialog();
        // The input area closes on both success and failure; on success the returned entry
        // replaces qa and the header switches to the answered layout.
        qaInputContainer.setVisibility(View.GONE);
        if (success) {
            this.qa = qa;
            updateView();
        }
    }

    @Override
    public void onAudioPermissionGranted() {

    }

    /**
     * Recording cannot work without the permission, so confirming the alert hides the input area.
     */
    @Override
    public void onAudioPermissionDenied() {
        new BaseDialog().showConfirmAlert(this, "您无法使用录音功能，请到系统设置中打开录音和文件权限后使用", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qaInputContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the fetched URL and marks the entry as paid, so later taps on the voice view play or
     * stop without another request.
     */
    @Override
    public void onAnswerVoiceGet(String url) {
        Log.d(TAG, "onAnswerVoiceGet " + url);
        dismissProgressDialog();
        qa.audioUrl = url;
        qa.isPay = 1;
        answerVoiceView.play(qa.audioUrl);
    }

    /**
     * The returned entry replaces qa, so the praise count and checked state come from the server.
     */
    @Override
    public void onPraiseSuccess(QA qa) {
        this.qa = qa;
        updateView();
    }

    @Override
    public void onSharePointSuccess(String point) {
        showToast(point);
    }

    /**
     * Shows the related block only when the result succeeded, is non-null and hasEmpty() is false;
     * otherwise the whole block is hidden.
     */
    @Override
    public void onQARelGet(boolean success, final QaRel rel, String message) {
        if (success && rel != null && !rel.hasEmpty()) {
            relContainer.setVisibility(View.VISIBLE);
            // Old listeners are cleared first so a link absent from this result does not keep a
            // target from an earlier one.
            relPre.setOnClickListener(null);
            relNext.setOnClickListener(null);
            relPartner.setOnClickListener(null);
            initRelBanners(rel.goodsList);
            // Previous and next links open another instance of this screen, and only when their id
            // is positive.
            if (rel.preUrl != null && rel.preUrl.id > 0) {
                relPre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QADetailActivity.start(QADetailActivity.this, rel.preUrl.id);
                    }
                });
            }
            if (rel.nextUrl != null && rel.nextUrl.id > 0) {
                relNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QADetailActivity.start(QADetailActivity.this, rel.nextUrl.id);
                    }
                });
            }
            // The partner link is wired only when a URL is present, and opens it in the in-app web
            // view.
            if (!StringUtil.isNullOrEmpty(rel.hhrUrl)) {
                relPartner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.start(QADetailActivity.this, rel.hhrUrl, "花生好孕优选梦想合伙人", "");
                    }
                });
            }
            // The related questions list is rebuilt only when it has items; otherwise the rows
            // already in the container stay.
            if (rel.qaRel != null && !rel.qaRel.isEmpty()) {
                initRelQas(rel.qaRel);
            }
        } else {
            relContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shrinks the banner frame to one pixel instead of hiding it, and fixRelBannerSize restores
     * the full height when banners arrive.
     */
    private void fakeHideRelBanner() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relBFrame.getLayoutParams();
        params.height = 1;
        relBFrame.setLayoutParams(params);
    }

    /**
     * Replaces the related question rows with one text row per entry, each opening this screen for
     * that entry's id.
     */
    private void initRelQas(List<QA> qas) {
        if (qas == null || qas.isEmpty()) {
            return;
        }
        relQaContainer.removeAllViews();
        int count = qas.size();
        for (int i = 0; i < count; i++) {
            // Final local copy so each row's click listener keeps its own entry rather than the
            // outer qa field.
            final QA qa = qas.get(i);
            View view = getLayoutInflater().inflate(R.layout.layout_rel_item, null);
            TextView relText = view.findViewById(R.id.rel_text);
            relText.setText(qa.description);
            relText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QADetailActivity.start(QADetailActivity.this, qa.id);
                }
            });
            relQaContainer.addView(view);
        }
    }

    /**
     * Rebuilds the banner pages and their indicator dots from the ad list on the UI thread; an
     * empty or null list collapses the frame instead.
     */
    private void initRelBanners(final List<Ad> objs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (objs == null || objs.isEmpty()) {
                    fakeHideRelBanner();
                    return;
                }
                // Restores the 5:3 height in case an earlier empty result had collapsed the frame
                // to one pixel.
                fixRelBannerSize();

                if (relViews == null) {
                    relViews = new ArrayList<>();
                }
                // Pages and dots are cleared together so the dot at each index stays matched to
                // the page at that index.
                relViews.clear();
                relBRadiogroup.removeAllViews();

                int count = objs.size();
                // One dimension sets the dot's width, height and the gap after it.
                int radioSize = getResources().getDimensionPixelSize(R.dimen.ad_radio_size);

                for (int i = 0; i < count; i++) {
                    final Ad ad = objs.get(i);
                    View view = getLayoutInflater().inflate(R.layout.layout_ad, null);
                    ImageView image = view.findViewById(R.id.ad_image);
                    ImageLoader.loadImageView(QADetailActivity.this, ad.imgUrl, image);

                    relViews.add(view);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Chooses how an ad opens by substring of its URL: "jd.com" goes to
                            // the Kepler web view service, "taobao" to the Baichuan trade SDK, and
                            // anything else to the in-app web view with the ad's name and image.
                            if (ad.htmlUrl.contains("jd.com")) {
                                try {
                                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(
                                            QADetailActivity.this,
                                            ad.htmlUrl,
                                            keplerAttachParameter,
                                            null,
                                            0,
                                            new OpenSchemeCallback() {
                                                @Override
                                                public void callback(String s) {
                                                    android.util.Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + s);
                                                }
                                            });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (ad.htmlUrl.contains("taobao")) {
                                // 提供淘宝打开方式，Schema协议，默认是Native方式打开页面。
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                // Asks for the native app first, and on failure falls back to an
                                // H5 page as set just below.
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");
                                // 唤起手淘失败时的返回地址
                                alibcShowParams.setBackUrl("alisdk://");
                                // 手淘唤起失败，采用降级方式。
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                                // 百川淘客参数配置
                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                                // Taoke ad zone and extra parameters that travel with the trade
                                // request.
                                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                                alibcTaokeParams.setExtraParams(new HashMap<>());
                                alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                                alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
                                HashMap<String, String> trackParams = new HashMap<>();

                                // 监听接口AlibcTradeCallback可以实时获取交易的状态
                                AlibcTrade.openByUrl(QADetailActivity.this, "", ad.htmlUrl, null,
                                        new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                                //交易成功回调
                                                AlibcLogger.i("AlibcTradeResult", "request success");
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                //交易失败回调
                                                AlibcLogger.e("AlibcTradeResult", "code=" + code + ", msg=" + msg);
                                                // Only failure code -1 is shown to the user; other
                                                // failures are only logged.
                                                if(code == -1){
                                                    Toast.makeText(QADetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });


                            } else {
                                WebViewActivity.start(QADetailActivity.this, ad.htmlUrl, ad.name, ad.imgUrl);
                            }
                        }
                    });

                    // Each page gets a round indicator whose look comes from the selector
                    // background, with the default radio mark made transparent.
                    RadioButton radioButton = new RadioButton(QADetailActivity.this);
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_ad_radiobutton));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(radioSize, radioSize);
                    // Every dot except the last gets a right margin of one dot size, so three dots
                    // take five dot widths in total.
                    if (i != count - 1) {
                        layoutParams.rightMargin = radioSize;
                    }
                    relBRadiogroup.addView(radioButton, layoutParams);
                }
                ((RadioButton) relBRadiogroup.getChildAt(0)).setChecked(true);
                // The first dot is checked just before this, matching page 0, and later page
                // changes move the check through onPageSelected.
                relBAdapter = new MyViewPagerAdapter(relViews);
                relBViewpager.setAdapter(relBAdapter);
                relBViewpager.setOnPageChangeListener(QADetailActivity.this);
            }
        });
    }

    @Override
    public void onTitleClicked() {

    }

    /**
     * Pull refresh restarts paging at page 1 so onGetCommentFinished replaces the list instead of
     * appending.
     */
    @Override
    public void onPullRefresh() {
        pageNo = 1;
        presenter.getCommentList("" + qaId, pageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, and onGetCommentFinished appends the
        // result.
        pageNo++;
        presenter.getCommentList("" + qaId, pageNo, pageSize);
    }

    /**
     * Only the IME send action submits a comment and is consumed; every other action keeps the
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d(TAG, "actionId: " + actionId);
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            //发出操作
            sendComment();
            return true;
        }
        return false;
    }

    /**
     * Sends the trimmed editor text; blank or whitespace-only input shows a prompt and makes no
     * request.
     */
    private void sendComment() {
        String content = normalEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入要发送的内容");
            return;
        }
        showProgressDialog("请稍候...", false);
        presenter.sendComment(content, "" + qaId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checks the dot at the selected page's index; this relies on the dots having been added in
     * the same order as the pages.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) relBRadiogroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
