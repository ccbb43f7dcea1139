/*
 * Lets the user edit their profile (avatar, nickname, gender, age, province, signature, status and
 * tags), fills the form from the User passed in the intent, and sends the edited values to
 * ProfileEditPresenter when the title's right button is pressed. The activity is the presenter's
 * view: it calls methods such as checkPermission, compressAndUploadPhoto, updateUserInfo, wxAuth
 * and bindWeixin, and the presenter answers through the ProfileEditContract.View callbacks. A new
 * avatar goes through a permission check, the photo picker, the system crop and an upload, and
 * only the uploaded UploadConf is used on save; without one the original avatar URL is kept.
 * Province, status id and the crop file are fields shared between the dialogs, the activity
 * results and the save step.
 */
package com.zalbera.baby.mvp.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.AuthrizeInfo;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.UStatus;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.subscribe.TagSubscribeActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.AppUtil;
import com.zalbera.baby.widget.citypicker.CityParseHelper;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.picker.ImageConfig;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 用户个人信息编辑页
 */
public class ProfileEditActivity extends BaseMvpActivity implements View.OnClickListener, TitleLayout.OnTitleClickListener, ProfileEditContract.View {

    @BindView(R.id.title)
    TitleLayout title;

    @BindView(R.id.profile_edit_avatar_container)
    LinearLayout avatarContainer;
    @BindView(R.id.profile_edit_avatar)
    CircleImageView avatar;

    @BindView(R.id.profile_edit_nick)
    EditText nick;

    @BindView(R.id.profile_edit_gender)
    TextView gender;
    @BindView(R.id.profile_edit_gender_container)
    LinearLayout genderContainer;

    @BindView(R.id.profile_edit_mobile)
    TextView mobile;
    @BindView(R.id.profile_edit_mobile_container)
    LinearLayout mobileContainer;

    @BindView(R.id.profile_edit_weixin)
    TextView weixin;
    @BindView(R.id.profile_edit_weixin_container)
    LinearLayout weixinContainer;

    @BindView(R.id.profile_edit_age)
    EditText age;
    @BindView(R.id.profile_edit_area)
    TextView area;

    @BindView(R.id.profile_edit_sign)
    EditText sign;

    @BindView(R.id.profile_edit_partner_id)
    TextView partnerId;

    @BindView(R.id.profile_edit_ustatus)
    TextView ustatus;

    @BindView(R.id.profile_edit_tags)
    TextView profileEditTags;

    @BindView(R.id.profile_logout)
    TextView profileLogout;

    private ProfileEditPresenter presenter;

    private static final String TAG = "ProfileEditActivity";

    private User user;

    /**
     * Set only by a successful upload in onPictureUploadFinished; while it is null, the save keeps
     * user.avatar.
     */
    private UploadConf avatarConfig;
    /**
     * Province that is sent on save: it starts from user.province and is replaced by the area
     * dialog, and the saved value comes from this field, not from the area TextView.
     */
    private String province = "";
    /**
     * Status id that is sent on save; the status dialog stores UStatus.id here and puts only the
     * label into the ustatus view.
     */
    private int ustatusValue = 0;

    /**
     * Output target for the crop step, created fresh with a timestamped name in startCrop and
     * checked in onActivityResult when the crop returns.
     */
    private File cropTmpFile;

    /**
     * True only when the screen is opened through startForResult, which makes onUpdateInfoSuccess
     * report RESULT_OK before finishing.
     */
    private boolean requestResult = false;

