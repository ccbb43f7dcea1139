/*
 * Abstract base for the app's fragments. It calls initData once the host activity is created and
 * gives helpers that show toasts and the host's progress dialog. The dialog helpers only take
 * effect when the host is a com.zalbera.devlibrary BaseActivity, and they post their work to the UI
 * thread so background callbacks can call them.
 */
package com.zalbera.baby.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalbera.devlibrary.BaseActivity;

public abstract class BaseMvpFragment extends Fragment {
    /**
     * Nothing in this class sets it; subclasses read it through isInited to tell whether their
     * first load has run.
     */
    protected boolean inited = false;

    /**
     * True only while the fragment is attached to an activity, so callbacks can check it before
     * touching views.
     */
    protected boolean isActive() {
        return isAdded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isInited() {
        return inited;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time onActivityCreated runs, so a recreated fragment loads its data again.
        initData();
    }

    /**
     * Does nothing when the fragment is detached, since there is no context for the toast.
     */
    protected void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Checks the host type before posting; the cast inside run reads getActivity again when the
     * task runs.
     */
    protected void showProgress(final String msg, final boolean isCancelable) {
        if (getActivity() !=null && getActivity() instanceof BaseActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showProgressDialog(msg, isCancelable);
                    }
                }
            });
        }
    }

    protected void dismissProgress() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The type check runs inside the task, so a fragment that is detached by then
                    // does nothing.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                    }
                }
            });
        }
    }
    /**
     * Each subclass loads its data here; it is called after the host activity exists.
     */
    public abstract void initData();

}
