/*
 * Shows a full-screen dialog where the user picks subscription tags from three tag flow layouts:
 * hot, recommended and already subscribed. Each layout has its own DingyueTagAdapter, which holds
 * the same list object that this class later clears, refills or edits in place, so a change
 * appears after notifyDataChanged. showDingyueDialog must run first: it builds the views, counts
 * the display in preferences and asks the presenter for tags, and the presenter's callbacks fill
 * the lists. Tapping a hot tag moves it into the subscribed list, and tapping a recommended or
 * subscribed tag drops it. The subscribe button sends the subscribed tags as one comma-joined
 * string, and the dialog closes only when that succeeds.
 */
package com.zalbera.baby.comm;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.R;
import com.zalbera.baby.model.MyTag;
import com.zalbera.baby.mvp.dingyue.DingyueContract;
import com.zalbera.baby.mvp.dingyue.DingyuePresenter;
import com.zalbera.baby.mvp.dingyue.DingyueTagAdapter;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DingyueDialog implements View.OnClickListener, DingyueTagAdapter.OnitemClickedListener {


    TagFlowLayout tagHotLayout;
    TagFlowLayout tagRecommendLayout;
    TagFlowLayout tagAlreadyLayout;

    TextView subscribe;
    ImageView close;
    TextView refresh;
    private DingyuePresenter presenter;

    Activity context;

    private DingyueTagAdapter hotAdapter;
    private DingyueTagAdapter rmdAdapter;
    private DingyueTagAdapter subscribeAdapter;

    private List<String> tagsHot;
    private List<String> tagsSubscribe;
    private List<String> tagsRecommend;

    Dialog dialog;
    Window window;

    public Dialog showDingyueDialog(final Activity context) {
        // A finishing activity gets null and every field stays unset, and the click and presenter
        // callbacks rely on the fields this method fills in.
        if (context != null && context.isFinishing()) {
            return null;
        }
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_full_width);
        dialog.setContentView(R.layout.activity_dingyue);
        dialog.show();

        window = dialog.getWindow();
        // The window attributes are forced to MATCH_PARENT in both directions, so the dialog fills
        // the screen whatever size its style gives it.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setContentView(R.layout.activity_dingyue);

        // Views are looked up through the window after its content is set, because the ids belong
        // to the inflated activity_dingyue layout.
        tagHotLayout = window.findViewById(R.id.tag_hot);
        tagRecommendLayout = window.findViewById(R.id.tag_recommend);
        tagAlreadyLayout = window.findViewById(R.id.tag_subscribed);
        subscribe = window.findViewById(R.id.subscribe);
        close = window.findViewById(R.id.dingyue_close);
        refresh = window.findViewById(R.id.dingyue_refresh);

        refresh.setOnClickListener(this);
        close.setOnClickListener(this);
        subscribe.setOnClickListener(this);

        // New lists are made on each call and handed to the adapters below, so later updates must
        // clear and refill these same objects rather than replace them.
        tagsHot = new ArrayList<>();
        tagsRecommend = new ArrayList<>();
        tagsSubscribe = new ArrayList<>();

        // adapter types: 1 = hot, 2 = recommend, 3 = subscribed
        hotAdapter = new DingyueTagAdapter(context, 1, tagsHot);
        rmdAdapter = new DingyueTagAdapter(context, 2, tagsRecommend);
        subscribeAdapter = new DingyueTagAdapter(context, 3, tagsSubscribe);

        tagHotLayout.setAdapter(hotAdapter);
        tagRecommendLayout.setAdapter(rmdAdapter);
        tagAlreadyLayout.setAdapter(subscribeAdapter);

        hotAdapter.setListener(this);
        rmdAdapter.setListener(this);
        subscribeAdapter.setListener(this);

        subscribe.setOnClickListener(this);

        // The callbacks write into the lists and adapters made above, so the presenter is created
        // only after they exist.
        presenter = new DingyuePresenter(context, new DingyueContract.View() {
            @Override
            public void onHotTagsGet(boolean success, List<String> strings, String info) {
                if (success && strings != null) {
                    // A successful but empty result keeps the current hot tags and shows no
                    // message.
                    if (strings == null || strings.isEmpty()) {
                        return;
                    }
                    tagsHot.clear();
                    tagsHot.addAll(strings);
                    hotAdapter.notifyDataChanged();
                    tagHotLayout.requestLayout();
                } else {
                    Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRecommendTagsGet(boolean success, MyTag tag, String info) {
                // A successful result with a null tag still falls through to the message branch
                // and shows info.
                if (success && tag != null) {
                    onMyTagGet(tag);
                } else {
                    Toast.makeText(context, info, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onSubscribeResult(boolean success) {
                Toast.makeText(context, "订阅" + (success ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                // The result message shows on every outcome, but only success closes the dialog.
                if (success) {
                    dismissDialog(dialog);
                }
            }
        });

        // Every display is recorded before the first request goes out.
        savePref();
        presenter.getRecommendTags();
        return dialog;
    }

    private void savePref() {
        long currentMilis = System.currentTimeMillis();
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_LAST_DINGYUE_POP, currentMilis);

        // The key is the fixed prefix plus TimeUtil.getCurrentDate(), so a separate count is kept
        // for each distinct value that call returns. A missing key reads as 0, so the first
        // display stores 1 and the next stores 2.
        String key = "monthlyDingyueCountKey_" + TimeUtil.getCurrentDate();
        int currentCount = PrefUtil.getIntDefaultZero(key);
        currentCount++;
        PrefUtil.saveInt(key, currentCount);
    }

    /**
     * Each section is replaced only when its part of the tag is non-null and non-empty, and
     * otherwise keeps its earlier contents. The recommend label is the one exception: it is hidden
     * whenever rem is missing or empty.
     */
    void onMyTagGet(MyTag tag) {
        if (tag.hot != null && !tag.hot.isEmpty()) {
            tagsHot.clear();
            tagsHot.addAll(tag.hot);
            hotAdapter.notifyDataChanged();
        }
        if (tag.rem != null && !tag.rem.isEmpty()) {
            window.findViewById(R.id.dingyue_rmd_label).setVisibility(View.VISIBLE);
            tagsRecommend.clear();
            tagsRecommend.addAll(tag.rem);
            rmdAdapter.notifyDataChanged();
        } else {
            window.findViewById(R.id.dingyue_rmd_label).setVisibility(View.GONE);
        }

        if (tag.my != null && !tag.my.isEmpty()) {
            tagsSubscribe.clear();
            tagsSubscribe.addAll(tag.my);
            subscribeAdapter.notifyDataChanged();
        }

    }

    /**
     * The null and isShowing checks make closing and a successful subscribe safe to reach in
     * either order, or more than once.
     */
    private void dismissDialog(Dialog dlg) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe:
                subscribe();
                break;

            case R.id.dingyue_close:
                dismissDialog(dialog);
                break;

            case R.id.dingyue_refresh:
                // Refresh fetches only hot tags, and its callback replaces just the hot list.
                presenter.getHotTags();
                break;
        }
    }

    private void subscribe() {
        String dingyueStr = prepareSubscribeTag();
        // With nothing in the subscribed list, the string below is empty, so the request is never
        // sent.
        if (StringUtil.isNullOrEmpty(dingyueStr)) {
            Toast.makeText(context, "请选择订阅的标签", Toast.LENGTH_SHORT).show();
            return;
        }

        presenter.subscribeTags(dingyueStr);
    }

    private String prepareSubscribeTag() {
        // Each tag is followed by a comma, so ["a", "b"] becomes "a,b,", keeping the trailing
        // comma, and an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        if (tagsSubscribe != null && !tagsSubscribe.isEmpty()) {
            for (int i = 0; i < tagsSubscribe.size(); i++) {
                buffer.append(tagsSubscribe.get(i)).append(",");
            }
        }
        return buffer.toString();
    }

    @Override
    public void OnitemClicked(int type, int index) {
        switch (type) {
            case 1: //hot => subscribe
                String str = tagsHot.remove(index);
                tagsSubscribe.add(str);
                hotAdapter.notifyDataChanged();
                subscribeAdapter.notifyDataChanged();
                break;

            case 2:
                tagsRecommend.remove(index);
                rmdAdapter.notifyDataChanged();
                break;

            case 3:
                tagsSubscribe.remove(index);
                subscribeAdapter.notifyDataChanged();
                break;
        }
    }


}
