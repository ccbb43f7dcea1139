/*
 * Turns a list of Tags into item views for a FlowLayout. Each item shows the tag's two text
 * values. A tap on the first text is reported through an optional listener, together with the set
 * type the adapter was built with and the item's position.
 */
package com.zalbera.baby.mvp.main.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.Tags;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ChannelTagAdapter extends TagAdapter<Tags> {

    private Context ctx;
    /**
     * The set type given to the constructor is not checked against these values. It is only handed
     * back unchanged in click callbacks.
     */
    public static final int SET_HOT = 1;
    public static final int SET_RECOMMEND = 2;
    public static final int SET_SUBSCRIBED = 3;
    public static final int SET_ANYTHING = 4;
    public static final int SET_OTHER = 5;

    int setType;

    public interface OnitemClickedListener {
        void OnitemClicked(int setType, int position);
    }

    private OnitemClickedListener listener;

    private LayoutInflater inflater;

    public ChannelTagAdapter(Context ctx, int sets, List<Tags> list) {
        super(list);
        this.ctx = ctx;
        this.setType = sets;
        inflater = LayoutInflater.from(this.ctx);
    }

    @Override
    public View getView(FlowLayout parent, int position, Tags s) {
        // Each call inflates a new item view with no parent, so views are not reused between
        // positions.
        View view = inflater.inflate(R.layout.layout_item_tag_channel, null, false);
        TextView tagText = (TextView) view.findViewById(R.id.subscribe_text);
        TextView tagText2 = (TextView) view.findViewById(R.id.subscribe_text2);
        tagText.setText(s.getTag1());
        tagText2.setText(s.getTag2());
        // Only the first text view reports taps, and taps on the second text do nothing here.
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the views were built still
                // receives clicks. With none set, taps are ignored.
                if (listener != null) {
                    listener.OnitemClicked(setType, position);
                }
            }
        });

        return view;
    }

    public void setListener(OnitemClickedListener listener) {
        this.listener = listener;
    }
}
