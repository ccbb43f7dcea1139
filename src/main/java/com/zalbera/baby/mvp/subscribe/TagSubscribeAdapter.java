/*
 * Adapter that turns each PTag into a checkbox for the flow layout, treating status 1 as
 * subscribed. Toggling a checkbox writes 1 or 0 back into the tag itself, so the tag list holds
 * the selection state, and then notifies the listener. hasCheckedItem and getCheckedList both scan
 * that same list.
 */
package com.zalbera.baby.mvp.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalbera.baby.R;
import com.zalbera.baby.model.PTag;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签订阅适配器
 */

public class TagSubscribeAdapter extends TagAdapter<PTag> {
    private Context ctx;
    private LayoutInflater inflater;
    /**
     * Optional; checkbox changes still update the tag status when this is null.
     */
    private onItemCheckChangedListener listener;


    public TagSubscribeAdapter(Context context,List<PTag> tags) {
        super(tags);
        this.ctx = context;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(FlowLayout parent, final int position, final PTag tag) {
        // A new view is inflated on every call with no parent, so the root layout attributes in
        // the item XML are not applied here.
        View inflate = inflater.inflate(R.layout.layout_item_tag_subscribe, null, false);
        CheckBox checkBox = inflate.findViewById(R.id.subscribe_checkbox);
        // The checked state is set before the listener is attached, so restoring it does not fire
        // onCheckedChanged.
        checkBox.setChecked(tag.status == 1);
        checkBox.setText(tag.name);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing into the shared PTag keeps the selection when views are rebuilt, for
                // example after notifyDataChanged.
                tag.status = isChecked?1:0;
                if (listener != null){
                    listener.onItemCheckChanged();
                }
            }
        });
        return inflate;
    }


    public boolean hasCheckedItem(){
        boolean hasChecked = false;
        // Stops at the first tag with status 1; an empty list returns false.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).status == 1){
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    public List<PTag> getCheckedList(){
        // Returns a new list holding the same PTag objects in adapter order. It is empty when
        // nothing is checked and is never null.
        List<PTag> checkedList = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).status == 1){
                checkedList.add(getItem(i));
            }
        }
        return checkedList;
    }

    public void setListener(onItemCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * TagSubscribeActivity implements this to refresh its subscribe button.
     */
    public interface onItemCheckChangedListener{
        void onItemCheckChanged();
    }
}
