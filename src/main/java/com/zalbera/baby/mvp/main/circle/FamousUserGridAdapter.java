/*
 * Grid cells of the circle tab's famous users: avatar, nickname and a follow box. The box shows
 * isConcerned (1 means followed) and is hidden on the viewer's own cell. Taps go to the
 * CircleFamousListener: an avatar tap opens the profile, a box tap asks for a follow toggle. The
 * box flips at once when tapped; the listener redraws the grid to show the real state again when
 * the toggle is refused or fails.
 */
package com.zalbera.baby.mvp.main.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;

import java.util.List;

public class FamousUserGridAdapter extends HolderAdapter<User, FamousUserGridAdapter.Holder> {

    /**
     * Optional; taps are ignored while it is null.
     */
    private CircleFamousListener listener;

    public interface CircleFamousListener {
        void onAvatarClicked(User user);

        void onFollowStatusChanges(User user);
    }

    public FamousUserGridAdapter(Context context, List<User> users) {
        super(context, users);
    }

    public void setCircleFamousListener(CircleFamousListener listener) {
        this.listener = listener;
    }

    static class Holder {
        ImageView avatar;
        TextView nick;
        CheckBox follow;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, User user, int position) {
        return inflater.inflate(R.layout.grid_item_famous_user, null);
    }

    @Override
    public Holder buildHolder(View convertView, User user, int position) {
        Holder holder = new Holder();
        holder.avatar = convertView.findViewById(R.id.famous_avatar);
        holder.nick = convertView.findViewById(R.id.famous_nick);
        holder.follow = convertView.findViewById(R.id.famous_follow);
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, final User user, int position) {
        ImageLoader.getInstance().loadImageView(context, user.avatar, holder.avatar);
        holder.nick.setText(user.nickname);
        holder.follow.setChecked(user.isConcerned == 1);
        holder.follow.setText(user.isConcerned == 1 ? "已关注" : "关注");
        // A guest's id is "", which matches no user, so every box shows.
        holder.follow.setVisibility(InitManager.getInstance().getUserId().equals(user.userId)
                ? View.GONE : View.VISIBLE);
        // Listeners are set on every bind so a recycled cell reports its current user.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowStatusChanges(user);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClicked(user);
                }
            }
        });
    }
}
