/*
 * Base activity that reports resume and pause to Umeng analytics and offers helpers for toasts, a
 * single progress dialog and hiding the soft keyboard. Every UI helper posts its work through
 * runOnUiThread, so callers may use them from background threads. mProgressDialog is the only
 * shared state: a show replaces any current dialog, and a dismiss resets the field to null.
 */
package com.zalbera.devlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.util.AnimUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.SysUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds at most one dialog at a time. It is read and written only inside runOnUiThread
     * runnables, so every access happens on the main thread.
     */
    protected AlertDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the call in onPause so the analytics session covers exactly the time this
        // activity is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showToast(String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog when the activity is finishing, so nothing is attached to a
                // window that is going away.
                if (isFinishing()) return;
                // This already runs on the UI thread, so runOnUiThread runs the dismiss at once.
                // The old dialog is closed and the field cleared before the new one is assigned.
                dismissProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        BaseActivity.this);
                mProgressDialog = builder.create();
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.show();

                // The custom layout is set on the dialog's window after show(), replacing the
                // content the builder-created dialog displays.
                Window window = mProgressDialog.getWindow();
                window.setContentView(R.layout.library_dlg_progress);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // Fixed 150 dp square, converted to pixels by SysUtil.dip2px.
                lp.width = SysUtil.dip2px(150);
                lp.height = SysUtil.dip2px(150);
                window.setAttributes(lp);

                ImageView progressImg = (ImageView) window
                        .findViewById(R.id.progress_img);
                Animation anim = AnimUtil.getLoadingAnimation();
                progressImg.startAnimation(anim);

                TextView progressMsg = (TextView) window
                        .findViewById(R.id.progress_msg);
                // A null or empty msg keeps whatever text the layout itself defines.
                if (!StringUtil.isNullOrEmpty(msg)) {
                    progressMsg.setText(msg);
                }
            }
        });
    }

    /**
     * Posts a dismiss and then a show. The show runnable also closes any current dialog before it
     * creates a new one.
     */
    public void updateProgressDialog(String msg, boolean cancelable) {
        dismissProgressDialog();
        showProgressDialog(msg, cancelable);
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismissing is swallowed, so this helper never propagates an
                // error to its caller.
                try {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // Cleared even when the dialog was not showing, so the next show always
                        // starts from a null field.
                        mProgressDialog = null;
                    }
                } catch (Exception ex) {
                }
            }
        });
    }
    /**
     * If no view has focus, getCurrentFocus() returns null and the exception is caught, so the
     * call does nothing.
     */
    public void hideSoftKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){

        }

    }
}
