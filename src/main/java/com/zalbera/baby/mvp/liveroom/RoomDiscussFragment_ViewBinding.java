/*
 * Binds RoomDiscussFragment's three view fields by id when constructed and sets them back to null
 * on unbind.
 */
package com.zalbera.baby.mvp.liveroom;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

public class RoomDiscussFragment_ViewBinding implements Unbinder {
    private RoomDiscussFragment target;

    @UiThread
    public RoomDiscussFragment_ViewBinding(RoomDiscussFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has the wrong type. The quoted
        // field name goes into that error message.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.liveroom_discuss_recycler, "field 'recycler'", RecyclerView.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.discuss_edit, "field 'edit'", EditText.class);
        target.inputContainer = Utils.findRequiredViewAsType(source, R.id.discuss_input_container, "field 'inputContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomDiscussFragment target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.edit = null;
        target.inputContainer = null;
    }
}