    /**
     * Opens the editor with the user to show; onCreate reads the same "user" and "requestResult"
     * keys, and after a successful save the caller's onActivityResult gets
     * REQUEST_CODE_PROFILE_EDIT with RESULT_OK.
     */
    public static void startForResult(Activity activity, User user)
    {
        Intent intent = new Intent(activity, ProfileEditActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("requestResult", true);
        activity.startActivityForResult(intent, AppConfig.RequestResult.REQUEST_CODE_PROFILE_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        // Binding must follow setContentView so that the view lookups find the inflated layout.
        ButterKnife.bind(this);

        user = (User) getIntent().getSerializableExtra("user");
        requestResult = getIntent().getBooleanExtra("requestResult", false);

        // Every later step reads fields of user, so without it the screen closes at once and no
        // presenter is created.
        if(user == null)
        {
            Log.w(TAG, "need params finished...");
            finish();
            return;
        }

        presenter = new ProfileEditPresenter(this, this);

        initializeView();
        bintDefaultData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        // presenter is not created when the activity finished early for missing params
        if(presenter != null)
            presenter.onDestory();
        super.onDestroy();
    }

    /**
     * Wires only the title and the listeners; the title's right text "保存" is the save action,
     * which reaches updataUserInfo through onTitleRightClicked.
     */
    private void initializeView()
    {
        title.setTitle("设置");
        title.setOnTitleClickedListener(this);
        title.setTitleRightText("保存");
        title.setTitleRightVisibility(true);
        title.setTitleRightTextColor(getResources().getColor(R.color.colorPrimary));

        profileLogout.setOnClickListener(this);
        avatarContainer.setOnClickListener(this);
        genderContainer.setOnClickListener(this);
        mobileContainer.setOnClickListener(this);
        weixinContainer.setOnClickListener(this);
        partnerId.setOnClickListener(this);

        area.setOnClickListener(this);
        ustatus.setOnClickListener(this);

        profileEditTags.setOnClickListener(this);
    }

    /**
     * Copies the passed User into the form and seeds province and ustatusValue, so saving without
     * edits sends back the loaded values.
     */
    private void bintDefaultData()
    {
        if(! StringUtil.isNullOrEmpty(user.avatar))
        {
            ImageLoader.getInstance().loadImageView(this, user.avatar, avatar);
        }

        nick.setText(user.nickname);
        sign.setText(user.sign);

        // Any gender other than "1" shows 女, and updataUserInfo maps the label back, so for
        // example "2" is saved as "0".
        gender.setText(user.gender.equals("1") ? "男" : "女");

        if(StringUtil.isNullOrEmpty(user.mobile))
        {
            mobile.setText("未绑定");
        }
        else
            mobile.setText(user.mobile);

        age.setText("" + user.age);
        province = user.province;
        area.setText(user.province);

        profileEditTags.setText(getTagDisplayLabel());

        // Weixin counts as bound only when openid is non-empty and StringUtil.isMobileNumbric
        // rejects it; the click handler uses the same test to decide whether to start
        // authorization.
        if(! StringUtil.isNullOrEmpty(user.openid))
        {
            if(StringUtil.isMobileNumbric(user.openid))
            {
                weixin.setText("未绑定");
            }
            else
            {
                weixin.setText("已绑定");
            }
        }
        else
        {
            weixin.setText("未绑定");
        }

        // With no wdUserid the label invites the user to join and a click opens the join page;
        // once an id is set, it is shown and clicks on it do nothing.
        if(StringUtil.isNullOrEmpty(user.wdUserid)) {
            partnerId.setText("立即加入");
        } else {
            partnerId.setText(user.wdUserid);
        }
        ustatusValue = user.userStatus;
        // An id that has no label shows a prompt instead, but ustatusValue still holds the loaded
        // id and is saved unchanged.
        String ustatusValueById = AppUtil.getUStatusValueById(ustatusValue);
        if(StringUtil.isNullOrEmpty(ustatusValueById))
        {
            ustatus.setText("选择备孕状态");
        }
        else
            ustatus.setText(ustatusValueById);
    }

    /**
     * Builds the tag summary from the tags held by InitManager, not from the user: no tags give
     * "", one tag gives its name, and three tags whose first is "A" give "A 等3个标签".
     */
    private String getTagDisplayLabel()
    {
        if(InitManager.getInstance().getTags() == null || InitManager.getInstance().getTags().isEmpty())
        {
            return "";
        }
        else
        {
            if(InitManager.getInstance().getTags().size() == 1)
                return ((PTag) InitManager.getInstance().getTags().get(0)).name;
            else
                return ((PTag) InitManager.getInstance().getTags().get(0)).name + " 等" + InitManager.getInstance().getTags().size() + "个标签";
        }
    }

    /**
     * Validates the form and passes it to the presenter; the outcome arrives in
     * onUpdateInfoSuccess or onRequestFailed, and both dismiss the progress dialog shown here.
     */
    private void updataUserInfo()
    {
        String mNick = nick.getText().toString().trim();
        String mSign = sign.getText().toString().trim();

        // The nickname is trimmed first, so a nickname made only of spaces counts as empty.
        if(TextUtils.isEmpty(mNick))
        {
            showToast("请输入昵称");
            return;
        }

        // Input that cannot be parsed leaves 0, so "abc", "0" and "-3" are all rejected, while
        // "25" is sent as 25.
        int ageStr = 0;
        try {
            ageStr = Integer.parseInt(age.getText().toString().trim());
        }
        catch (NumberFormatException e){}
        if(ageStr <= 0)
        {
            showToast("您输入的年龄不合法");
            return;
        }

        // Gender is sent back as "1" for 男 and "0" otherwise, read from the label that the sex
        // dialog or bintDefaultData set.
        String sexValue = gender.getText().toString().equals("男") ? "1" : "0";
        String avatatUrl = avatarConfig == null ? user.avatar : avatarConfig.getResultFullUrl();
        
        showProgressDialog("正在保存...", false);
        presenter.updateUserInfo(avatatUrl, mNick, sexValue, mSign, ageStr, province, ustatusValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.profile_edit_area:
                pickArea();
                break;

            // Starts the avatar chain: the presenter answers with onPermissionGranted, which opens
            // the picker, or with onPermissionDenied.
            case R.id.profile_edit_avatar_container:
                // pick avatar
                presenter.checkPermission(this);
                break;

            case R.id.profile_edit_gender_container:
                // choose sex
                new BaseDialog().showSexDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view carries the choice as an Integer tag; 1 means 男 and any
                        // other value means 女.
                        int choose = (Integer) v.getTag();
                        if(choose == 1)
                            gender.setText("男");
                        else
                            gender.setText("女");
                    }
                });
                break;

            case R.id.profile_edit_weixin_container:
                // bind weixin
                if(StringUtil.isNullOrEmpty(user.openid) || StringUtil.isMobileNumbric(user.openid))
                {
                    // The dialog stays up through onAuthSuccess and is dismissed only by
                    // onBindWeixinSuccess or onRequestFailed; when the account already counts as
                    // bound, the click does nothing.
                    showProgressDialog("请稍候...", false);
                    presenter.wxAuth();
                }
                break;

            case R.id.profile_edit_ustatus:
                pickUStatus();
                break;

            case R.id.profile_logout:
                InitManager.getInstance().logout(this);
                break;

            case R.id.profile_edit_partner_id:
                // join partner
                if(StringUtil.isNullOrEmpty(user.wdUserid))
                    WebViewActivity.start(this, HttpConfig.PARTNER_JOIN_URL, "加入合伙人", "");
                break;

            case R.id.profile_edit_tags:
                pickTags();
                break;
        }
    }

    private void pickTags()
    {
        // The tag screen returns under REQUEST_CODE_SUBSCRIBE, where the label is rebuilt from
        // InitManager.
        TagSubscribeActivity.startForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK, so cancelled picks, crops and tag edits change nothing, and
        // data is read only after this check.
        if(resultCode != -1)
        {
            return;
        }

        switch (requestCode)
        {
            case 2:
                // select images
                List<String> resultList = data.getStringArrayListExtra("select_result");
                Log.d(TAG, "resultList: " + (resultList == null ? "null" : "result list: " + resultList.size()));

                // Only the first selected path is cropped.
                if(resultList != null && !resultList.isEmpty()) {
                    startCrop(resultList.get(0));
                }

                break;

            // 263 is the request code startCrop uses. The cropper writes into cropTmpFile through
            // the "output" extra, so a missing or empty file means nothing was saved.
            case AppConfig.RequestResult.REQUEST_CODE_CROP:
                if(cropTmpFile == null || !cropTmpFile.exists() || cropTmpFile.length() == 0)
                {
                    showToast("裁剪图片失败");
                    return;
                }

                showProgressDialog("正在上传...", false);
                // The upload outcome returns in onPictureUploadFinished, which dismisses this
                // dialog.
                presenter.compressAndUploadPhoto(cropTmpFile.getAbsolutePath());
                break;

            case AppConfig.RequestResult.REQUEST_CODE_SUBSCRIBE:
                // The summary is read again from InitManager; the returned intent is not used.
                profileEditTags.setText(getTagDisplayLabel());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to onPreBack, the same path as the title's back button, so
        // unsaved edits are dropped and no result is set, leaving the caller with RESULT_CANCELED.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onPreBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleBackClicked() {
        onPreBack();
    }

    @Override
    public void onTitleRightClicked() {
        updataUserInfo();
    }

    private void onPreBack()
    {
        finish();
    }

    private void startCrop(String path)
    {
        Log.d(TAG, "startCrop path: " + path);

        // Deleting and then recreating the file leaves an empty file for the cropper to write
        // into, and onActivityResult treats a zero length as a failed crop.
        cropTmpFile = new File(AppConfig.CacheConfig.APP_IMAGE_DIR + System.currentTimeMillis() + "croped.jpg");
        if(cropTmpFile.exists())
            cropTmpFile.delete();
        try {
            cropTmpFile.createNewFile();
        } catch (IOException e) {
            showToast("创建临时文件失败,请确保存储空间未满并且以授予医考宝典写文件的权限");
            return;
        }

        File file = new File(path);
        // The authority is the package name, so a FileProvider must be declared with that
        // authority and must cover the picked path; the read grant lets the crop app open the URI.
        Uri imageUri = FileProvider.getUriForFile(this, this.getPackageName(), file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // The output goes to cropTmpFile as a file URI and return-data is false, so the image
        // comes back through the file rather than in the result intent.
        intent.putExtra("output", Uri.fromFile(cropTmpFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, AppConfig.RequestResult.REQUEST_CODE_CROP);
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions)
    {
        // The picker's selection comes back to onActivityResult, which passes the first path to
        // startCrop.
        PhotoPickerActivity.startForResult(this, 1, true, 0, new ImageConfig());
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions)
    {
        showToast("您需要在设置中打开文件读取权限才能选择头像");
    }

    /**
     * Ends the upload started after a crop; on success avatarConfig is kept for the next save and
     * the preview shows the local file from config.localPath.
     */
    @Override
    public void onPictureUploadFinished(boolean isSuccess, String message, UploadConf config)
    {
        dismissProgressDialog();

        if(isSuccess)
        {
            avatarConfig = config;
            ImageLoader.getInstance().loadImageView(this, config.localPath, avatar);
        }
        else
            showToast("头像上传失败 " + message);
    }

    /**
     * Only callers that used startForResult receive RESULT_OK; in either case the screen closes.
     */
    @Override
    public void onUpdateInfoSuccess()
    {
        dismissProgressDialog();
        if(requestResult)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
            finish();
    }

    @Override
    public void onRequestFailed(String code, String message)
    {
        dismissProgressDialog();
        showToast(message);
    }

    /**
     * Second step of binding: the authorization fields go to bindWeixin with expireIn turned into
     * a string, while the progress dialog from onClick stays open.
     */
    @Override
    public void onAuthSuccess(AuthrizeInfo authrizeInfo)
    {
        presenter.bindWeixin(authrizeInfo.openId, authrizeInfo.accessToken, "" + authrizeInfo.expireIn, authrizeInfo.unionid);
    }

    @Override
    public void onBindWeixinSuccess()
    {
        dismissProgressDialog();
        showToast("绑定成功");
        weixin.setText("已绑定");
    }

    private void pickArea()
    {
        hideSoftKeyboard();

        // City data is parsed again each time the dialog opens, and initData must run before
        // getProvinces.
        CityParseHelper parseHelper = new CityParseHelper();
        parseHelper.initData(this);
        List<String> provinceList = parseHelper.getProvinces();

        new BaseDialog().showListDialog(this, "请选择地区", provinceList, new BaseDialog.OnListItemSelectedListener() {
            @Override
            public void onListItemSelected(String s)
            {
                Log.d(TAG, "on province get: " + s + "|");
                // The selection is trimmed before it becomes the province that gets saved.
                province = s.trim();
                area.setText(province);
            }
        });
    }

    private void pickUStatus()
    {
        hideSoftKeyboard();

        new BaseDialog().showUStatusDialog(this, "选择孕育状态", new BaseDialog.OnUStatusSelectedListener() {
            @Override
            public void onUStatusSelected(UStatus u)
            {
                Log.d(TAG, "onUStatusSelected: " + u.value + "|");
                // The id is what updataUserInfo sends; the label is only for display.
                ustatusValue = u.id;
                ustatus.setText(u.value);
            }
        });
    }
}
