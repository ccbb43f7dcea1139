/*
 * Connects TrendPublishActivity's annotated view fields to the views in its layout, and
 * disconnects them again. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each id under the given root and fails if a view is missing or
 * has the wrong type. unbind nulls every field and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.zalbera.baby.mvp.trend.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

import jp.wasabeef.richeditor.RichEditor;

public class TrendPublishActivity_ViewBinding implements Unbinder {
  private TrendPublishActivity target;

  @UiThread
  public TrendPublishActivity_ViewBinding(TrendPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendPublishActivity_ViewBinding(TrendPublishActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.publishType = Utils.findRequiredViewAsType(source, R.id.publish_type, "field 'publishType'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.publish_edit_text, "field 'editor'", RichEditor.class);
    target.publishAlbum = Utils.findRequiredViewAsType(source, R.id.publish_album, "field 'publishAlbum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.publishType = null;
    target.editor = null;
    target.publishAlbum = null;
  }
}
