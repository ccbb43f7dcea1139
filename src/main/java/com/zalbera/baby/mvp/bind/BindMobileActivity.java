/*
 * Screen where the logged-in user binds a mobile number, with their avatar and nickname taken from
 * InitManager. Clicks on the code and submit buttons check the input and pass it to
 * BindMobilePresenter. The presenter calls back into the View methods with SMS results, a
 * per-second countdown and the bind outcome. The mobile field is locked while a code request or
 * countdown runs and is unlocked on failure or completion. A plain start goes to MainActivity on
 * success; a start for result returns RESULT_OK to the caller instead.
 */
package com.zalbera.baby.mvp.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class BindMobileActivity extends BaseMvpActivity implements BindContract.View, View.OnClickListener {

    @BindView(R.id.phone_nubmber_edit)
    EditText mobileEdit;
    @BindView(R.id.identifying_code_edit)
    EditText codeEdit;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.bind_submit)
    TextView bindSubmit;
    @BindView(R.id.bind_avatar)
    CircleImageView bindAvatar;
    @BindView(R.id.bind_nick)
    TextView bindNick;
    private BindMobilePresenter presenter;
    /**
     * True only when launched through startForResult, and false for a plain start(). It decides
     * whether a successful bind ends with a result or opens MainActivity.
     */
    private boolean requestResult = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        context.startActivity(intent);

    }
    /**
     * The caller receives RESULT_OK with request code 259 in onActivityResult once the bind
     * succeeds.
     */
    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("requestResult", true);
        context.startActivityForResult(intent, AppConfig.RequestResult.REQUEST_CODE_BIND);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        requestResult = getIntent().getBooleanExtra("requestResult", false);
        presenter = new BindMobilePresenter(this, this);
        initViews();
        bindDefaultData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its countdown references and unregister the SMS receiver when
        // the screen goes away.
        presenter.onDestory();
    }

    private void initViews() {
        getVcode.setOnClickListener(this);
        bindSubmit.setOnClickListener(this);
    }

    private void bindDefaultData() {
        // Reads the current user twice, so a user must already be stored in InitManager before
        // this screen opens.
        ImageLoader.getInstance().loadImageView(this, InitManager.getInstance().getUser().avatar, bindAvatar);
        bindNick.setText(InitManager.getInstance().getUser().nickname);
    }

    @Override
    public void onBindSuccess() {
        dismissProgressDialog();
        if (requestResult) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            MainActivity.start(this);
            finish();
        }
    }

    @Override
    public void onBindFailed(String code, String msg) {
        dismissProgressDialog();
        // The server code "-8" opens a dialog whose confirm button clears the stored user and
        // restarts at the login screen. Any other code shows a toast and unlocks the inputs so the
        // user can request a new code.
        if (code.equals("-8")) {
            new BaseDialog().showConfirmCancelAlert(this, msg, "登录", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InitManager.getInstance().setUser(null);
                            LoginActivity.startAndClear(BindMobileActivity.this);
                            finish();
                        }
                    }, null);
        } else {
            showToast("绑定失败 " + msg);
            getVcode.setEnabled(true);
            getVcode.setText("获取验证码");
            mobileEdit.setEnabled(true);
        }
    }

    @Override
    public void startCountDown() {
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getVcode.setEnabled(false);
                mobileEdit.setEnabled(false);
            }
        });

    }

    @Override
    public void onCountDown(final int current) {
        // The presenter's counting thread calls these methods off the UI thread, so widget changes
        // are posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the remaining seconds, from 60 down to 1, on the code button.
                getVcode.setText((current) + "");
            }
        });

    }

    @Override
    public void onCountComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getVcode.setEnabled(true);
                getVcode.setText("重新获取验证码");
                mobileEdit.setEnabled(true);
            }
        });

    }

    @Override
    public void onRequestSMSCodeFailed(final String msg) {
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
                // The code button is disabled only once a countdown starts, so on this path only
                // the mobile field needs unlocking.
                mobileEdit.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_vcode:
                queryVcode();
                break;
            case R.id.bind_submit:
                submitBindRequest();
                break;
        }
    }


    private void queryVcode() {
        String mobile = mobileEdit.getText().toString();
        // Rejects an empty number, or one StringUtil.isMobile does not accept, before any request
        // is made.
        if (StringUtil.isNullOrEmpty(mobile) || !StringUtil.isMobile(mobile)) {
            showToast("请输入手机号");
        } else {
            showProgressDialog("请稍候...", false);
            // Locked so the number cannot change while the code request is pending.
            mobileEdit.setEnabled(false);
            presenter.getVCode(mobile);
        }
    }

    private void submitBindRequest() {
        String mobile = mobileEdit.getText().toString();
        String vcode = codeEdit.getText().toString();
        if (StringUtil.isNullOrEmpty(mobile) || !StringUtil.isMobile(mobile)) {
            showToast("请输入手机号");
        } else {
            // Only the presence of a code is checked here; whether it is correct is left to the
            // server's bind response.
            if (StringUtil.isNullOrEmpty(vcode)) {
                showToast("请输接收到的验证码");
            } else {

                hideSoftKeyboard();
                presenter.submitBind(mobile, vcode);

            }
        }
    }


}
