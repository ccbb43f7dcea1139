/*
 * Binds TagSubscribeActivity's title, tag layout and subscribe button to views by id. It uses the
 * window's decor view when no source is given, so it must run after setContentView. A missing or
 * mistyped view makes the bind fail with the field named in the message. unbind nulls the fields
 * and throws IllegalStateException if it is called a second time.
 */
package com.zalbera.baby.mvp.subscribe;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TagSubscribeActivity_ViewBinding implements Unbinder {
  private TagSubscribeActivity target;

  @UiThread
  public TagSubscribeActivity_ViewBinding(TagSubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagSubscribeActivity_ViewBinding(TagSubscribeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'subscribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind call fail.
    this.target = null;

    target.title = null;
    target.tagLayout = null;
    target.subscribe = null;
  }
}
