/*
 * Finds the title bar, banner image, pager and tab group of LiveDetailActivity in a root view and
 * writes them into its fields; unbind clears those fields again.
 */
package com.zalbera.baby.mvp.livedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.CustomViewPager;
import com.zalbera.devlibrary.widget.TitleLayout;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  private LiveDetailActivity target;

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field \'title\'", TitleLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.live_detail_image, "field \'image\'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.live_detail_viewpager, "field \'viewpager\'", CustomViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.roomtab, "field \'radioGroup\'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailActivity target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.viewpager = null;
    target.radioGroup = null;
  }
}
