/*
 * Connects SearchActivity's view fields to the views of its layout: the constructor finds each
 * view by id under the source view and stores it in the matching field, and unbind sets every one
 * of them back to null.
 */
package com.zalbera.baby.mvp.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no explicit source, lookups start from the window's decor view, so the content view
    // must be set first, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.flowLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flow_layout_history, "field 'flowLayoutHistory'", TagFlowLayout.class);
    target.searchTagsContainer = Utils.findRequiredViewAsType(source, R.id.search_tags_container, "field 'searchTagsContainer'", LinearLayout.class);
    target.clearHistory = Utils.findRequiredView(source, R.id.clearHistory, "field 'clearHistory'");
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.flowLayout = null;
    target.searchList = null;
    target.searchEdit = null;
    target.flowLayoutHistory = null;
    target.searchTagsContainer = null;
    target.clearHistory = null;
    target.listview = null;
  }
}
