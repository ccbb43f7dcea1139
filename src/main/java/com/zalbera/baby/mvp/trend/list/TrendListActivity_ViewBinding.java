/*
 * Binds the list screen's title bar, moment list, banner pager, indicator group and banner frame
 * into the matching fields of TrendListActivity and clears them again. The constructor finds each
 * view by id under a source view and fails if one is missing or has the wrong type. unbind sets
 * those fields back to null and can run only once.
 */
package com.zalbera.baby.mvp.trend.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class TrendListActivity_ViewBinding implements Unbinder {
  private TrendListActivity target;

  @UiThread
  public TrendListActivity_ViewBinding(TrendListActivity target) {
    // The decor view serves as the search root, so the views are found anywhere in the activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendListActivity_ViewBinding(TrendListActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, and the
    // quoted field name appears in the error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.bbsList = Utils.findRequiredViewAsType(source, R.id.bbs_list, "field 'bbsList'", PullRecyclerView.class);
    target.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.banner_radiogroup, "field 'bannerRadiogroup'", RadioGroup.class);
    target.bannerFrame = Utils.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendListActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its activity reference before it clears the fields.
    this.target = null;

    target.title = null;
    target.bbsList = null;
    target.bannerViewpager = null;
    target.bannerRadiogroup = null;
    target.bannerFrame = null;
  }
}
