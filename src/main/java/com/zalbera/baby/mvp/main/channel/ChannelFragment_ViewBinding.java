/*
 * Connects ChannelFragment's view fields to the views of its inflated layout, and releases them
 * again. The constructor resolves each resource id under the given root. Fields declared with a
 * concrete widget type go through findRequiredViewAsType, which checks and casts the view. The bar
 * and icon fields use findRequiredView and get a plain View. Either lookup throws when the id is
 * missing, naming the field in the message. unbind then nulls every field exactly once.
 */
package com.zalbera.baby.mvp.main.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.AutoSwitchViewPager;

public class ChannelFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind. A null value means the bindings were
   * cleared.
   */
  private ChannelFragment target;

  /**
   * Touches the view hierarchy, so this must run on the UI thread.
   */
  @UiThread
  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.target = target;

    // Any one of these ids missing from the layout makes the whole binding fail with an exception
    // naming that field.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.liveContainer = Utils.findRequiredViewAsType(source, R.id.home_live_container, "field 'liveContainer'", LinearLayout.class);
    target.qaContainer = Utils.findRequiredViewAsType(source, R.id.home_qa_container, "field 'qaContainer'", LinearLayout.class);
    target.circleContainer = Utils.findRequiredViewAsType(source, R.id.home_circle_container, "field 'circleContainer'", LinearLayout.class);
    // The banner pager needs only ViewPager, while smallPager must be the AutoSwitchViewPager
    // widget or a subclass.
    target.homeBannerViewpager = Utils.findRequiredViewAsType(source, R.id.home_banner_viewpager, "field 'homeBannerViewpager'", ViewPager.class);
    target.smallPager = Utils.findRequiredViewAsType(source, R.id.small_pager, "field 'smallPager'", AutoSwitchViewPager.class);
    target.homeBannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.home_banner_radiogroup, "field 'homeBannerRadiogroup'", RadioGroup.class);
    target.homeBannerFrame = Utils.findRequiredViewAsType(source, R.id.home_banner_frame, "field 'homeBannerFrame'", FrameLayout.class);
    target.homeTask = Utils.findRequiredViewAsType(source, R.id.home_task, "field 'homeTask'", TextView.class);
    target.homeSign = Utils.findRequiredViewAsType(source, R.id.home_sign, "field 'homeSign'", LinearLayout.class);
    target.homeMsg = Utils.findRequiredViewAsType(source, R.id.home_msg, "field 'homeMsg'", FrameLayout.class);
    target.homeLiveBar = Utils.findRequiredViewAsType(source, R.id.home_live_bar, "field 'homeLiveBar'", LinearLayout.class);
    target.homeBbsBar = Utils.findRequiredViewAsType(source, R.id.home_bbs_bar, "field 'homeBbsBar'", LinearLayout.class);
    target.bbsMore = Utils.findRequiredViewAsType(source, R.id.bbs_more, "field 'bbsMore'", TextView.class);
    target.liveMore = Utils.findRequiredViewAsType(source, R.id.live_more, "field 'liveMore'", TextView.class);
    // SearchEdit is bound as a TextView, so the view at search_edit only has to be a TextView or a
    // subclass.
    target.SearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'SearchEdit'", TextView.class);
    target.qaMore = Utils.findRequiredViewAsType(source, R.id.qa_more, "field 'qaMore'", TextView.class);
    target.homeQaBar = Utils.findRequiredViewAsType(source, R.id.home_qa_bar, "field 'homeQaBar'", LinearLayout.class);
    target.homeMsgUnread = Utils.findRequiredViewAsType(source, R.id.home_msg_unread, "field 'homeMsgUnread'", ImageView.class);
    target.homeMsgUnread2 = Utils.findRequiredViewAsType(source, R.id.home_msg_unread2, "field 'homeMsgUnread2'", TextView.class);
    target.menuFrame = Utils.findRequiredViewAsType(source, R.id.menu_frame, "field 'menuFrame'", FrameLayout.class);
    // The field image is bound to the group_detail_image id, so the field name and the id differ
    // here.
    target.image = Utils.findRequiredViewAsType(source, R.id.group_detail_image, "field 'image'", ImageView.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
    target.group_point = Utils.findRequiredViewAsType(source, R.id.group_point, "field 'group_point'", TextView.class);
    target.group_enrole_count = Utils.findRequiredViewAsType(source, R.id.group_enrole_count, "field 'group_enrole_count'", TextView.class);
    target.group_room_num = Utils.findRequiredViewAsType(source, R.id.group_room_num, "field 'group_room_num'", TextView.class);
    // Plain findRequiredView checks only that the id exists and returns an uncast View, so any
    // view type is accepted at these ids.
    target.home_group_bar2 = Utils.findRequiredView(source, R.id.home_group_bar2, "field 'home_group_bar2'");
    target.home_group_bar = Utils.findRequiredView(source, R.id.home_group_bar, "field 'home_group_bar'");
    target.group_more = Utils.findRequiredView(source, R.id.group_more, "field 'group_more'");
    // todaySubjectViewPager is bound to the circie_auto_viewpager id, spelled as it stands in the
    // resources.
    target.todaySubjectViewPager = Utils.findRequiredViewAsType(source, R.id.circie_auto_viewpager, "field 'todaySubjectViewPager'", AutoSwitchViewPager.class);
    target.home_subject_bar = Utils.findRequiredView(source, R.id.home_subject_bar, "field 'home_subject_bar'");
    target.subject_name = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subject_name'", TextView.class);
    // channel_icon is bound without a type check, so any view type is accepted at that id.
    target.channel_icon = Utils.findRequiredView(source, R.id.channel_icon, "field 'channel_icon'");
    // The six channel tag text views are looked up one by one, and each of channel_tag1 to
    // channel_tag6 must be a TextView.
    target.channel_tag1 = Utils.findRequiredViewAsType(source, R.id.channel_tag1, "field 'channel_tag1'", TextView.class);
    target.channel_tag2 = Utils.findRequiredViewAsType(source, R.id.channel_tag2, "field 'channel_tag2'", TextView.class);
    target.channel_tag3 = Utils.findRequiredViewAsType(source, R.id.channel_tag3, "field 'channel_tag3'", TextView.class);
    target.channel_tag4 = Utils.findRequiredViewAsType(source, R.id.channel_tag4, "field 'channel_tag4'", TextView.class);
    target.channel_tag5 = Utils.findRequiredViewAsType(source, R.id.channel_tag5, "field 'channel_tag5'", TextView.class);
    target.channel_tag6 = Utils.findRequiredViewAsType(source, R.id.channel_tag6, "field 'channel_tag6'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be cleared before the fragment's view fields are
    // reset.
    ChannelFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so fragment code running after unbind must not read these
    // views.
    target.swipeRefresh = null;
    target.liveContainer = null;
    target.qaContainer = null;
    target.circleContainer = null;
    target.homeBannerViewpager = null;
    target.smallPager = null;
    target.homeBannerRadiogroup = null;
    target.homeBannerFrame = null;
    target.homeTask = null;
    target.homeSign = null;
    target.homeMsg = null;
    target.homeLiveBar = null;
    target.homeBbsBar = null;
    target.bbsMore = null;
    target.liveMore = null;
    target.SearchEdit = null;
    target.qaMore = null;
    target.homeQaBar = null;
    target.homeMsgUnread = null;
    target.homeMsgUnread2 = null;
    target.menuFrame = null;
    target.image = null;
    target.group_name = null;
    target.group_point = null;
    target.group_enrole_count = null;
    target.group_room_num = null;
    target.home_group_bar2 = null;
    target.home_group_bar = null;
    target.group_more = null;
    target.todaySubjectViewPager = null;
    target.home_subject_bar = null;
    target.subject_name = null;
    target.channel_icon = null;
    target.channel_tag1 = null;
    target.channel_tag2 = null;
    target.channel_tag3 = null;
    target.channel_tag4 = null;
    target.channel_tag5 = null;
    target.channel_tag6 = null;
    target.title = null;
  }
}
