/*
 * Adapter for a list of QA items built on HolderAdapter. buildConvertView inflates a row,
 * buildHolder caches the row's child views in a Holder, and bindViewDatas fills those views and
 * wires their clicks. A row click opens the QA detail and an avatar click opens the creator's
 * profile. A click on the praise control is handed to an optional OnQAPraiseClickListener, while
 * the control's checked state always comes from the item.
 */
package com.zalbera.baby.mvp.main.expert.qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.R;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.profile.ProfileActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.util.TimeUtil;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;

import java.util.List;

public class QAListAdapter extends HolderAdapter<QA, QAListAdapter.Holder> {

    /**
     * May be null. In that case a praise click only resets the checkbox.
     */
    private OnQAPraiseClickListener listener;

    public QAListAdapter(Context context, List<QA> datas) {
        super(context, datas);
    }

    public void setOnQAPraiseClickListener(OnQAPraiseClickListener listener) {
        this.listener = listener;
    }


    @Override
    public View buildConvertView(LayoutInflater inflater, QA item, int position) {
        // Inflates with no parent, so the layout's root layout parameters are not applied here.
        return inflater.inflate(R.layout.layout_item_qa_list, null);
    }

    @Override
    public Holder buildHolder(View v, QA qa, int position) {
        Holder holder = new Holder();
        holder.root = v;
        holder.nick = v.findViewById(R.id.qa_asker_nick);
        holder.avatar = v.findViewById(R.id.qa_asker_avatar);
        holder.date = v.findViewById(R.id.qa_asker_date);
        holder.status = v.findViewById(R.id.qa_asker_status);
        holder.lisCount = v.findViewById(R.id.qa_listen_count);
        holder.cmtCount = v.findViewById(R.id.qa_cmt_count);
        // A CheckBox that shows the praise count as its text and the praised state as its check
        // mark.
        holder.prasiedCount = v.findViewById(R.id.qa_prasied_count);
        holder.content = v.findViewById(R.id.qa_content);
        holder.category = v.findViewById(R.id.qa_category);
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, final QA item, int position) {
        ImageLoader.getInstance().loadImageView(context, item.creatorAvatar, holder.avatar);
        holder.nick.setText(item.creatorNickname);
        holder.date.setText(TimeUtil.getQAListDisplayTime(item.createTime));
        holder.status.setText(item.getStatusString());
        holder.lisCount.setText(item.listenCount + "");
        holder.cmtCount.setText(item.commentCount + "");
        holder.prasiedCount.setText(item.praiseCount + "");
        holder.content.setText(item.description);
        // The check mark follows the data, so a reused row never keeps the state of its previous
        // item.
        holder.prasiedCount.setChecked(item.isPraised());
        holder.category.setText(item.type);
        // Answered questions show their status in the primary color, and all others show it in the
        // dark text color.
        if (item.isAnswered()) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.text_dark));
        }

        // Listeners are set again on every bind because holders are reused. Each bind replaces the
        // old listeners, so clicks always refer to the item currently bound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.start(context, item.id);
            }
        });
        holder.prasiedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the CheckBox before this listener runs. Resetting it to
                // isPraised() means it changes only after the data is updated and the row is
                // redrawn.
                holder.prasiedCount.setChecked(item.isPraised());
                if (listener != null) {
                    listener.onQAPraiseClick(item);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.start(context, item.creatorId + "");
            }
        });
    }


    /**
     * Caches one row's child views so that a rebind needs no fresh findViewById lookups.
     */
    class Holder {
        ImageView avatar;
        TextView date;
        TextView nick;
        TextView status;
        TextView lisCount;
        TextView cmtCount;
        CheckBox prasiedCount;
        TextView content;
        TextView category;
        View root;
    }

    /**
     * Implemented by the screen that performs the praise request for the clicked question.
     */
    public interface OnQAPraiseClickListener {

        void onQAPraiseClick(QA question);

    }
}
