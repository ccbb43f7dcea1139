/*
 * Butter Knife binding for CircleFragment: the constructor finds each of the circle tab's views in
 * the given root and writes it into the fragment's matching field, and unbind() sets those same
 * fields back to null. The order inside each method does not matter, but the two lists must stay
 * in step. A binding can be unbound only once; a second call throws.
 */
package com.zalbera.baby.mvp.main.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalbera.baby.R;
import com.zalbera.baby.widget.AutoSwitchViewPager;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.widget.TitleLayout;

/**
 * Connects CircleFragment's fields to views in the layout and clears them in unbind().
 */
public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * Must run on the main thread. Source is the fragment's inflated root, and every lookup here is
   * required, so a layout that lacks any of these ids stops the binding at that line with an
   * exception naming the field.
   */
  @UiThread
  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    this.target = target;

    // Each lookup finds the view and also casts it to the listed class, so a layout view of
    // another type fails here rather than at first use.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.swiper = Utils.findRequiredViewAsType(source, R.id.swiper, "field 'swiper'", SwipeRefreshLayout.class);
    target.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.banner_radiogroup, "field 'bannerRadiogroup'", RadioGroup.class);
    target.circleGrid = Utils.findRequiredViewAsType(source, R.id.circle_grid, "field 'circleGrid'", UnScrollGridView.class);
    target.circleSelf = Utils.findRequiredViewAsType(source, R.id.circle_self, "field 'circleSelf'", LinearLayout.class);
    target.circleHot = Utils.findRequiredViewAsType(source, R.id.circle_hot, "field 'circleHot'", LinearLayout.class);
    target.smallPager = Utils.findRequiredViewAsType(source, R.id.small_pager, "field 'smallPager'", AutoSwitchViewPager.class);
    target.menuFrame = Utils.findRequiredViewAsType(source, R.id.menu_frame, "field 'menuFrame'", FrameLayout.class);
    target.circleTalentBar = Utils.findRequiredViewAsType(source, R.id.circle_talent_bar, "field 'circleTalentBar'", RelativeLayout.class);
    target.circleSelfBar = Utils.findRequiredViewAsType(source, R.id.circle_self_bar, "field 'circleSelfBar'", RelativeLayout.class);
    target.circleHotBar = Utils.findRequiredViewAsType(source, R.id.circle_hot_bar, "field 'circleHotBar'", RelativeLayout.class);
    // Both trend carousels use the AutoSwitchViewPager class and differ only by the _self id
    // suffix, so swapped ids would still compile and run but each field would drive the other
    // carousel.
    target.trendViewPager = Utils.findRequiredViewAsType(source, R.id.circie_auto_viewpager, "field 'trendViewPager'", AutoSwitchViewPager.class);
    target.trendViewPagerSelf = Utils.findRequiredViewAsType(source, R.id.circie_auto_viewpager_self, "field 'trendViewPagerSelf'", AutoSwitchViewPager.class);
    target.bannerFrame = Utils.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
    // The two trend areas are bound as plain View with no class check, so any view type in the
    // layout satisfies them.
    target.trend1Area = Utils.findRequiredView(source, R.id.trend1_area, "field 'trend1Area'");
    target.trend2Area = Utils.findRequiredView(source, R.id.trend2_area, "field 'trend2Area'");
    target.selfMore = Utils.findRequiredViewAsType(source, R.id.self_more, "field 'selfMore'", TextView.class);
    target.famousMore = Utils.findRequiredViewAsType(source, R.id.famous_more, "field 'famousMore'", TextView.class);
    target.hotMore = Utils.findRequiredViewAsType(source, R.id.hot_more, "field 'hotMore'", TextView.class);
    target.SearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'SearchEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind() hit the check above.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added above must be added here
    // too, or the fragment keeps holding a view from the old layout.
    target.title = null;
    target.swiper = null;
    target.bannerViewpager = null;
    target.bannerRadiogroup = null;
    target.circleGrid = null;
    target.circleSelf = null;
    target.circleHot = null;
    target.smallPager = null;
    target.menuFrame = null;
    target.circleTalentBar = null;
    target.circleSelfBar = null;
    target.circleHotBar = null;
    target.trendViewPager = null;
    target.trendViewPagerSelf = null;
    target.bannerFrame = null;
    target.trend1Area = null;
    target.trend2Area = null;
    target.selfMore = null;
    target.famousMore = null;
    target.hotMore = null;
    target.SearchEdit = null;
  }
}
