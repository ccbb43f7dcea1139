/*
 * Lets a signed-in user compose a forum post with a type, a title and a rich-text body with inline
 * images, then submit it. The album button asks the presenter for permissions. The picked image
 * goes to the presenter for compression and upload, and each finished upload is recorded in photos
 * and inserted into the editor. The editor pushes its text into content on every change.
 * Submitting validates type, title and a minimum length, gathers the image URLs still present in
 * content, and hands everything to the presenter. On success, today's task record counter is
 * bumped and the screen closes.
 */
package com.zalbera.baby.mvp.bbs.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.Photo;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.bbs.BBSBaseActivity;
import com.zalbera.baby.util.TagUtil;
import com.zalbera.devlibrary.picker.ImageConfig;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class BBSPublishActivity extends BBSBaseActivity implements BBSPublishContract.View,
        View.OnClickListener,
        RichEditor.OnTextChangeListener,
        TitleLayout.OnTitleClickListener{

    private static final String TAG = "BBSPublishActivity";

    @BindView(R.id.title) TitleLayout title;
    @BindView(R.id.publish_type) TextView publishType;
    @BindView(R.id.publish_title) EditText publishTitle;
    @BindView(R.id.publish_edit_text) RichEditor editor;
    @BindView(R.id.publish_album) LinearLayout publishAlbum;

    /**
     * Holds the latest editor text, replaced wholesale on every change; it is what gets validated
     * and submitted, and it is where image URLs are searched for.
     */
    public String content = "";
    /**
     * Holds every image uploaded during this screen's life, in upload order; an entry stays even
     * if its image is later deleted from the text, which is why submission filters the list
     * against content.
     */
    private List<Photo> photos;
    /**
     * Holds today's task record for the current user, or null when no user was signed in at
     * creation; on success the counter is only updated when this is non-null.
     */
    private TaskDBRecord record;

    private BBSPublishContract.Presenter presenter;


    public static void start(Context context) {
        Intent i = new Intent(context, BBSPublishActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_publish);
        ButterKnife.bind(this);

        initViews();

        // The presenter receives this activity both as its view callback target and as the
        // Activity used for permission requests and lifecycle binding.
        presenter = new BBSPublishPresenter(this, this);

        if (InitManager.getInstance().getUser() != null) {
            // Loads the record keyed by the user id parsed as an int and by today's date.
            record = DBManager.getInstance().getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()), TimeUtil.getCurrentDate());
        }
    }

    private void initViews() {
        title.setOnTitleClickedListener(this);
        title.setTitle("发布内容");
        title.setTitleRightText("提交");
        title.setTitleRightVisibility(true);

        editor.setEditorFontColor(getResources().getColor(R.color.text_dark));
        editor.setFontSize(14);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("请添加文字和图片，字数至少300个");
        editor.setOnTextChangeListener(this);
        editor.loadCSS("file:///android_asset/img.css");

        publishType.setOnClickListener(this);
        publishAlbum.setOnClickListener(this);

        photos = new ArrayList<>();

    }


    /**
     * Called by the presenter once camera and storage permissions are held; it opens the photo
     * picker, whose result comes back through onActivityResult.
     */
    @Override
    public void onPicturePermissionGranted() {
        PhotoPickerActivity.startForResult(BBSPublishActivity.this,
                1,
                true,
                0,
                new ImageConfig());
    }


    @Override
    public void onPicturePermissionDenied() {

    }

    /**
     * Ends the progress dialog shown in onPickPhotoResult; on success the image goes into the
     * editor, otherwise only a toast is shown and nothing is added to photos.
     */
    @Override
    public void onPictureUploadFinished(boolean success, String errorMsg, UploadConf conf) {
        dismissProgressDialog();
        if(success) {
            insertImageWhenUploaded(conf);
        } else {
            showToast("图片上传失败: " + errorMsg);
        }
    }


    @Override
    public void onSendMomentSuccess(BBSMoment moment) {
        dismissProgressDialog();
        showToast("发送成功");

        // 更新数据库中本日的发布动态计数
        if (record != null) {
            // The counter is capped at 3: a record already at 3 goes to 4 and is clamped back to
            // 3, so further posts on the same day do not raise it.
            record.sendMomentCount++;
            if (record.sendMomentCount > 3) {
                record.sendMomentCount = 3;
            }

            DBManager.getInstance().updateTaskRecord(record);
        }

        finish();
    }

    @Override
    public void onSendMomentFailed(String message) {
        dismissProgressDialog();
        showToast("发送失败 " + message);
    }

    /**
     * 图片上传到服务器之后，在编辑器中插入图片
     */
    private void insertImageWhenUploaded(UploadConf conf) {
        // The local path and full URL are kept so submission can later check whether this image is
        // still in the body.
        Photo photo = new Photo();
        photo.path = conf.localPath;
        photo.url = conf.getResultFullUrl();
        photos.add(photo);

        Log.d(TAG, "insert image when uploaded b " + conf.getResultFullUrl());
        // The editor is focused first so the insertion goes into the editor even when focus has
        // moved elsewhere, such as the title field.
        if (!editor.isFocused()) {
            editor.focusEditor();
        }

        // The bucket name is passed as RichEditor's second insertImage argument, the image's alt
        // text.
        editor.insertImage(conf.getResultFullUrl(), conf.bucketName);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Cancelled pickers are ignored; only request code 2 is handled, and it takes just the
        // first selected path, so only one image is uploaded per result.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 2:
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                String selectedPicturePath = pathList.get(0);
                onPickPhotoResult(selectedPicturePath);
                break;

        }
    }

    // 从相册选取图片返回结果
    private void onPickPhotoResult(String path) {
        // The non-cancelable dialog stays up until onPictureUploadFinished dismisses it.
        showProgressDialog("请稍后...", false);
        presenter.compressAndUploadPicture(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_type:
                BaseDialog dialog = new BaseDialog();
                // The chosen type is written into the publishType text view, which is where
                // submission later reads it from.
                dialog.showListDialog(this, "请选择类型", TagUtil.getTypeList(), new BaseDialog.OnListItemSelectedListener() {
                    @Override
                    public void onListItemSelected(String value) {
                        publishType.setText(value);
                    }
                });
                break;

            case R.id.publish_album:
                presenter.checkPicturePermission(this);
                break;
        }
    }

    /**
     * Submission reads this field rather than the editor, so it sees the last text the editor
     * reported.
     */
    @Override
    public void onTextChange(String text) {
        this.content = text;
    }


    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    /**
     * Validates in order the type, the title, a non-empty body and the body length, stopping with
     * a toast at the first failure; only when all checks pass does it show progress and submit.
     */
    @Override
    public void onTitleRightClicked() {
        Log.d(TAG, "content:\n" + content);

        // 检测文章类别
        String type = this.publishType.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(type)) {
            showToast("请选择内容类型");
            return;
        }

        // 检测内容标题
        String momentTitle = this.publishTitle.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(momentTitle)) {
            showToast("请输入内容标题");
            return;
        }

        // 检测文章内容
        if (StringUtil.isNullOrEmpty(content)) {
            showToast("请填写内容内容");
            return;
        }

        // Length counts every character of the reported editor text, so 299 characters are
        // rejected and 300 are accepted.
        int size = content.length();
        if (size < 300) {
            showToast("内容字数不能少于300个！");
            return;
        }

        // The picture list is built from content at submit time, after all validation has passed.
        String fixedPictureUrlCollections = getFixedPictureUrlCollections();
        showProgressDialog("请稍候...", false);
        presenter.submitMoment(momentTitle, content, type, fixedPictureUrlCollections);
    }

    /**
     * 收集正文中仍包含的图片地址，以逗号分隔
     */
    private String getFixedPictureUrlCollections() {
        // Returns an empty string when nothing was uploaded.
        if (photos == null || photos.isEmpty()) return "";

        int size = photos.size();
        StringBuffer collections = new StringBuffer();
        for (int i = 0; i < size; i++) {
            Photo pic = photos.get(i);
            // Only URLs still found in the body are kept, so images removed from the text after
            // upload are not sent.
            if(content.contains(pic.url)) {
                collections.append(pic.url);
                collections.append(",");
            }
        }

        String urlCollections = collections.toString();
        // Drops the trailing comma: with URLs a and b both present, the buffer holds "a,b," and
        // the result is "a,b"; if none match, the result is empty.
        if (urlCollections.endsWith(",") ) {
            urlCollections = urlCollections.substring(0, urlCollections.length() - 1);
        }

        Log.d(TAG, "fixedPicCollections: " + urlCollections);

        return urlCollections;
    }

}
