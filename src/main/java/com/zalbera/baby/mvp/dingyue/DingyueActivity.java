/*
 * Shows a dialog-sized screen where the user picks tags to subscribe to, across three flow
 * layouts: hot, recommended and already subscribed. On creation it sizes the window, binds the
 * views, builds one adapter over each of three lists, records that it was shown, and asks the
 * presenter for all tags. The presenter's callbacks refill the lists in place, and tapping a tag
 * moves it between lists locally. Pressing subscribe joins the subscribed list into one string and
 * sends it, and the screen closes on success.
 */
package com.zalbera.baby.mvp.dingyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.R;
import com.zalbera.baby.model.MyTag;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DingyueActivity extends Activity implements View.OnClickListener, DingyueTagAdapter.OnitemClickedListener, DingyueContract.View {

    @BindView(R.id.tag_hot)
    TagFlowLayout tagHotLayout;
    @BindView(R.id.tag_recommend)
    TagFlowLayout tagRecommendLayout;
    @BindView(R.id.tag_subscribed)
    TagFlowLayout tagAlreadyLayout;
    @BindView(R.id.subscribe)
    TextView subscribe;
    @BindView(R.id.dingyue_close)
    ImageView close;
    @BindView(R.id.dingyue_refresh)
    TextView refresh;

    private DingyueTagAdapter hotAdapter;
    private DingyueTagAdapter rmdAdapter;
    private DingyueTagAdapter subscribeAdapter;
    private List<String> tagsHot;
    private List<String> tagsRecommend;
    private List<String> tagsSubscribe;
    private DingyuePresenter presenter;
    int screenWidth;
    int screenHeight;

    public static void start(Context context) {
        Intent starter = new Intent(context, DingyueActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels is read first because the window size below is taken as a fraction
        // of it.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        // For example, a 1080×1920 screen gives a 972×1536 window (90% width, 80% height), centred
        // by the gravity set above.
        lp.width = (int) (screenWidth * 0.9);
        lp.height = (int) (screenHeight * 0.8);
        win.setAttributes(lp);
        setContentView(R.layout.activity_dingyue);
        // Views must be bound before initView, which calls setters on the bound fields.
        ButterKnife.bind(this);
        initView();
        // The presenter is made after initView and before loadData, because its callbacks fill
        // adapters that must already exist.
        presenter = new DingyuePresenter(this, this);

        //保存本次弹出的时间
        savePref();
        loadData();
    }

    private void savePref() {
        // Stores the time this screen was last shown, in epoch milliseconds.
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_LAST_DINGYUE_POP, System.currentTimeMillis());
        //每个月弹出的次数
        String key = "monthlyDingyueCountKey_" + TimeUtil.getCurrentDate();
        int value = PrefUtil.getIntDefaultZero(key);
        // The stored count for that key goes up by one each time the screen opens.
        PrefUtil.saveInt(key, value + 1);
    }

    private void initView() {
        refresh.setOnClickListener(this);
        close.setOnClickListener(this);

        subscribe.setOnClickListener(this);

        tagsHot = new ArrayList<>();
        tagsRecommend = new ArrayList<>();
        tagsSubscribe = new ArrayList<>();
        // Each adapter wraps the list object created just above, so all later updates change these
        // same lists and then call notifyDataChanged rather than assigning new lists.
        hotAdapter = new DingyueTagAdapter(this, DingyueTagAdapter.SET_HOT, tagsHot);
        rmdAdapter = new DingyueTagAdapter(this, DingyueTagAdapter.SET_RECOMMEND, tagsRecommend);
        subscribeAdapter = new DingyueTagAdapter(this, DingyueTagAdapter.SET_SUBSCRIBED, tagsSubscribe);

        tagHotLayout.setAdapter(hotAdapter);
        tagRecommendLayout.setAdapter(rmdAdapter);
        tagAlreadyLayout.setAdapter(subscribeAdapter);
        hotAdapter.setListener(this);
        rmdAdapter.setListener(this);
        subscribeAdapter.setListener(this);

        subscribe.setOnClickListener(this);
    }

    private void loadData() {
        // Only the combined request runs at startup; hot tags alone are fetched again only when
        // refresh is tapped.
        presenter.getRecommendTags();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dingyue_refresh:
                //刷新热门订阅
                presenter.getHotTags();
                break;
            case R.id.dingyue_close:
                finish();
                break;
            case R.id.subscribe:
                subscribe();
                break;
        }
    }

    @Override
    public void OnitemClicked(int setType, int position) {
        // The position is an index into the list named by setType, as reported by the adapter that
        // drew the tapped tag.
        switch (setType) {
            case DingyueTagAdapter.SET_HOT:
                //从热门列表移除，并添加到已订阅列表
                String s = tagsHot.remove(position);
                // Example: hot [A, B, C] with B tapped at position 1 becomes [A, C], and B is
                // appended to the end of the subscribed list.
                tagsSubscribe.add(s);
                hotAdapter.notifyDataChanged();
                subscribeAdapter.notifyDataChanged();
                break;
            case DingyueTagAdapter.SET_RECOMMEND:
                //从推荐列表移除，不添加到已订阅列表
                tagsRecommend.remove(position);
                rmdAdapter.notifyDataChanged();
                break;
            case DingyueTagAdapter.SET_SUBSCRIBED:
                //从已订阅列表中移除
                tagsSubscribe.remove(position);
                subscribeAdapter.notifyDataChanged();
                break;
        }
    }

    @Override
    public void onHotTagsGet(boolean success, List<String> tags, String msg) {
        if (success && tags != null) {
            // An empty successful result leaves the current hot tags on screen instead of clearing
            // them.
            if (tags != null && !tags.isEmpty()) {
                tagsHot.clear();
                tagsHot.addAll(tags);
                hotAdapter.notifyDataChanged();
                // A relayout is requested because the flow layout's height may change with the new
                // number of tags.
                tagHotLayout.requestLayout();
            }
        } else {
            // A failed refresh keeps the old tags and only shows the message.
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRecommendTagsGet(boolean success, MyTag tag, String errmsg) {
        if (success && tag != null) {
            onMyTagGet(tag);
        } else {
            // Failure of the startup load closes the screen, since there is nothing to choose
            // from.
            Toast.makeText(this, errmsg, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onSubscribeResult(boolean success) {
        Toast.makeText(this, "订阅" + (success ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
        if (success) {
            // On failure the screen stays open, so the user can retry with the same selection.
            finish();
        }
    }

    private void subscribe() {
        String tags = prepareSubscribeTag();
        // An empty subscribed list yields an empty string, so nothing is sent and a prompt is
        // shown.
        if (StringUtil.isNullOrEmpty(tags)) {
            Toast.makeText(this, "请选择订阅的标签", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.subscribeTags(tags);
    }

    /**
     * 合并已订阅的标签，以逗号分割
     */
    private String prepareSubscribeTag() {
        // Every tag is followed by a comma, so [A, B] becomes "A,B," with a trailing comma.
        StringBuffer sb = new StringBuffer();
        if (tagsSubscribe != null && !tagsSubscribe.isEmpty()) {
            for (int i = 0; i < tagsSubscribe.size(); i++) {
                sb.append(tagsSubscribe.get(i));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    void onMyTagGet(MyTag tag) {
        // Each list is replaced only when the response has entries for it; a null or empty field
        // leaves that list as it was.
        if (tag.hot != null && !tag.hot.isEmpty()) {
            tagsHot.clear();
            tagsHot.addAll(tag.hot);
            hotAdapter.notifyDataChanged();
        }
        if (tag.rem != null && !tag.rem.isEmpty()) {
            tagsRecommend.clear();
            tagsRecommend.addAll(tag.rem);
            rmdAdapter.notifyDataChanged();
        }
        if (tag.my != null && !tag.my.isEmpty()) {
            tagsSubscribe.clear();
            tagsSubscribe.addAll(tag.my);
            subscribeAdapter.notifyDataChanged();
        }
    }
}
