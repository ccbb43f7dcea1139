/*
 * Fills the activity's annotated view fields with views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * form takes any root view; both fill all five fields.
 */
package com.zalbera.baby.mvp.bbs.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

import jp.wasabeef.richeditor.RichEditor;

public class BBSPublishActivity_ViewBinding implements Unbinder {
    private BBSPublishActivity target;

    @UiThread
    public BBSPublishActivity_ViewBinding(BBSPublishActivity target) {
        // Uses the whole window as the search root, so the layout must already be set, as onCreate
        // does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BBSPublishActivity_ViewBinding(BBSPublishActivity target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field if the id is missing or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
        target.publishType = Utils.findRequiredViewAsType(source, R.id.publish_type, "field 'publishType'", TextView.class);
        target.publishTitle = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'publishTitle'", EditText.class);
        target.editor = Utils.findRequiredViewAsType(source, R.id.publish_edit_text, "field 'editor'", RichEditor.class);
        target.publishAlbum = Utils.findRequiredViewAsType(source, R.id.publish_album, "field 'publishAlbum'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BBSPublishActivity target = this.target;
        // A second unbind throws because target is cleared on the first call; the fields are then
        // nulled so the activity no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.publishType = null;
        target.publishTitle = null;
        target.editor = null;
        target.publishAlbum = null;
    }
}
