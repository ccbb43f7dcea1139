/*
 * Base activity that reacts to app-wide API error broadcasts while it is in the foreground. The
 * receiver is registered in onResume and unregistered in onPause, so only the visible screen
 * responds. An expired token leads to a login prompt, a point shortage sends the user to login,
 * phone binding or tasks, and a network failure shows a toast. Only one of these dialogs is shown
 * at a time.
 */
package com.zalbera.baby.mvp;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.task.TaskActivity;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

public class BaseMvpActivity extends BaseActivity {

    private IntentFilter filter;
    private Dialog apiDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity started only to bring its task back to the front closes right away and skips
        // setting up the filter.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The receiver listens only to the actions added to this filter.
        filter = new IntentFilter();
        filter.addAction(AppConfig.BroadCastConfig.ACTION_TOKEN_EXPIRES);
        filter.addAction(AppConfig.BroadCastConfig.ACTION_LACK_POINT);
        filter.addAction(AppConfig.BroadCastConfig.ACTION_NEED_TOKEN);
        filter.addAction(AppConfig.BroadCastConfig.ACTION_NETWORK_FAILED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with onPause, so a paused screen never shows the error dialogs.
        registerReceiver(apiExceptionReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(apiExceptionReceiver);

    }

    private BroadcastReceiver apiExceptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any progress spinner is closed first, even when a dialog is already on screen and
            // the broadcast is otherwise ignored.
            dismissProgressDialog();
            // This stops repeated failures from stacking several dialogs on top of each other.
            if (apiDialog != null && apiDialog.isShowing()) {
                return ;
            }
            Log.d("apiExceptionReceiver", "action:" + intent.getAction());
            if (intent.getAction().equals(AppConfig.BroadCastConfig.ACTION_TOKEN_EXPIRES)) {
                apiDialog = new BaseDialog().showConfirmAlert(BaseMvpActivity.this, "您的访问凭证过期，需要重新登录~", "登录", new View.OnClickListener() {
                    public void onClick(View view) {
                        LoginActivity.startForResult(BaseMvpActivity.this);
                    }
                });
            } else if (intent.getAction().equals(AppConfig.BroadCastConfig.ACTION_LACK_POINT)) {
                apiDialog = new BaseDialog().showConfirmAlert(BaseMvpActivity.this, "您的花生壳不足，马上赚取花生壳！", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks where the user earns points: no logged-in user goes to login, a
                        // user without a mobile number goes to phone binding, and anyone else goes
                        // to the task list.
                        if (InitManager.getInstance().getUser() == null ) {
                            LoginActivity.startForResult(BaseMvpActivity.this);
                        } else {
                            if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
                                BindMobileActivity.startForResult(BaseMvpActivity.this);
                            } else {
                                TaskActivity.start(BaseMvpActivity.this);
                            }
                        }
                    }
                });
            } else if (intent.getAction().equals(AppConfig.BroadCastConfig.ACTION_NEED_TOKEN)) {

                apiDialog = new BaseDialog().showConfirmAlert(BaseMvpActivity.this, "用户访问凭证不存在，请绑定手机号后重新进入此页面",
                        "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindMobileActivity.startForResult(BaseMvpActivity.this);
                            }
                        });
            }else if (intent.getAction().equals(AppConfig.BroadCastConfig.ACTION_NETWORK_FAILED)) {
                // A network failure only shows a toast and leaves apiDialog alone, so it never
                // blocks a later error dialog.
                showToast("请求失败，请检查您的网络连接");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are dropped here, after onPause has already unregistered the receiver.
        filter = null;
        apiExceptionReceiver = null;
    }
}
