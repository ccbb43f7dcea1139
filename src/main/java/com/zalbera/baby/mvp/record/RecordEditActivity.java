/*
 * Lets the user write a new record of type TYPE_ZHENLIAO or TYPE_TIAOLI: pick a type from a
 * dialog, enter text, and attach up to ten photos in a grid that ends with an "add" placeholder
 * while there is room. Submitting validates the fields and has RecordEditPresenter compress and
 * upload the photos. Successful uploads are collected in successConfigs, failures can be retried,
 * and the record is finally submitted with the uploaded URLs joined by commas. Opening the picker
 * first goes through a permission check in the presenter, which answers through
 * onPermissionGranted.
 */
package com.zalbera.baby.mvp.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.model.Photo;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.AddPhotoGridAdapter;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.util.AppUtil;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.picker.ImageConfig;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.picker.PhotoPreviewActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class RecordEditActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener,
        AddPhotoGridAdapter.OnPhotoDeleteListener, AdapterView.OnItemClickListener,
        RecordEditContract.View, View.OnClickListener {

    private static final String TAG = "RecordEditActivity";
    /**
     * Cap on attached photos. The "add" placeholder is appended only while fewer than this many
     * are attached, so the list holds at most this many items.
     */
    private static final int MAX_PHOTO_NUM = 10;

    public static final int TYPE_ZHENLIAO = 0;
    public static final int TYPE_TIAOLI = 1;

    @BindView(R.id.title)
    TitleLayout title;

    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.record_time)
    TextView recordTime;

    @BindView(R.id.record_type_value)
    TextView recordTypeValue;

    @BindView(R.id.record_type)
    LinearLayout recordType;

    @BindView(R.id.record_edit)
    EditText recordEdit;

    @BindView(R.id.record_photo_grid)
    UnScrollGridView photoGrid;

    private AddPhotoGridAdapter adapter;

    /**
     * Keeps real photos first, followed by at most one Photo whose url is "add", which always sits
     * last. The grid positions and getPreviewList rely on this order.
     */
    private List<Photo> photos;

    private RecordEditPresenter presenter;

    /**
     * Selects the title and the type list the selector shows, and is sent with the record on
     * submit.
     */
    private int type = TYPE_ZHENLIAO;

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, RecordEditActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit);
        ButterKnife.bind(this);

        // A missing extra falls back to TYPE_ZHENLIAO.
        type = getIntent().getIntExtra("type", TYPE_ZHENLIAO);

        presenter = new RecordEditPresenter(this, this);
        initialViews();
    }

    private void initialViews() {
        title.setTitle(type == TYPE_ZHENLIAO ? "诊疗记录" : "调理记录");
        title.setOnTitleClickedListener(this);

        recordTime.setText("记录时间: " + TimeUtil.getCurrentDate());

        submit.setOnClickListener(this);
        recordType.setOnClickListener(this);

        // Starts with only the placeholder, so the first tap on the grid leads to the permission
        // check and the picker.
        photos = new ArrayList<>();
        Photo photo = new Photo();
        photo.url = "add";
        photos.add(photo);
        adapter = new AddPhotoGridAdapter(RecordEditActivity.this, photos);
        adapter.setOnPhotoDeleteListener(this);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(this);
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
    public void onPhotoDelete(int position) {
        photos.remove(position);
        // Re-adds the placeholder only when the list had been full without one. With 10 photos,
        // deleting one leaves 9 with a real photo last, so "add" is appended. With 8 photos plus
        // "add", deleting leaves 7 plus "add" and nothing is added.
        if (photos.size() == MAX_PHOTO_NUM - 1 && !photos.get(photos.size() - 1).url.equals("add")) {
            Photo photo = new Photo();
            photo.url = "add";
            photos.add(photo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder starts the picker path and any other cell opens a preview. Because the
        // placeholder is always last, a photo's grid position matches its index in the preview
        // list.
        Photo p = (Photo) adapter.getItem(position);
        if (p.url.equals("add")) {
            // 选择图片之前检查权限
            presenter.checkPermissionBeforeSelectPhoto(this);
        } else {
            Log.d(TAG, "on preview photos " + position);
            PhotoPreviewActivity.start(this, getPreviewList(), position);
        }
    }

    private ArrayList<String> getPreviewList() {
        ArrayList<String> previewList = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (!TextUtils.isEmpty(photos.get(i).url)) {
                if (!photos.get(i).url.equals("add")) {
                    previewList.add(photos.get(i).url);
                }
            } else {
                if (!TextUtils.isEmpty(photos.get(i).path)) {
                    previewList.add(photos.get(i).path);
                }
            }
        }
        Log.d(TAG, "getPreviewList photos " + " size " + previewList.size());
        return previewList;
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissionList) {

    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissionList) {
        int photoAddedSize = photos.size();
        // Counts real photos by excluding a trailing placeholder. For example, 3 photos plus "add"
        // gives a count of 3, so the picker may return up to 7 more; 10 photos give 0.
        int count = photos.get(photos.size() - 1).url.equals("add") ? photoAddedSize - 1 : photoAddedSize;

        PhotoPickerActivity.startForResult(this, MAX_PHOTO_NUM - count, true, 1, new ImageConfig());
    }

    @Override
    public void onPictureUploadFinished(List<UploadConf> confList) {
        dismissProgressDialog();
        // Splits the results into failures and successes. Successes accumulate in successConfigs,
        // which checkParamsBeforeSubmit must already have created. The list is not cleared on a
        // retry, so URLs from earlier rounds stay included.
        final List<UploadConf> failedList = new ArrayList<>();
        for (int i = 0; i < confList.size(); i++) {
            if (!confList.get(i).uploadSuccess) {
                failedList.add(confList.get(i));
            } else {
                successConfigs.add(confList.get(i));
            }
        }
        // Posts the dialog and the final submit through runOnUiThread so they run on the UI thread
        // whatever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failedList == null || failedList.isEmpty()) {
                    submitAfterPhotoUploaded();
                } else {
                    new BaseDialog().showConfirmCancelAlert(RecordEditActivity.this,
                            "" + failedList.size() + "张图片上传失败，是否重新上传?", "重传", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressDialog("正在重传...", false);
                                    // Hands only the failed entries back to the presenter to
                                    // upload again.
                                    presenter.reUpload(failedList);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling still submits the record, using only the photos
                                    // that did upload.
                                    submitAfterPhotoUploaded();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onSubmitRecordSuccess() {
        dismissProgressDialog();
        showToast("提交成功");
        finish();
    }

    @Override
    public void onRequestFailed(String msg) {
        dismissProgressDialog();
        showToast("提交失败 " + msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Reads only results with request code 2; the selected paths arrive under the
        // "select_result" key.
        if (requestCode == 2) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            onPickPhotoResult(paths);
        }
    }

    private void onPickPhotoResult(ArrayList<String> pickedPaths) {
        Log.d(TAG, "onPickPhotoResult _photos.size: " + (pickedPaths == null ? "null" :
                ("size:" + pickedPaths.size())));
        if (pickedPaths == null || pickedPaths.isEmpty()) {
            return;
        }
        // Removes the placeholder so new photos go after the existing ones; it is added back below
        // if room remains.
        if (photos.get(photos.size() - 1).url.equals("add")) {
            photos.remove(photos.size() - 1);
        }
        for (int i = 0; i < pickedPaths.size(); i++) {
            Photo p = new Photo();
            p.path = pickedPaths.get(i);
            // An empty url makes getPreviewList, and therefore the upload, use the local path
            // instead.
            p.url = "";
            photos.add(p);
        }
        // Example: 8 photos plus "add" with 4 picked gives 12, which is cut to the first 10, so no
        // placeholder follows. Picking 1 instead gives 9, and the placeholder returns.
        if (photos.size() > MAX_PHOTO_NUM) {
            photos.subList(MAX_PHOTO_NUM, photos.size()).clear();
        }
        if (photos.size() < MAX_PHOTO_NUM) {
            Photo p = new Photo();
            p.url = "add";
            photos.add(p);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                checkParamsBeforeSubmit();
                break;

            case R.id.record_type:
                new BaseDialog().showListDialog(this, "请选择类型", type == TYPE_ZHENLIAO ? AppUtil.getZhenliaoTypeList() :
                                AppUtil.getTiaoliTypeList(),
                        new BaseDialog.OnListItemSelectedListener() {
                            @Override
                            public void onListItemSelected(String selectedItem) {
                                // This text is what checkParamsBeforeSubmit later reads as the
                                // record type.
                                recordTypeValue.setText(selectedItem);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Checks the type and then the text, each with a toast and an early return. A non-empty photo
     * list then goes through upload, which continues in onPictureUploadFinished and then
     * submitAfterPhotoUploaded.
     */
    private void checkParamsBeforeSubmit() {
        String recordType = recordTypeValue.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(recordType)) {
            showToast("请选择记录类型");
            return;
        }
        String recordComment = recordEdit.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(recordComment)) {
            showToast("请输入记录内容");
            return;
        }
        if (photos != null && !photos.isEmpty()) {
            showProgressDialog("图片上传中...", false);
            if (successConfigs == null) {
                successConfigs = new ArrayList<>();
            }
            // Cleared before each new upload so results from an earlier submit attempt are not
            // reused.
            successConfigs.clear();
            // Uploads the url-or-path list from getPreviewList, which leaves out the placeholder.
            presenter.compressAndUploadPicture(getPreviewList());
        } else {
            submitRecord(recordType, recordComment, "");
        }
    }

    private void submitRecord(String recordType, String recordComment, String recordPics) {
        showProgressDialog("正在提交...", false);
        presenter.submitRecord(type, recordType, recordComment, recordPics);
    }

    /**
     * Filled only by onPictureUploadFinished and read by submitAfterPhotoUploaded. It stays null
     * until the first submit that has photos.
     */
    private List<UploadConf> successConfigs;

    /**
     * 上传图片成功之后 再提交诊断记录
     */
    private void submitAfterPhotoUploaded() {
        Log.d(TAG, "submitAfterPhotoUploaded");

        String recordType = recordTypeValue.getText().toString().trim();
        String recordComment = recordEdit.getText().toString().trim();

        StringBuffer sb = new StringBuffer();
        // Two successes give "u1,u2", the comma-separated form that RecordDisplayActivity splits
        // apart. With no successes the string is empty.
        for (int i = 0; i < successConfigs.size(); i++) {
            sb.append(successConfigs.get(i).getResultFullUrl());
            // 多张图片之间用英文逗号相隔
            if (i != successConfigs.size() - 1) {
                sb.append(",");
            }
        }
        submitRecord(recordType, recordComment, sb.toString());
    }
}
