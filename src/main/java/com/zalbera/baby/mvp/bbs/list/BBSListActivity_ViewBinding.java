/*
 * Finds the five views annotated with @BindView in BBSListActivity and assigns them to its fields,
 * with the activity's decor view as the default root. unbind clears those fields and the target,
 * so a second call fails.
 */
package com.zalbera.baby.mvp.bbs.list;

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

public class BBSListActivity_ViewBinding implements Unbinder {
  private BBSListActivity target;

  @UiThread
  public BBSListActivity_ViewBinding(BBSListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSListActivity_ViewBinding(BBSListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source, checks its type and fails if it is
    // missing; the text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.bbsList = Utils.findRequiredViewAsType(source, R.id.bbs_list, "field 'bbsList'", PullRecyclerView.class);
    target.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadiogroup = Utils.findRequiredViewAsType(source, R.id.banner_radiogroup, "field 'bannerRadiogroup'", RadioGroup.class);
    target.bannerFrame = Utils.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSListActivity target = this.target;
    // Unbinding twice throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.bbsList = null;
    target.bannerViewpager = null;
    target.bannerRadiogroup = null;
    target.bannerFrame = null;
  }
}
