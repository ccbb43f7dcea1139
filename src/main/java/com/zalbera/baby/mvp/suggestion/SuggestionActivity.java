/*
 * Shows a simple screen with a title bar whose text is set in code and whose back button closes
 * the activity. Callers open it through start. onCreate must set the content view before
 * ButterKnife binds the title field.
 */
package com.zalbera.baby.mvp.suggestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

/**
 * 好孕建议
 */

public class SuggestionActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener {
    @BindView(R.id.title)
    TitleLayout title;

    public static void start(Context context) {
        Intent intent = new Intent(context, SuggestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // Binding must come after setContentView, since title is looked up in the inflated layout;
        // initViews would otherwise hit a null field.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title.setTitle("好孕建议");
        title.setOnTitleClickedListener(this);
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
}
