/*
 * Finds every view the home fragment uses, stores each one in the fragment's fields, and clears
 * them again on unbind. The constructor runs once against the inflated layout and assigns each
 * field through ButterKnife's helpers. Those helpers throw if an id is missing or holds an
 * incompatible widget type. Unbind nulls the same fields, drops the fragment reference and may run
 * only once. The fields are therefore null before binding and after unbinding.
 */
package com.zalbera.baby.mvp.main.newhome;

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
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.baby.widget.TopDrawableTextView;

/**
 * Holds the fragment only from construction until unbind, and implementing Unbinder lets the
 * fragment release all its views with a single call.
 */
public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  /**
   * Must run on the main thread, as marked. Source is the root searched for each id, and the
   * fragment's fields must be visible to this class in the same package.
   */
  @UiThread
  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
    this.target = target;

    // Each description string names the field and appears in the exception message if the view is
    // missing or cannot be cast to the given class.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.liveContainer = Utils.findRequiredViewAsType(source, R.id.home_live_container, "field 'liveContainer'", LinearLayout.class);
    target.qaContainer = Utils.findRequiredViewAsType(source, R.id.home_qa_container, "field 'qaContainer'", LinearLayout.class);
    target.circleContainer = Utils.findRequiredViewAsType(source, R.id.home_circle_container, "field 'circleContainer'", LinearLayout.class);
    target.homeBannerViewpager = Utils.findRequiredViewAsType(source, R.id.home_banner_viewpager, "field 'homeBannerViewpager'", ViewPager.class);
    // This field is typed as the app's AutoSwitchViewPager, unlike the plain ViewPager above, so
    // the layout must use that class for this id.
    target.smallPager = Utils.findRequiredViewAsType(source, R.id.small_pager, "field 'smallPager'", AutoSwitchViewPager.class);
    target.homeBannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.home_banner_radiogroup, "field 'homeBannerRadiogroup'", RadioGroup.class);
    target.homeBannerFrame = Utils.findRequiredViewAsType(source, R.id.home_banner_frame, "field 'homeBannerFrame'", FrameLayout.class);
    target.homeRecord = Utils.findRequiredViewAsType(source, R.id.home_record, "field 'homeRecord'", TopDrawableTextView.class);
    target.homeZhenliao = Utils.findRequiredViewAsType(source, R.id.home_zhenliao, "field 'homeZhenliao'", TopDrawableTextView.class);
    target.homeSuggest = Utils.findRequiredViewAsType(source, R.id.home_suggest, "field 'homeSuggest'", TopDrawableTextView.class);
    target.homeTiaoli = Utils.findRequiredViewAsType(source, R.id.home_tiaoli, "field 'homeTiaoli'", TopDrawableTextView.class);
    // Unlike its neighbours, this one is bound as a plain TextView, so the layout widget only
    // needs to be a TextView or a subclass of it.
    target.homeTask = Utils.findRequiredViewAsType(source, R.id.home_task, "field 'homeTask'", TextView.class);
    target.homeSign = Utils.findRequiredViewAsType(source, R.id.home_sign, "field 'homeSign'", LinearLayout.class);
    target.homeMsg = Utils.findRequiredViewAsType(source, R.id.home_msg, "field 'homeMsg'", FrameLayout.class);
    target.homeLiveBar = Utils.findRequiredViewAsType(source, R.id.home_live_bar, "field 'homeLiveBar'", LinearLayout.class);
    target.homeBbsBar = Utils.findRequiredViewAsType(source, R.id.home_bbs_bar, "field 'homeBbsBar'", LinearLayout.class);
    target.bbsMore = Utils.findRequiredViewAsType(source, R.id.bbs_more, "field 'bbsMore'", TextView.class);
    target.liveMore = Utils.findRequiredViewAsType(source, R.id.live_more, "field 'liveMore'", TextView.class);
    target.SearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'SearchEdit'", TextView.class);
    target.qaMore = Utils.findRequiredViewAsType(source, R.id.qa_more, "field 'qaMore'", TextView.class);
    target.homeQaBar = Utils.findRequiredViewAsType(source, R.id.home_qa_bar, "field 'homeQaBar'", LinearLayout.class);
    // Two unread markers are bound separately, one as an ImageView and one as a TextView, each
    // with its own id.
    target.homeMsgUnread = Utils.findRequiredViewAsType(source, R.id.home_msg_unread, "field 'homeMsgUnread'", ImageView.class);
    target.homeMsgUnread2 = Utils.findRequiredViewAsType(source, R.id.home_msg_unread2, "field 'homeMsgUnread2'", TextView.class);
    target.menuFrame = Utils.findRequiredViewAsType(source, R.id.menu_frame, "field 'menuFrame'", FrameLayout.class);
    // The field name differs from its id here: field image is bound to group_detail_image, and the
    // description names the field, not the id.
    target.image = Utils.findRequiredViewAsType(source, R.id.group_detail_image, "field 'image'", ImageView.class);
    target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
    target.group_point = Utils.findRequiredViewAsType(source, R.id.group_point, "field 'group_point'", TextView.class);
    target.group_enrole_count = Utils.findRequiredViewAsType(source, R.id.group_enrole_count, "field 'group_enrole_count'", TextView.class);
    target.group_room_num = Utils.findRequiredViewAsType(source, R.id.group_room_num, "field 'group_room_num'", TextView.class);
    // findRequiredView returns a plain View with no cast, so fields bound this way only require
    // that the id exists, whatever its widget type.
    target.home_group_bar2 = Utils.findRequiredView(source, R.id.home_group_bar2, "field 'home_group_bar2'");
    target.home_group_bar = Utils.findRequiredView(source, R.id.home_group_bar, "field 'home_group_bar'");
    target.group_more = Utils.findRequiredView(source, R.id.group_more, "field 'group_more'");
    // The field is bound to id circie_auto_viewpager, a name unrelated to the field's own.
    target.todaySubjectViewPager = Utils.findRequiredViewAsType(source, R.id.circie_auto_viewpager, "field 'todaySubjectViewPager'", AutoSwitchViewPager.class);
    target.home_subject_bar = Utils.findRequiredView(source, R.id.home_subject_bar, "field 'home_subject_bar'");
    target.subject_name = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subject_name'", TextView.class);
    target.indeximg1 = Utils.findRequiredView(source, R.id.indeximg1, "field 'indeximg1'");
    // Field indeximg1_1 takes id indeximg1_1_1, while indeximg1_1_2 on the next line matches its
    // id exactly.
    target.indeximg1_1 = Utils.findRequiredView(source, R.id.indeximg1_1_1, "field 'indeximg1_1'");
    target.indeximg1_1_2 = Utils.findRequiredView(source, R.id.indeximg1_1_2, "field 'indeximg1_1_2'");
    target.indeximg2 = Utils.findRequiredView(source, R.id.indeximg2, "field 'indeximg2'");
    target.indeximg2_1 = Utils.findRequiredView(source, R.id.indeximg2_1, "field 'indeximg2_1'");
    // The radio group and its four tab buttons are bound separately, and each button must be a
    // TitleTabRadioButton in the layout.
    target.index_radio = Utils.findRequiredViewAsType(source, R.id.index_radio, "field 'index_radio'", RadioGroup.class);
    target.index_radio_1 = Utils.findRequiredViewAsType(source, R.id.index_radio_1, "field 'index_radio_1'", TitleTabRadioButton.class);
    target.index_radio_2 = Utils.findRequiredViewAsType(source, R.id.index_radio_2, "field 'index_radio_2'", TitleTabRadioButton.class);
    target.index_radio_3 = Utils.findRequiredViewAsType(source, R.id.index_radio_3, "field 'index_radio_3'", TitleTabRadioButton.class);
    target.index_radio_4 = Utils.findRequiredViewAsType(source, R.id.index_radio_4, "field 'index_radio_4'", TitleTabRadioButton.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding stops holding the fragment while
    // the local copy is used to null each field.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so the fragment keeps
    // no view references after unbind. A binding added above needs a matching line here.
    target.swipeRefresh = null;
    target.liveContainer = null;
    target.qaContainer = null;
    target.circleContainer = null;
    target.homeBannerViewpager = null;
    target.smallPager = null;
    target.homeBannerRadiogroup = null;
    target.homeBannerFrame = null;
    target.homeRecord = null;
    target.homeZhenliao = null;
    target.homeSuggest = null;
    target.homeTiaoli = null;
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
    target.indeximg1 = null;
    target.indeximg1_1 = null;
    target.indeximg1_1_2 = null;
    target.indeximg2 = null;
    target.indeximg2_1 = null;
    target.index_radio = null;
    target.index_radio_1 = null;
    target.index_radio_2 = null;
    target.index_radio_3 = null;
    target.index_radio_4 = null;
  }
}
