/*
 * Lists the rooms of a series course and handles enrolling in them and playing their recorded
 * audio. initData copies the LiveRoom's group into the list behind LiveGroupRecyclerAdapter.
 * Tapping a row enrols in that room or starts or stops its audio. The enter button opens the room
 * for its expert or serverId user; for anyone else it enrols in every unenrolled room at once, or
 * plays the first room once all are enrolled. LiveDetailGroupPresenter's callbacks clear the
 * progress dialog, update isEnroled and playStatus on the shared LiveRoom objects and refresh the
 * adapter; onMessageListGet feeds voice URLs to the shared AppVoicePlayer.
 */
package com.zalbera.baby.mvp.livedetail.group;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveGroupRel;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.liveroom.AppVoicePlayer;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomMessageAdapter;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.pullrecycle.BaseRecyclerAdapter;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LiveDetailGroupFragment extends BaseMvpFragment implements BaseRecyclerAdapter.OnRecyclerItemClickListener, View.OnClickListener, LiveDetailGroupContract.View {

    Unbinder unbinder;
    LiveRoom liveRoom;
    @BindView(R.id.pull_recycler)
    PullRecyclerView pullRecycler;
    @BindView(R.id.input_container)
    View input_container;
    @BindView(R.id.copywx)
    View copywx;
    @BindView(R.id.enter_room)
    View enter_room;
    @BindView(R.id.addwxlayout)
    View addwxlayout;
    /**
     * Holds the same LiveRoom objects as liveRoom.group, not copies, so isEnroled and playStatus
     * changes are seen through both lists; onClick's series check reads liveRoom.group after
     * onJoinSuccess edits comments.
     */
    private List<LiveRoom> comments;
    private LiveGroupRecyclerAdapter adapter;
    private LiveDetailGroupPresenter presenter;
    /**
     * The row currently marked as playing; the player callbacks, onRequestFailed and the no-audio
     * case reset its playStatus to 0.
     */
    LiveRoom roomPlaying;
    private LiveRoomMessageAdapter.OnAudioPlayFinishedListener listener;
    private String userId = "";

    public static LiveDetailGroupFragment newInstance(LiveRoom liveRoom) {
        LiveDetailGroupFragment f = new LiveDetailGroupFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        b.putSerializable("liveRoom", liveRoom);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_detail_group, null);
        unbinder = ButterKnife.bind(this, view);

        // Pull-to-refresh and load-more are both off; the list only shows the rooms from the
        // arguments.
        pullRecycler.enablePullRefresh(false);
        pullRecycler.enableLoadMore(false);
        enter_room.setOnClickListener(this);
        copywx.setOnClickListener(this);
        addwxlayout.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void initData() {
        liveRoom = (LiveRoom) getArguments().getSerializable("liveRoom");

        presenter = new LiveDetailGroupPresenter(this, getActivity());

        comments = new ArrayList<>();
        // A null or empty group leaves an empty list rather than null, so the adapter and position
        // lookups still work.
        if (liveRoom.group != null && liveRoom.group.size() > 0) {
            comments.addAll(liveRoom.group);
        }

        adapter = new LiveGroupRecyclerAdapter(getActivity(), comments);
        pullRecycler.setAdapter(adapter);


        adapter.setOnRecyclerItemClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The login and token checks come before the row is read, in the same order as onClick.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(getActivity());
            return;
        }

        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(getActivity());
            return;
        }

        LiveRoom room = comments.get(position);
        if (room.isEnroled == 1) {
            // Tapping the row marked playing while the player is playing stops it: the player is
            // released and the row and InitManager.playingId are reset. Any other tap on an
            // enrolled row switches playback to that row.
            if (room.playStatus == 1 && AppVoicePlayer.getInstance().isPlaying()) {
                AppVoicePlayer.getInstance().releasePlayer();
                roomPlaying = null;
                InitManager.getInstance().playingId = 0;
                room.playStatus = 0;
                adapter.notifyDataSetChanged();
            } else {
                //播放选中的语音
                for (LiveRoom item : comments) {
                    item.playStatus = 0;
                }
                // Every row is reset and the player released first, so at most one row shows as
                // playing when the new list starts.
                AppVoicePlayer.getInstance().releasePlayer();

                roomPlaying = room;

                room.playStatus = 1;
                adapter.notifyDataSetChanged();

                // Playback starts only when onMessageListGet receives this room's messages; the
                // dialog cannot be cancelled and is cleared there or in onRequestFailed.
                showProgress("获取播放列表...", false);

                presenter.messageListGet("" + comments.get(position).roomId);
            }
        } else {//没有报名,先报名
            // An unenrolled row is enrolled on its own at its own consumePoint; onJoinSuccess then
            // marks only that room.
            showProgress("正在报名,消耗" + room.consumePoint + "花生壳", false);
            presenter.joinRooms("" + room.roomId, "" + room.consumePoint);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter_room:
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                else {
                    String userId = InitManager.getInstance().getUserId();
                    // Three cases: no series rooms shows a toast, the expertId or serverId user
                    // enters directly, and anyone else goes through series enrolment.
                    if (liveRoom.group == null || liveRoom.group.size() == 0) {
                        showToast("当前课程没有系列课");
                    } else if (userId.equals(liveRoom.expertId)
                            || userId.equals(liveRoom.serverId)) {
                        LiveRoomActivity.start(getActivity(), liveRoom);
                    } else {
                        List<LiveRoom> rooms = liveRoom.group;
                        List<String> roomIds = new ArrayList<>();

                        boolean allEnroled = true;
                        int ownerPoint = 0;
                        boolean hasEnroled = false;
                        // One pass splits rooms by isEnroled: ids of unenrolled rooms are
                        // collected for the request, and the consumePoint strings of enrolled
                        // rooms are summed. A consumePoint that is not an integer throws
                        // NumberFormatException.
                        for (LiveRoom room : rooms) {
                            if (room.isEnroled == 0) {
                                roomIds.add("" + room.roomId);
                                allEnroled = false;
                            }
                            if (room.isEnroled == 1) {
                                hasEnroled = true;
                                ownerPoint += Integer.parseInt(room.consumePoint);
                            }
                        }
                        // With every room enrolled there is nothing to pay, so the first row
                        // plays; comments is non-empty here because liveRoom.group was checked
                        // above and initData copied its items in.
                        if (allEnroled) {//如果全部课程都报名了,播放第一场直播的语音
                            showProgress("获取播放列表...", false);
                            for (LiveRoom item : comments) {
                                item.playStatus = 0;
                            }
                            AppVoicePlayer.getInstance().releasePlayer();
                            roomPlaying = comments.get(0);
                            roomPlaying.playStatus = 1;
                            adapter.notifyDataSetChanged();
                            presenter.messageListGet("" + comments.get(0).roomId);
                        } else {
                            // Ids are joined with commas, e.g. rooms 7 and 9 give "7,9"; a single
                            // unenrolled room gives just "7", with no comma.
                            String roomIdJoin = StringUtils.join(roomIds.toArray(), ",");
                            // The series price is reduced by what enrolled rooms already cost: a
                            // group price of 100 with enrolled rooms costing 30 and 20 gives 100 -
                            // 50 = 50. With none enrolled the full 100 is charged.
                            int usePoint = hasEnroled ? (liveRoom.liveGroup.consumePoint - ownerPoint) : liveRoom.liveGroup.consumePoint;
                            showProgress("正在报名,消耗" + usePoint + "花生壳", false);
                            presenter.joinRooms(roomIdJoin, "" + usePoint);
                        }


                    }
                }
                break;
            case R.id.copywx:
                // Copies the fixed text to the clipboard, then tries to open the app installed
                // under the package name below.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, "service_example");
                clipboard.setPrimaryClip(clip);
                showToast("复制成功,打开微信搜索添加客服微信");

                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher activity, and then only the toast shows. Otherwise a new
                // MAIN/LAUNCHER intent for the same component starts in a new task.
                if (intent != null) {
                    Intent intent2 = new Intent(Intent.ACTION_MAIN);
                    intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setComponent(intent.getComponent());
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String code, String msg) {
        // Clears the progress dialog, shows errors other than the API codes (the base activity
        // answers those) and resets a row marked playing with nothing playing.
        dismissProgress();
        if (!ApiException.isApiException(code)) {
            showToast(StringUtil.isNullOrEmpty(msg) ? "请求失败" : msg);
        }
        if (roomPlaying != null && !AppVoicePlayer.getInstance().isPlaying()) {
            roomPlaying.playStatus = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJoinSuccess(String roomId) {
        dismissProgress();
        showToast("报名成功");

        //roomId带","说明是批量报名,成功后把所有直播间都标为已报名
        if (roomId.indexOf(",") > 0) {
            for (LiveRoom room : comments) {
                room.isEnroled = 1;
            }
        } else {
            for (LiveRoom room : comments) {
                if (String.valueOf(room.roomId).equals(roomId)) {
                    room.isEnroled = 1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageListGet(List<LiveMsg> msgs) {
        dismissProgress();
        List<String> audioLists = new ArrayList<>();
        // Only messages with messageType 3 contribute, each through its content's url; other types
        // are skipped, and a null or empty list gives no audio.
        if (msgs != null && msgs.size() > 0) {
            for (LiveMsg msg : msgs) {
                switch (msg.messageType) {
                    case 3://语音
                        audioLists.add(msg.getMessageContent().url);
                        break;
                }
            }
        }

        if (audioLists.size() > 0) {
            // The URLs play as one list; finishing or an error resets the playing row, and only an
            // error shows a toast.
            AppVoicePlayer.getInstance().playList(audioLists, new AppVoicePlayer.OnAppVoicePlayListener() {
                @Override
                public void onPlayStarted() {

                }

                @Override
                public void onPlayFinished() {
                    if (roomPlaying != null) {
                        roomPlaying.playStatus = 0;
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onException(String e) {
                    if (roomPlaying != null) {
                        roomPlaying.playStatus = 0;
                        adapter.notifyDataSetChanged();
                    }
                    showToast("音频播放出错");
                }

                @Override
                public void onInterrupt() {

                }
            });
        } else {
            // With no voice messages nothing plays, and the row marked playing is reset so it does
            // not stay shown as playing.
            Toast.makeText(getActivity(), "该直播没有音频", Toast.LENGTH_SHORT).show();
            if (roomPlaying != null) {
                roomPlaying.playStatus = 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLiveRoomsGet(List<LiveGroupRel> rels) {
    }


}
