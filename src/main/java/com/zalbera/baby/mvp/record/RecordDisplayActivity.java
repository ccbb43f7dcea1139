/*
 * Shows one saved Record read from the launching intent: its time, type and text, plus a photo
 * grid built from its comma-separated image URLs. Tapping a photo opens PhotoPreviewActivity on
 * the URL list, starting at the tapped position. The grid gets an adapter and a click listener
 * only when the record has image URLs, so photos stays null otherwise.
 */
package com.zalbera.baby.mvp.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.model.Photo;
import com.zalbera.baby.model.Record;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.PhotoGridAdapter;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.picker.PhotoPreviewActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class RecordDisplayActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = RecordDisplayActivity.class.getSimpleName();

    @BindView(R.id.title)
    TitleLayout title;

    @BindView(R.id.record_time)
    TextView recordTime;

    @BindView(R.id.record_type_value)
    TextView recordTypeValue;

    @BindView(R.id.record_edit)
    TextView recordEdit;

    @BindView(R.id.record_photo_grid)
    UnScrollGridView photoGrid;

    private PhotoGridAdapter adapter;

    private List<Photo> photos;

    private Record record;

    /**
     * Stores the record under the "record" key, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, Record record) {
        context.startActivity(new Intent(context, RecordDisplayActivity.class)
                .putExtra("record", record));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_display);
        ButterKnife.bind(this);

        // This is null if the screen was started without the extra, and initialViews dereferences
        // it at once, so callers need to go through start.
        record = (Record) getIntent().getSerializableExtra("record");

        initialViews();
    }

    private void initialViews() {
        title.setTitle("记录");
        title.setOnTitleClickedListener(this);

        recordTime.setText("记录时间: " + TimeUtil.getDisplayTimeMillis(record.createTime));
        recordTypeValue.setText(record.type);
        recordEdit.setText(record.desc);

        if (!StringUtil.isNullOrEmpty(record.imgUrl)) {
            // Built before the adapter because both the adapter and getPreviewList use this same
            // list.
            photos = getPhotos();
            adapter = new PhotoGridAdapter(RecordDisplayActivity.this, photos);
            photoGrid.setAdapter(adapter);
            photoGrid.setOnItemClickListener(this);
        }
    }

    private List<Photo> getPhotos() {
        List<Photo> photoList = new ArrayList<>();
        // Splits on commas, the separator RecordEditActivity uses to join uploaded URLs. For
        // example, "a,b" gives two Photos with urls a and b and no path.
        String[] urls = record.imgUrl.split(",");
        for (String url : urls) {
            Photo photo = new Photo();
            photo.url = url;
            photoList.add(photo);
        }
        return photoList;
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

    /**
     * 查看图片
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is passed as the start index into the list that getPreviewList builds.
        PhotoPreviewActivity.start(this, getPreviewList(), position);
    }

    private ArrayList<String> getPreviewList() {
        ArrayList<String> previewList = new ArrayList<>();
        // A photo with a url uses it unless it is the "add" placeholder. A photo without a url
        // falls back to its path, and one with neither is skipped.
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
}
