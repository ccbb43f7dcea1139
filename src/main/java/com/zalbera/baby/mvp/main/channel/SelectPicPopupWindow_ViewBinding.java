/*
 * Binds the popup's four photo grids and four text labels to views found by id, and sets those
 * fields back to null on unbind.
 */
package com.zalbera.baby.mvp.main.channel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.UnScrollGridView;

public class SelectPicPopupWindow_ViewBinding implements Unbinder {
  private SelectPicPopupWindow target;

  @UiThread
  public SelectPicPopupWindow_ViewBinding(SelectPicPopupWindow target) {
    // With no source view given, the window's decor view is searched, which requires the content
    // view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPicPopupWindow_ViewBinding(SelectPicPopupWindow target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // has another type.
    target.askPhotoGrid1 = Utils.findRequiredViewAsType(source, R.id.ask_photo_grid1, "field 'askPhotoGrid1'", UnScrollGridView.class);
    target.askPhotoGrid2 = Utils.findRequiredViewAsType(source, R.id.ask_photo_grid2, "field 'askPhotoGrid2'", UnScrollGridView.class);
    target.askPhotoGrid3 = Utils.findRequiredViewAsType(source, R.id.ask_photo_grid3, "field 'askPhotoGrid3'", UnScrollGridView.class);
    target.askPhotoGrid4 = Utils.findRequiredViewAsType(source, R.id.ask_photo_grid4, "field 'askPhotoGrid4'", UnScrollGridView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPicPopupWindow target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the popup's references to its views, so they can be released while
    // the popup object stays alive.
    target.askPhotoGrid1 = null;
    target.askPhotoGrid2 = null;
    target.askPhotoGrid3 = null;
    target.askPhotoGrid4 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
  }
}
