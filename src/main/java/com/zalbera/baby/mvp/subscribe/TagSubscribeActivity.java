/*
 * Tag subscription screen that loads all tags through TagSubscribePresenter and shows them as
 * checkboxes through TagSubscribeAdapter. The subscribe button is enabled only while at least one
 * tag is checked. Tapping it sends the checked tags and shows a progress dialog until
 * onSubscribeResult closes it. In force mode the back arrow is hidden and the back key only shows
 * a toast, so the screen closes only after a successful subscription or a failed load. When
 * started for a result, it returns RESULT_OK on success.
 */
package com.zalbera.baby.mvp.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.model.PTag;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签订阅界面
 * 强制订阅模式下必须选择标签后才能离开
 */

public class TagSubscribeActivity extends BaseActivity implements TagSubscribeContract.View, TagSubscribeAdapter.onItemCheckChangedListener, View.OnClickListener, TitleLayout.OnTitleClickListener {

    private static final String TAG = "TagSubscribeActivity";
    /**
     * Passed to startActivityForResult, so the calling activity receives it back in
     * onActivityResult.
     */
    private static final int SUBSCRIBE_REQUEST_CODE = 265;

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;
    @BindView(R.id.subscribe)
    TextView subscribe;


    private TagSubscribePresenter presenter;
    private TagSubscribeAdapter adapter; //标签订阅适配器
    /**
     * This list is passed to the adapter in initView; onTagsGet fills it and then calls
     * notifyDataChanged.
     */
    private List<PTag> tags; //所有的标签
    private boolean forceSubscribe = false; //强制订阅
    private boolean requestResult = false; //需要返回订阅结果


    public static void start(Context context,boolean force) {
        Intent starter = new Intent(context, TagSubscribeActivity.class);
        // A screen opened through start never sets a result, even on success.
        starter.putExtra("force",force);
        context.startActivity(starter);
    }

    public static void startForResult(Activity activity){
        Intent starter = new Intent(activity,TagSubscribeActivity.class);
        // Force mode stays off on this path, so the user can still back out.
        starter.putExtra("requestResult",true);
        activity.startActivityForResult(starter,SUBSCRIBE_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_subscribe);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Read before the title is set up, because it decides whether the back arrow shows.
        forceSubscribe = getIntent().getBooleanExtra("force",false);
        requestResult = getIntent().getBooleanExtra("requestResult",false);
        title.setTitleBackVisibility(!forceSubscribe);
        title.setTitle("标签订阅");
        title.setOnTitleClickedListener(this);
        // The presenter, list and adapter are created here, before initData requests the tags, so
        // the callback has somewhere to put them.
        presenter = new TagSubscribePresenter(this,this);
        tags = new ArrayList<>();
        adapter = new TagSubscribeAdapter(this,tags);
        tagLayout.setAdapter(adapter);
        adapter.setListener(this);
        subscribe.setOnClickListener(this);
    }

    private void initData() {
        presenter.getTags();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches consume the back key; outside force mode it simply finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forceSubscribe) {
                // 当强制订阅模式下屏蔽返回按键
                showForceSubscribeToast();
                return true;
            }else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showForceSubscribeToast() {
        showToast("请先选择您要订阅的标签");
    }

    @Override
    public void onTagsGet(boolean success,List<PTag> tags,String msg) {
        if (success){
            // A successful but empty reply is handled like a failure, and the screen closes even
            // in force mode.
            if (tags== null || tags.isEmpty()){
                Log.e(TAG,"failed to get tag list,empty result ");
                showToast("获取标签失败 ");
                finish();
                return;
            }
            this.tags.addAll(tags);
            adapter.notifyDataChanged();
            // Tags may arrive already marked with status 1, so the button state is set from the
            // data rather than left disabled.
            if (adapter.hasCheckedItem()) {
                subscribe.setEnabled(true);
            }else {
                subscribe.setEnabled(false);
            }
        }else{
            Log.e(TAG,"failed to get tag list "+msg);
            showToast("获取标签失败 "+msg);
            finish();
        }
    }

    @Override
    public void onSubscribeResult(boolean success, String msg) {
        // Closes the dialog opened in doSubscribe on both outcomes.
        dismissProgressDialog();
        if (success){
            // Only callers that used startForResult get RESULT_OK. On failure the screen stays
            // open so the user can retry.
            if (requestResult){
                setResult(Activity.RESULT_OK);
            }
            finish();
        }else {
            showToast("订阅失败,请稍候重试");
        }
    }

    @Override
    public void onItemCheckChanged() {
        // The adapter calls this on every checkbox toggle, which keeps the button enabled exactly
        // while some tag is checked.
        if (adapter.hasCheckedItem()){
            subscribe.setEnabled(true);
        }else {
            subscribe.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe:
                doSubscribe();
                break;
        }
    }

    private void doSubscribe() {
        List<PTag> list = adapter.getCheckedList();
        Log.d(TAG, "doSubscribe "+list.size());
        // Stops before any dialog or request starts when nothing is selected.
        if (list == null || list.isEmpty()){
            showToast("请先选择订阅标签");
            return;
        }
        // The dialog stays up until onSubscribeResult dismisses it.
        showProgressDialog("",false);
        presenter.subscribeTags(list);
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
