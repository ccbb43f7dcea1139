/*
 * Binds and releases the four views MainLiveListFragment uses by finding each id in the inflated
 * layout and casting it to the field's type. findRequiredViewAsType fails when an id is missing,
 * so the layout must contain all four.
 */
package com.zalbera.baby.mvp.main.expert.live;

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

public class MainLiveListFragment_ViewBinding implements Unbinder {
  private MainLiveListFragment target;

  @UiThread
  public MainLiveListFragment_ViewBinding(MainLiveListFragment target, View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecyclerView'", PullRecyclerView.class);
    target.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.banner_radiogroup, "field 'bannerRadiogroup'", RadioGroup.class);
    target.bannerFrame = Utils.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLiveListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
    target.bannerViewpager = null;
    target.bannerRadiogroup = null;
    target.bannerFrame = null;
  }
}
