/*
 * Wires QADetailActivity's view fields. The constructor finds seven views under a root view and
 * stores them in the activity, and unbind sets those fields back to null. Each lookup is required
 * and checked by type, so a missing id or a view of the wrong class fails when the binding is
 * built. A binding is meant to be created once and unbound once.
 */
package com.zalbera.baby.mvp.qadetail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.VoiceRecorderView;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class QADetailActivity_ViewBinding implements Unbinder {
    private QADetailActivity target;

    @UiThread
    public QADetailActivity_ViewBinding(QADetailActivity target) {
        // Without an explicit root, the search starts at the window's decor view and covers the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QADetailActivity_ViewBinding(QADetailActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.qa_detail_recycler, "field 'recycler'", PullRecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
        target.qaInputContainer = Utils.findRequiredViewAsType(source, R.id.qa_input_container, "field 'qaInputContainer'", LinearLayout.class);
        target.pressToSpeak = Utils.findRequiredViewAsType(source, R.id.qa_press_to_speak, "field 'pressToSpeak'", LinearLayout.class);
        target.viewswitcher = Utils.findRequiredViewAsType(source, R.id.qa_detail_viewswitcher, "field 'viewswitcher'", ViewSwitcher.class);
        target.voiceRecorder = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorder'", VoiceRecorderView.class);
        target.normalEdit = Utils.findRequiredViewAsType(source, R.id.normal_edit, "field 'normalEdit'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QADetailActivity target = this.target;
        // The target is cleared before the fields, so only the first unbind succeeds; a second one
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.title = null;
        target.qaInputContainer = null;
        target.pressToSpeak = null;
        target.viewswitcher = null;
        target.voiceRecorder = null;
        target.normalEdit = null;
    }
}
