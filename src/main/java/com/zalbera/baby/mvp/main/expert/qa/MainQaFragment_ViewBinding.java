/*
 * Connects MainQaFragment's four @BindView fields to the views with matching ids in the inflated
 * layout, and clears them again. The constructor fills the fields when ButterKnife.bind runs in
 * onCreateView. unbind, called from onDestroyView, nulls them along with the target.
 */
package com.zalbera.baby.mvp.main.expert.qa;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class MainQaFragment_ViewBinding implements Unbinder {
  private MainQaFragment target;

  @UiThread
  public MainQaFragment_ViewBinding(MainQaFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted text names the field in
    // the error.
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecyclerView'", PullRecyclerView.class);
    target.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.banner_radiogroup, "field 'bannerRadiogroup'", RadioGroup.class);
    target.bannerFrame = Utils.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainQaFragment target = this.target;
    // Once target has been cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
    target.bannerViewpager = null;
    target.bannerRadiogroup = null;
    target.bannerFrame = null;
  }
}
