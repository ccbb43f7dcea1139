/*
 * Fills LiveGroupDetailActivity's five view fields from its layout by id and nulls them on unbind.
 * Lookups need the content view set first, since the activity constructor searches the window's
 * decor view.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class LiveGroupDetailActivity_ViewBinding implements Unbinder {
  private LiveGroupDetailActivity target;

  @UiThread
  public LiveGroupDetailActivity_ViewBinding(LiveGroupDetailActivity target) {
    // Uses the whole window as the search root, so any view under the decor view with these ids is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveGroupDetailActivity_ViewBinding(LiveGroupDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or, for typed lookups, if the view is not
    // of the given class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.live_detail_image, "field 'image'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.live_detail_viewpager, "field 'viewpager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.roomtab, "field 'radioGroup'", RadioGroup.class);
    target.copywx = Utils.findRequiredView(source, R.id.copywx, "field 'copywx'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGroupDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.viewpager = null;
    target.radioGroup = null;
    target.copywx = null;
  }
}
