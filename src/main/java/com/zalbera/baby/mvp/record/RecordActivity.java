/*
 * Shows a titled grid of record categories. After the layout is bound, initViews creates an empty
 * category list shared with RecordCategoryGridAdapter. test then fills that list from TestUtils
 * and refreshes the grid. The title's back button closes the screen.
 */
package com.zalbera.baby.mvp.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.model.RecordCategory;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.test.TestUtils;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :
 * 诊疗记录 调理记录
 */
public class RecordActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener,
        AdapterView.OnItemClickListener {

    @BindView(R.id.title)
    TitleLayout title;

    @BindView(R.id.record_category)
    GridView recordCategory;

    /**
     * This is the same list instance the adapter reads, so add to it and call notifyDataSetChanged
     * rather than replacing it, or the grid keeps showing the old list.
     */
    List<RecordCategory> categories;
    RecordCategoryGridAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordActivity.class));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Must come after setContentView because binding looks up the title and grid in the
        // inflated layout, and initViews relies on both being set.
        ButterKnife.bind(this);
        initViews();

        // Runs after initViews because it fills categories and refreshes adapter, and both are
        // created there.
        test();
    }

    private void initViews() {
        title.setTitle("诊疗记录");
        title.setOnTitleClickedListener(this);

        categories = new ArrayList<>();
        adapter = new RecordCategoryGridAdapter(this, categories);
        recordCategory.setAdapter(adapter);

        recordCategory.setOnItemClickListener(this);
    }

    private void test() {
        categories.addAll(TestUtils.getTestRecordCategories());
        adapter.notifyDataSetChanged();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
