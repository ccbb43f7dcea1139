/*
 * Turns each tag string into a small view with text and an icon for a TagFlowLayout. Each instance
 * is told which of the three lists it shows, and that choice sets the icon. Taps on the text or
 * the icon are passed to one listener together with the list type and the tag's position, and the
 * listener decides what to change.
 */
package com.zalbera.baby.mvp.dingyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class DingyueTagAdapter extends TagAdapter<String> {

    /**
     * The three list types; they are passed back in click callbacks so one listener can tell the
     * adapters apart.
     */
    public static final int SET_HOT = 1;
    public static final int SET_RECOMMEND = 2;
    public static final int SET_SUBSCRIBED = 3;

    int setType;
    private Context ctx;
    private LayoutInflater inflater;
    private OnitemClickedListener listener;

    public DingyueTagAdapter(Context context, int set, List<String> data) {
        super(data);
        this.ctx = context;
        this.setType = set;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(FlowLayout parent, final int position, String item) {
        // The view is inflated without a parent, so the flow layout adds and lays it out itself.
        View layout = inflater.inflate(R.layout.layout_item_tag_dingyue, null, false);
        TextView tv = (TextView) layout.findViewById(R.id.subscribe_text);
        ImageView iv = (ImageView) layout.findViewById(R.id.subscribe_icon);

        //设置图标
        if (setType == SET_HOT) {
            iv.setImageResource(R.drawable.ic_check);
        } else {
            iv.setImageResource(R.drawable.ic_close);
        }

        tv.setText(item);

        //点击文字
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击标签后需要做的操作交给观察者，回调并传递标签所在列表及位置
                if (listener != null) {
                    // The position is fixed when the view is built; views are drawn again after
                    // notifyDataChanged, so positions match the list after each change.
                    listener.OnitemClicked(setType, position);
                }
            }
        });
        //点击图标
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击标签后需要做的操作交给观察者，回调并传递标签所在列表及位置
                if (listener != null) {
                    listener.OnitemClicked(setType, position);
                }
            }
        });

        return layout;
    }

    public void setListener(OnitemClickedListener listener) {
        // Until a listener is set, taps on tags do nothing.
        this.listener = listener;
    }

    public interface OnitemClickedListener {
        void OnitemClicked(int type, int position);
    }
}
