/*
 * Shows one live course: a banner image sized to the screen above a two-tab pager with a detail
 * page and a group page, plus a share action in the title bar. The room either comes ready-made in
 * the intent or is fetched by id through LiveDetailPresenter, whose callbacks land in the View
 * methods here. The pages are built only once a room is held. The radio tabs and the pager stay in
 * step because both route through setCurrent. A successful share bumps a per-user, per-day task
 * record, and the presenter is asked for share points only while that count is 1.
 */
package com.zalbera.baby.mvp.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.livedetail.detail.LiveDetailFragment;
import com.zalbera.baby.mvp.livedetail.group.LiveDetailGroupFragment;
import com.zalbera.baby.mvp.liveroom.AppVoicePlayer;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.liveroom.RoomLectureFragment;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.baby.widget.CustomViewPager;
import com.zalbera.devlibrary.adapter.FragmentTabAdapter;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class LiveDetailActivity extends BaseMvpActivity implements RadioGroup
		.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		TitleLayout.OnTitleClickListener, LiveDetailContract.View {

	private static final String TAG = "LiveDetailActivity";

	@BindView(R.id.title)
	TitleLayout title;
	@BindView(R.id.live_detail_image)
	ImageView image;
	@BindView(R.id.live_detail_viewpager)
	CustomViewPager viewpager;
	@BindView(R.id.roomtab)
	RadioGroup radioGroup;

	FragmentTabAdapter adapter;

	/**
	 * Index 0 holds the detail page and index 1 the group page; setCurrent, the radio tabs and the
	 * from flag all rely on this order.
	 */
	ArrayList<Fragment> fragments;

	/**
	 * Passes only the room id, so the room is fetched over the network before any page is built.
	 */
	public static void start(Context context, int liveId) {
		context.startActivity(new Intent(context, LiveDetailActivity.class)
				.putExtra("id", liveId));
	}

	/**
	 * A from value of 1 opens the screen on the group tab once data is bound; any other value
	 * keeps the first tab.
	 */
	public static void start(Context context, int liveId, int from) {
		context.startActivity(new Intent(context, LiveDetailActivity.class)
				.putExtra("id", liveId).putExtra("from", from));
	}

	/**
	 * Passes the whole room, so no request is made and the pages are built at once.
	 */
	public static void start(Context context, LiveRoom room) {
		context.startActivity(new Intent(context, LiveDetailActivity.class)
				.putExtra("room", room));
	}

	/**
	 * Null until the intent supplies a room or the detail request succeeds; sharing and setCurrent
	 * return early while it is null.
	 */
	LiveRoom liveRoom;

	int from;

	private LiveDetailContract.Presenter presenter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result counts; a cancelled login leaves the screen as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case AppConfig.RequestResult.REQUEST_CODE_LOGIN:
				// After a login the room is fetched again, so the request carries the new user id.
				requestRoomDetail();
				break;
		}
	}

	int liveId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_detail);
		ButterKnife.bind(this);
		if (getIntent().hasExtra("id")) {
			liveId = getIntent().getIntExtra("id", -1);
		}
		// Read after the id extra, so a room extra wins and its roomId replaces any id passed
		// alongside it.
		if (getIntent().hasExtra("room")) {
			liveRoom = (LiveRoom) getIntent().getSerializableExtra("room");
			liveId = liveRoom.roomId;
		}
		if (getIntent().hasExtra("from")) {
			from = getIntent().getIntExtra("from", 0);
		}
		// The presenter must exist before bindDefaultDataOrRequest runs, because that call may use
		// it at once.
		presenter = new LiveDetailPresenter(this, this);
		initView();
		bindDefaultDataOrRequest();
	}

	private void initView() {
		title.setOnTitleClickedListener(this);
		title.setTitle("直播课程");
		title.setTitleRightTextDrawable("", R.drawable.icon_share);
		title.setTitleRightVisibility(true);
		radioGroup.setOnCheckedChangeListener(this);
		LinearLayout.LayoutParams params = (LinearLayout
				.LayoutParams) image.getLayoutParams();
		// Keeps a 16:9 banner: on a 1080-pixel-wide screen the height is 1080 * 9 / 16 = 607 after
		// integer division.
		params.height = InitManager.getInstance().getScreenWidth() * 9 / 16;
		image.setLayoutParams(params);
	}

	private void bindDefaultDataOrRequest() {
		if (liveRoom != null) {
			bindData();
		} else {
			requestRoomDetail();
		}
	}

	/**
	 * Works like requestRoomDetail but takes the id from the caller; the id is sent as its decimal
	 * string.
	 */
	public void requestData(long id) {
		showProgressDialog("请稍候...", false);
		presenter.getRoomDetail(id + "");
	}

	/**
	 * Shows a wait dialog, which onGetRoomDetailSuccess or onRequestFailed later dismisses.
	 */
	private void requestRoomDetail() {
		showProgressDialog("请稍候...", false);
		presenter.getRoomDetail(liveId + "");
	}

	/**
	 * Needs liveRoom to be set; each call makes a new fragment list and a new adapter.
	 */
	private void bindData() {
		ImageLoader.getInstance().loadImageView(this, liveRoom.roomImageUrl,
				image);
		viewpager.setOnPageChangeListener(this);
		fragments = new ArrayList<>();
		fragments.add(LiveDetailFragment.newInstance(liveRoom));
		fragments.add(LiveDetailGroupFragment.newInstance(liveRoom));
		adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		// Goes through setCurrent so the tab button and the banner image follow the jump to the
		// group tab.
		if (from == 1) {
			setCurrent(1);
		}
	}

	@Override
	public void onTitleClicked() {

	}

	@Override
	public void onTitleBackClicked() {
		finish();
	}

	@Override
	public void onTitleRightClicked() {
		new BaseDialog().showShareDialog(this, new BaseDialog
				.OnShareItemSelected() {
			@Override
			public void onShareItemSelected(int type) {
				// 1 朋友圈， 0 微信好友， 2 QQ， 3 微博
				String sharePlatform = "";
				if (type == 1) {
					sharePlatform = WechatMoments.NAME;
				} else if (type == 0) {
					sharePlatform = Wechat.NAME;
				} else if (type == 3) {
					sharePlatform = SinaWeibo.NAME;
				} else if (type == 2) {
					sharePlatform = QQ.NAME;
				}
				if (StringUtil.isNullOrEmpty(sharePlatform)) {
					return;
				}
				if (liveRoom == null) {
					return;
				}
				ShareUtil.getInstance().shareLive(liveRoom, sharePlatform, new
						ShareUtil.IShareCallback() {
					@Override
					public void onShareFinished(boolean result, String code, String
							message) {
						showToast(result ? "分享成功" : message);
						// Points are tracked only for a logged-in user; the record is looked up by
						// the user id parsed as an int and by the date from TimeUtil.
						if (result && InitManager.getInstance().getUser() != null) {
							TaskDBRecord taskDBRecord = DBManager.getInstance().getTaskRecord
									(Integer.parseInt(InitManager.getInstance().getUserId()),
											TimeUtil.getCurrentDate());
							taskDBRecord.shareLiveCount += 1;
							// After the increment, a count of 1 means this is the first counted
							// share in the record, so points are requested. Any higher count is
							// pulled back to 1 and no request is made; for example, a second share
							// goes 1 -> 2 -> 1 with no call.
							if (taskDBRecord.shareLiveCount > 1) {
								taskDBRecord.shareLiveCount = 1;
							} else {
								presenter.sharePoint(liveRoom.roomId + "");
							}
							// The record is saved on both branches, so the count of 1 persists.
							DBManager.getInstance().updateTaskRecord(taskDBRecord);
						}
					}
				});
			}
		});
	}

	@Override
	public void onGetRoomDetailSuccess(LiveRoom liveRoom) {
		dismissProgressDialog();
		// Stores the fetched room before bindData, which reads it.
		this.liveRoom = liveRoom;
		bindData();
	}

	@Override
	public void onRequestFailed(String errorCode, String message) {
		dismissProgressDialog();
		// Errors that ApiException recognizes get no toast here; any other failure shows its
		// message.
		if (ApiException.isApiException(errorCode)) {
			return;
		}
		showToast(message);
	}

	@Override
	public void onJoinSuccess() {
		dismissProgressDialog();
		showToast("报名成功");
		// Opens the live room with the room currently held.
		LiveRoomActivity.start(this, liveRoom);
	}

	@Override
	public void onSharePointSuccess(String message) {
		showToast(message);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i) {
			case R.id.roominfo:
				setCurrent(0);
				break;
			case R.id.xiliekelist:
				setCurrent(1);
				break;
		}
	}

	/**
	 * Called by the tab listener, the page listener and bindData. The isChecked and getCurrentItem
	 * checks stop the two listeners from re-entering each other once the tab and the page match.
	 */
	private void setCurrent(int index) {
		if (liveRoom == null) {
			return;
		}
		if (index == 0) {
			ImageLoader.getInstance().loadImageView(this, liveRoom.roomImageUrl,
					image);
		} else {
			// The group tab shows the group picture when there is one; otherwise the previous
			// image stays.
			if (liveRoom.liveGroup != null && liveRoom.liveGroup.pic != null) {
				ImageLoader.getInstance().loadImageView(this, liveRoom.liveGroup
						.pic, image);
			}
		}
		// Relies on the radio group's child at position index being the RadioButton for that tab.
		RadioButton button = (RadioButton) radioGroup.getChildAt(index);
		if (!button.isChecked()) {
			button.setChecked(true);
		}
		if (viewpager.getCurrentItem() != index) {
			viewpager.setCurrentItem(index);
		}
	}


	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		setCurrent(i);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the shared voice player when the screen is paused while audio plays.
		if (AppVoicePlayer.getInstance().isPlaying()) {
			Log.d(RoomLectureFragment.class.getSimpleName(), "room on Pause");
			AppVoicePlayer.getInstance().releasePlayer();
		}
	}

	@Override
	protected void onDestroy() {
		// Tells the shared player the screen is going away before the base class tears it down.
		AppVoicePlayer.getInstance().onDestory();
		super.onDestroy();
	}
}
