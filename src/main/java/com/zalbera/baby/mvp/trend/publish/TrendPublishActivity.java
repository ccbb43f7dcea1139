/*
 * Lets a user write a moment in a rich text editor, attach uploaded pictures and submit it with a
 * chosen type. The album button asks the presenter for permissions. The picked file is compressed
 * and uploaded by the presenter, and each finished upload puts the image URL into the editor and
 * into photos. The editor's text-change callback keeps content current. The title's right button
 * checks the type and text length, then submits content together with the URLs still present in
 * it. A successful send raises the day's task count, capped at 3, and closes the screen.
 */
package com.zalbera.baby.mvp.trend.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class TrendPublishActivity extends BBSBaseActivity implements TrendPublishContract.View,
        View.OnClickListener, RichEditor.OnTextChangeListener, TitleLayout.OnTitleClickListener {

    private static final String TAG = "TrendPublishActivity";


    @BindView(R.id.title)
    TitleLayout title;


    @BindView(R.id.publish_type)
    TextView publishType;

    @BindView(R.id.publish_edit_text)
    RichEditor editor;


    @BindView(R.id.publish_album)
    LinearLayout publishAlbum;


    private TrendPublishContract.Presenter presenter;
    /**
     * Today's task record for the logged-in user. It stays null when nobody was logged in at
     * creation, and then sent moments are not counted.
     */
    private TaskDBRecord record;
    /**
     * Every uploaded picture in upload order. Entries stay even after the image is deleted from
     * the editor, which is why submission filters them against content.
     */
    private List<Photo> photos;
    /**
     * The latest editor HTML, replaced on every text change. It starts empty, so submitting before
     * typing is rejected.
     */
    public String content = "";


    /**
     * Starts the screen with no extras and expects no result back.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, TrendPublishActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_publish);
        // Binding must happen before initViews, which uses the bound view fields.
        ButterKnife.bind(this);


        initViews();
        presenter = new TrendPublishPresenter(this, this);

        // The record is looked up by the user id parsed as an int and by today's date. parseInt
        // throws if the stored id is not numeric.
        if (InitManager.getInstance().getUser() != null) {
            record = DBManager.getInstance()
                            .getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()),
                                            TimeUtil.getCurrentDate());
        }
    }

    private void initViews() {

        title.setOnTitleClickedListener(this);
        title.setTitle("发布动态");
        title.setTitleRightText("提交");
        title.setTitleRightVisibility(true);

        editor.setEditorFontColor(getResources().getColor(R.color.text_dark));
        editor.setFontSize(14);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("请添加文字和图片，字数不超过200个.");
        editor.setOnTextChangeListener(this);
        editor.loadCSS("file:///android_asset/img.css");

        publishType.setOnClickListener(this);
        publishAlbum.setOnClickListener(this);
        // photos starts empty each time the activity is created and is not restored from saved
        // state, so it holds only uploads made by this instance.
        photos = new ArrayList<>();
    }

    @Override
    public void onPicturePermissionGranted() {
        // The picker's answer comes back through onActivityResult.
        PhotoPickerActivity.startForResult(this, 1, true, 0,
                        new ImageConfig());
    }

    @Override
    public void onPicturePermissionDenied() {

    }

    @Override
    public void onPictureUploadFinished(boolean succeed, String errorMsg, UploadConf conf) {
        // Closes the progress dialog that onPickPhotoResult opened, whatever the outcome.
        dismissProgressDialog();
        if (succeed) {
            insertImageWhenUploaded(conf);
        } else {
            showToast("图片上传失败: " + errorMsg);
        }

    }

    @Override
    public void onSendMomentSuccess(BBSMoment moment) {
        dismissProgressDialog();
        showToast("发送成功");
        // Counts this moment toward today's task and clamps the count at 3, so a record already at
        // 3 stays at 3.
        if (record != null) {
            record.sendMomentCount++;
            if (record.sendMomentCount > 3) {
                record.sendMomentCount = 3;
            }
            DBManager.getInstance().updateTaskRecord(record);
        }
        // The screen closes only on success; on failure the draft stays so the user can retry.
        finish();
    }

    @Override
    public void onSendMomentFailed(String errMsg) {
        dismissProgressDialog();
        showToast("发送失败 " + errMsg);
    }


    /**
     * The photo is recorded before insertion so getFixedPictureUrlCollections can later find its
     * URL in the editor HTML. The editor is focused first if it is not already.
     */
    private void insertImageWhenUploaded(UploadConf conf) {


        Photo photo = new Photo();
        photo.path = conf.localPath;
        photo.url = conf.getResultFullUrl();
        photos.add(photo);

        Log.d(TAG,
                        "insert image when uploaded b " + conf.getResultFullUrl());
        if (!editor.isFocused()) {
            editor.focusEditor();
        }
        editor.insertImage(conf.getResultFullUrl(), conf.bucketName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                    Intent data) {
        // A cancelled or failed pick is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // Only the first returned path is uploaded, even if more than one came back.
                List<String> selected = data.getStringArrayListExtra("select_result");
                onPickPhotoResult(selected.get(0));
                break;
        }

    }

    private void onPickPhotoResult(String photoPath) {
        // The dialog cannot be cancelled and stays up until onPictureUploadFinished dismisses it.
        showProgressDialog("请稍后...", false);
        presenter.compressAndUploadPicture(photoPath);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.publish_album:
                // The picker opens only when the presenter later calls onPicturePermissionGranted.
                presenter.checkPicturePermission(this);
                break;
            case R.id.publish_type:
                // The chosen text is shown in publishType, and submission reads it back as the
                // moment's type.
                new BaseDialog().showListDialog(this, "请选择类型", TagUtil.getTypeList(),
                                new BaseDialog.OnListItemSelectedListener() {

                                    @Override
                                    public void onListItemSelected(String str) {
                                        publishType.setText(str);
                                    }
                                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onTextChange(String text) {
        // Keeps the raw editor HTML, tags included; length checks strip the tags later.
        content = text;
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

        Log.d(TAG, "content:\n" + content);

        // Checks run in order: type, then non-empty content, then text length. The first check
        // that fails shows a toast and stops the submit.
        String type = publishType.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(type)) {
            showToast("请选择动态类型");
            return;
        }

        if (StringUtil.isNullOrEmpty(content)) {
            showToast("请填写动态内容");
            return;
        }

        Log.d(TAG, "content length: " + content.length());
        // Removes everything from each '<' to the next '>', so only visible text counts toward the
        // 200 limit. For example, '<b>hi</b>' measures 2, and an inserted image tag adds nothing.
        String textWithoutTag = content.replaceAll("<[.[^>]]*>", "");
        Log.d(TAG, "content length: " + textWithoutTag.length());
        if (textWithoutTag.length() > 200) {
            showToast("字数超过200啦！");
            return;
        }

        // 移除不在内容中的图片
        String fixedPicCollections = getFixedPictureUrlCollections();

        // The dialog stays up until onSendMomentSuccess or onSendMomentFailed dismisses it.
        showProgressDialog("请稍候...", false);
        presenter.submitMoment(content, type, fixedPicCollections);
    }


    /**
     * Joins, with commas, the uploaded URLs that still appear in content, keeping upload order.
     * For example, photos a, b and c with b deleted from the editor give "a,c". With no photos
     * left the result is an empty string, and a URL uploaded twice appears twice.
     */
    private String getFixedPictureUrlCollections() {
        if (photos == null || photos.isEmpty()) {
            return "";
        }
        int count = photos.size();
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < count; index++) {
            Photo photo = photos.get(index);
            if (content.contains(photo.url)) {
                buffer.append(photo.url);
                buffer.append(",");
            }
        }
        String fixedPicCollections = buffer.toString();
        // Removes the single trailing comma the loop leaves after the last URL.
        if (fixedPicCollections.endsWith(",")) {
            fixedPicCollections = fixedPicCollections.substring(0,
                            fixedPicCollections.length() - 1);
        }
        Log.d(TAG, "fixedPicCollections: " + fixedPicCollections);
        return fixedPicCollections;
    }
}
