/*
 * Shows each user as a row with an avatar, a nickname, the following and fan counts, and a follow
 * checkbox, and passes checkbox and avatar taps to a registered listener. The follow box reflects
 * isConcerned, where 1 means followed, and is hidden on the logged-in user's own entry. The
 * position-aware convert calls the base implementation and then shows the follow_fans_area view
 * only on the first row.
 */
package com.zalbera.baby.mvp.follow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.BaseViewHolder;

import java.util.List;

public class FollowFansRecyclerAdapter extends BaseRecyclerAdapter<User> {

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnChangeFollowStatusListener listener;

    public void setOnFollowStatusChangeListener(OnChangeFollowStatusListener listener) {
        this.listener = listener;
    }

    public interface OnChangeFollowStatusListener {
        void onChangeFollowStatus(User user);

        void onAvatarClickListener(User user);
    }

    public FollowFansRecyclerAdapter(Context context, List<User> userList) {
        super(context, userList);
    }

    @Override
    protected void convert(BaseViewHolder holder, final User user, final int position) {
        super.convert(holder, user, position);
        View view = holder.getView(R.id.follow_fans_area);
        // Only position 0 shows this area; the else branch is needed because a recycled holder may
        // still have VISIBLE from an earlier row.
        if (position == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final User item) {
        ImageView avatar = (ImageView) holder.getView(R.id.follow_fans_avatar);
        TextView nick = (TextView) holder.getView(R.id.follow_fans_nick);
        TextView desc = (TextView) holder.getView(R.id.follow_fans_desc);
        CheckBox follow = (CheckBox) holder.getView(R.id.follow_fans_follow);

        ImageLoader.getInstance().loadImageView(mContext, item.avatar, avatar);
        nick.setText(item.nickname);
        desc.setText("关注 " + item.concernCount + "  |  粉丝 " + item.fansCount);
        // Any value other than 1 counts as not followed.
        follow.setChecked(item.isConcerned == 1);
        follow.setText(item.isConcerned == 1 ? "已关注" : "关注");

        // getUserId() is the receiver of equals, so it must not be null here.
        if (InitManager.getInstance().getUserId().equals(item.userId)) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
        }
        // The listeners are attached again on each bind, so a recycled row reports its current
        // item and not the one it showed before.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeFollowStatus(item);
                }
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClickListener(item);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_follow_fans;
    }
}
