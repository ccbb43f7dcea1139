/*
 * Shows a fixed list of eight Baidai options in a ListView, built when the view is created and
 * handed to a BaidaiOptionsListAdapter. newInstance stores an int under "type" in the arguments,
 * and onCreateView reads it back into type2 after binding the views. initData only refreshes the
 * adapter, so it depends on onCreateView having run first.
 */
package com.zalbera.baby.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.model.Baidai;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.calendar.BaidaiOptionsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BizFragment extends BaseMvpFragment {

    private int type2;

    private Unbinder unbinder;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.about_p1)
    TextView about_p1;

    private BaidaiOptionsListAdapter adapter;
    private List<Baidai> data;
    /**
     * Title that initOldSelected marks as checked; it starts empty, so no Baidai in the list
     * matches until it is set.
     */
    private String old = "";


    public static BizFragment newInstance(int type) {
        BizFragment baseFragment = new BizFragment();
        Bundle bundle = new Bundle();
        // The bundle is attached before the put, but it is the same object, so the later putInt
        // still reaches the arguments.
        baseFragment.setArguments(bundle);
        bundle.putInt("type", type);
        System.out.println("BizFragment-------" + type);
        return baseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        View v =   inflater.inflate(R.layout.activity_baidai_options, null);
        unbinder = ButterKnife.bind(this,v);
        System.out.println("initData====");

        data = getBaidaiList();
        adapter = new BaidaiOptionsListAdapter(getActivity(),data);
        listview.setAdapter(adapter);

        // Read after binding and list setup; getArguments is non-null only when the fragment was
        // created through newInstance.
        type2 = getArguments().getInt("type");
        return v;
    }

    @Override
    public void initData() {
        adapter.notifyDataSetChanged();
    }

    private List<Baidai> getBaidaiList(){

        List<Baidai> data = new ArrayList<>();
        data.add( new Baidai("无", "清空内容", false));
        data.add( new Baidai("只有", "，坐等排卵", false));
        data.add( new Baidai("无，无拉丝", "无粘液，", false));
        data.add(new Baidai("拉丝<2.5cm", "少量浑浊粘稠粘液，", false));
        data.add(new Baidai("拉丝2.5cm~4cm", "少量浑浊粘液,已经感觉到它的呼吸了", false));
        data.add(new Baidai("拉丝4cm~10cm", "较多量、较透明、较稀薄粘液，可能就在这两天", false));
        data.add(new Baidai("拉丝>=10cm", "多量、透明、很稀薄粘液，", false));
        data.add(new Baidai("无拉丝", "浑浊、粘稠粘液，", false));

        return data;
    }

    private void initOldSelected(){
        // Checks only the first item whose title equals old, then stops.
        for(int i=0; i<data.size();i++){
            if (data.get(i).title.equals(old)){
                data.get(i).checked = true;
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
