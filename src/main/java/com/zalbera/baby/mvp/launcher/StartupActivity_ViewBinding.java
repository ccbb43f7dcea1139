/*
 * Connects the activity's skip label and splash image to their layout views and later disconnects
 * them. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * looks up each id and checks the view's type. unbind clears the fields and forgets the target, so
 * a second unbind throws IllegalStateException.
 */
package com.zalbera.baby.mvp.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

public class StartupActivity_ViewBinding implements Unbinder {
    private StartupActivity target;

    @UiThread
    public StartupActivity_ViewBinding(StartupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartupActivity_ViewBinding(StartupActivity target, View source) {
        this.target = target;

        target.skip = Utils.findRequiredViewAsType(source, R.id.launcher_skip, "field 'skip'", TextView.class);
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.spalsh_image, "field 'splashImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StartupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skip = null;
        target.splashImage = null;
    }
}
