/*
 * Single-choice picker for cervical mucus observations, opened for result with the caller's
 * current value. It builds a fixed list of options, pre-checks the one whose title equals the old
 * value, and shows them through BaidaiOptionsListAdapter. The right title button returns the
 * chosen option's title under Intent.EXTRA_RETURN_RESULT with RESULT_OK. Back finishes without a
 * result.
 */
package com.zalbera.baby.mvp.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.R;
import com.zalbera.baby.model.Baidai;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class BaidaiOptionsActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.title)
    TitleLayout title;
    private List<Baidai> data;
    private BaidaiOptionsListAdapter adapter;
    private String old = "";

    /**
     * oldVal is matched against option titles; the caller sees request code 264 in
     * onActivityResult.
     */
    public static void startForResult(Activity from, String oldVal) {
        Intent intent = new Intent(from, BaidaiOptionsActivity.class).putExtra("old", oldVal);
        from.startActivityForResult(intent, AppConfig.RequestResult.REQUEST_CODE_BAIDAI);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidai_options);
        ButterKnife.bind(this);
        // Null when the extra is missing, in which case no option is pre-checked.
        old = getIntent().getStringExtra("old");
        init();
    }

    private void init() {
        title.setTitle("宫颈粘液");
        title.setOnTitleClickedListener(this);
        title.setTitleRightText("确定");
        title.setTitleRightVisibility(true);
        title.setTitleRightTextColor(getResources().getColor(R.color.colorPrimary));
        // The list is rebuilt on every creation, so checked flags never carry over between
        // launches.
        data = getBaidaiList();
        initOldSelected();
        adapter = new BaidaiOptionsListAdapter(this, data);
        listview.setAdapter(adapter);
    }



    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleRightClicked() {
        // Only a tap in the adapter sets the checked item. Without a tap, the pre-checked old
        // value is used instead.
        Baidai checkedItem = adapter.getCheckedItem();
        for (int i = 0; null == checkedItem && i < data.size(); i++) {
            if (data.get(i).checked) {
                checkedItem = data.get(i);
            }
        }
        if (null == checkedItem) {
            showToast("请选择一项内容");
        } else {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, checkedItem.title);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onTitleClicked() {

    }

    private List<Baidai> getBaidaiList() {
        List<Baidai> data = new ArrayList<>();
        // Titles are returned to the caller and used for matching, so they must stay unique.
        data.add(new Baidai("无", "清空内容", false));
        data.add(new Baidai("只有经血", "月经期，坐等排卵", false));
        data.add(new Baidai("无经血，无拉丝", "无粘液，安全期", false));
        data.add(new Baidai("拉丝<2.5cm", "少量浑浊粘稠粘液，排卵期在招手", false));
        data.add(new Baidai("拉丝2.5cm~4cm", "少量浑浊粘液,已经感觉到它的呼吸了", false));
        data.add(new Baidai("拉丝4cm~10cm", "较多量、较透明、较稀薄粘液，可能就在这两天", false));
        data.add(new Baidai("拉丝>=10cm", "多量、透明、很稀薄粘液，24小时内可能排卵", false));
        data.add(new Baidai("无拉丝，有粘液", "浑浊、粘稠粘液，已经排完卵了", false));
        return data;
    }

    private void initOldSelected() {
        for (int i = 0; i < data.size(); i++) {
            // Marks only the first matching title and stops.
            if (data.get(i).title.equals(old)) {
                data.get(i).checked = true;
                return;
            }
        }
    }
}
