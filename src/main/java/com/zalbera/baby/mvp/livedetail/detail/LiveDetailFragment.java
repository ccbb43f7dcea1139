/*
 * Shows one live room's details and its expert card from the LiveRoom passed in the arguments, and
 * decides what the enter button does. newInstance stores the room under the "liveRoom" key.
 * onCreateView binds the views and click listeners. initData then reads the room back, creates the
 * presenter and fills the views, so it needs the views already bound. Clicks pass login and
 * phone-binding checks before enrolment is requested from LiveDetailFragmentPresenter, whose
 * success callback onJoinSuccess opens the live room.
 */
package com.zalbera.baby.mvp.livedetail.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.expert.ExpertProfileActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveDetailFragment extends BaseMvpFragment implements View.OnClickListener, LiveDetailFragmentContract.View {
    private static final String TAG = "LiveDetailFragment";
    Unbinder unbinder;
    @BindView(R.id.enter_room)
    TextView enterRoom;
    @BindView(R.id.expert_container)
    LinearLayout expertContainer;
    @BindView(R.id.live_detail_title)
    TextView roomTitle;
    @BindView(R.id.live_detail_price)
    TextView price;
    @BindView(R.id.live_detail_time)
    TextView time;
    @BindView(R.id.live_detail_enroled)
    TextView enroled;
    @BindView(R.id.live_detail_allow)
    TextView allow;
    @BindView(R.id.live_detail_summary)
    TextView summary;
    @BindView(R.id.live_detail_expert_avatar)
    CircleImageView expertAvatar;
    @BindView(R.id.live_detail_expert_name_title)
    TextView expertNameTitle;
    @BindView(R.id.live_detail_expert_hospital)
    TextView expertHospital;
    @BindView(R.id.live_detail_expert_summary)
    TextView expertSummary;


    /**
     * Copied from liveRoom.roomId in initData and sent as a string to joinRoom when enrolling.
     */
    int liveId;
    /**
     * Set in initData; onClick and onJoinSuccess read it, so they assume initData has already run.
     */
    LiveRoom liveRoom;
    private LiveDetailFragmentContract.Presenter presenter;

    public static LiveDetailFragment newInstance(LiveRoom liveRoom) {
        LiveDetailFragment f = new LiveDetailFragment();
        Bundle b = new Bundle();
        // The key must match the one initData reads back with getSerializable.
        b.putSerializable("liveRoom", liveRoom);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_detail, null);
        unbinder = ButterKnife.bind(this, view);
        enterRoom.setOnClickListener(this);
        expertContainer.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        liveRoom = (LiveRoom) getArguments().getSerializable("liveRoom");
        presenter = new LiveDetailFragmentPresenter(this, getActivity());
        ImageLoader.getInstance().loadImageView(getActivity(), liveRoom.expertAvatar, expertAvatar);
        roomTitle.setText(liveRoom.title);
        summary.setText(liveRoom.summary);
        time.setText(liveRoom.getTimeString());
        // enroled and allow read together as count over capacity, e.g. enrolCount 12 and
        // allowCount 50 show "已报名12" and "/50".
        enroled.setText("已报名" + liveRoom.enrolCount);
        allow.setText("/" + liveRoom.allowCount);
        liveId = liveRoom.roomId;
        price.setText(liveRoom.getPriceString());

        // Name, department and job title are joined by single spaces into one line.
        expertNameTitle.setText(liveRoom.expertName + " " + liveRoom.expertDepartment + " " + liveRoom.expertJobTitle);
        expertHospital.setText(liveRoom.expertHospital);
        expertSummary.setText(liveRoom.expertSummary);

        //自己是本场主讲或者场控,不需要报名
        if (liveRoom.expertId.equals(InitManager.getInstance().getUserId())
                || liveRoom.serverId.equals(InitManager.getInstance().getUserId())) {
            enterRoom.setText("进入直播间");
        } else {
            // For a user whose id is neither expertId nor serverId, the enrol label shows only
            // while isEnroled is 0; any other value shows the enter label, matching the enrolment
            // branch in onClick.
            if (liveRoom.isEnroled == 0) {
            enterRoom.setText("立即报名");
            } else {
                enterRoom.setText("进入直播间");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field through the generated binding; a second call throws because
        // the binding is already cleared.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter_room:
                // The order matters: with no user, login opens; with a user but an empty token,
                // phone binding opens; only then does the role check run, because joinRoom needs
                // the user's token.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                    BindMobileActivity.startForResult(getActivity());
                    return;
                }
                else if (!InitManager.getInstance().getUserId().equals(liveRoom.expertId)
                        &&
                        !InitManager.getInstance().getUserId().equals(liveRoom.serverId)) {
                    //不是场控或者本场专家,要看是否报名了

                    if (liveRoom.isEnroled == 0) {
                        // Only a user who is neither expert nor serverId and has isEnroled 0
                        // enrols here; the room opens later in onJoinSuccess, not now.
                        presenter.joinRoom("" + liveId);
                    } else {
                        LiveRoomActivity.start(getActivity(), liveRoom);
                    }

                } else {
                    //当前用户是场控,直接进入直播间
                    LiveRoomActivity.start(getActivity(), liveRoom);
                }


                break;
            case R.id.expert_container:
                // The expert profile needs the same login and token checks as the enter button
                // before it opens with the room's expertId.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.startForResult(getActivity());
                    return;
                }
                else {
                    if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                        BindMobileActivity.startForResult(getActivity());
                        return;
                    }
                    else {
                        ExpertProfileActivity.start(getActivity(), liveRoom.expertId);
                    }

                }
                break;
        }
    }


    @Override
    public void onRequestFailed(String code, String msg) {

    }

    /**
     * The presenter calls this after the enrolment request succeeds; it goes straight into the
     * room with the same LiveRoom.
     */
    @Override
    public void onJoinSuccess() {
        showToast("报名成功");
        LiveRoomActivity.start(getActivity(), liveRoom);
    }

    @Override
    public void onSharePointSuccess(String message) {
    }
}
