/*
 * Drives the login screen. A user signs in either with a mobile number and an SMS code or through
 * WeChat authorization, and both need the agreement checkbox ticked first. Clicks are validated
 * here and handed to LoginPresenter, which answers through the LoginContract.View callbacks. Those
 * callbacks can arrive off the main thread, so their view changes are posted with runOnUiThread.
 * After success, a user with no stored mobile is sent to bind one; afterwards the activity either
 * returns RESULT_OK to its caller or opens the main screen, depending on how it was started.
 */
package com.zalbera.baby.mvp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.AuthrizeInfo;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    private static final String TAG = "LoginActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    @BindView(R.id.phone_nubmber_edit)
    EditText mobileEdit;
    @BindView(R.id.identifying_code_edit)
    EditText codeEdit;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.login_submit)
    TextView loginSubmit;
    @BindView(R.id.login_sdk)
    ImageView loginSdk;
    @BindView(R.id.login_logo)
    ImageView loginLogo;
    @BindView(R.id.login_terms)
    TextView loginTerms;
    @BindView(R.id.login_privacy)
    TextView loginPrivacy;
    private LoginPresenter presenter;
    @BindView(R.id.chk7)
    CheckBox chk;

    /**
     * True only when started through startForResult. It decides whether a finished login returns
     * RESULT_OK to the caller or opens MainActivity.
     */
    private boolean requestResult = false;

    /**
     * Clears the whole task before showing login, so Back cannot return to screens that were open
     * before sign-in.
     */
    public static void startAndClear(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The caller gets the outcome under request code 257, and the extra turns on requestResult.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("requestResult", true);
        activity.startActivityForResult(intent, AppConfig.RequestResult.REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Read before the presenter is created and before any click, so every later callback sees
        // the final value.
        requestResult = getIntent().getBooleanExtra("requestResult", false);
        presenter = new LoginPresenter(this, this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its countdown references, its SMS receiver and its WeChat
        // listener when the screen goes away.
        presenter.onDestory();
    }

    /**
     * All clickable controls share onClick, which dispatches on the view id.
     */
    private void initViews() {
        getVcode.setOnClickListener(this);
        loginSubmit.setOnClickListener(this);
        loginSdk.setOnClickListener(this);
        loginPrivacy.setOnClickListener(this);
        loginTerms.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_vcode:
                queryVcode();
                break;
            case R.id.login_submit:
                submitLoginRequest();
                break;
            case R.id.login_sdk:
                // WeChat login is refused until the agreement box is ticked; the toast asks the
                // user to accept the service agreement and the privacy policy.
                if (!chk.isChecked()) {
                    showToast("请勾选阅读并同意《服务协议》和《隐私政策》");
                    return;
                }
                presenter.wxAuth();
                break;
            case R.id.login_logo:
                submitTestLoginRequest();
                break;
            case R.id.login_privacy:
                // Opens the policy page in the in-app web view, with its title as the second text
                // argument.
                WebViewActivity.start(this, HttpConfig.PRIVACY_POLICY_URL, "隐私政策", "");
                break;
            case R.id.login_terms:
                WebViewActivity.start(this, HttpConfig.TERMS_POLICY_URL, "服务协议", "");
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Both branches check the stored user's mobile first. For example, a WeChat account with
        // no mobile goes to BindMobileActivity and this screen stays open, so the rest of the flow
        // continues in onActivityResult.
        showToast("登陆成功");
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Called only after the presenter has stored the new user in InitManager.
                    InitManager.getInstance().uploadPushIdIfNeeded();
                    if (requestResult) {
                        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
                            BindMobileActivity.startForResult(LoginActivity.this);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
                            BindMobileActivity.startForResult(LoginActivity.this);
                        } else {
                            MainActivity.start(LoginActivity.this);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 259: result of the bind-mobile screen
        if (requestCode == AppConfig.RequestResult.REQUEST_CODE_BIND) {
            // Any result from the bind screen ends login the way a user with a mobile already
            // would, because resultCode is not checked.
            if (requestResult) {
                setResult(RESULT_OK);
                finish();
            } else {
                MainActivity.start(LoginActivity.this);
                finish();
            }
        }
    }

    @Override
    public void onFailed(final String failReason) {
        // Re-enables the code button and the mobile field that queryVcode or startCountDown
        // disabled, so the user can try again.
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(failReason);
                getVcode.setEnabled(true);
                mobileEdit.setEnabled(true);
            }
        });
    }

    @Override
    public void startCountDown() {
        // Called from the presenter's counting thread when the 60-second countdown begins. The
        // button and the number field stay disabled until onCountComplete.
        dismissProgressDialog();
        showToast("验证码已发送，请查收！");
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the seconds left in place of the button label, for example 60, 59 and so
                // on down to 1.
                getVcode.setText("" + current);
            }
        });
    }

    @Override
    public void onCountComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Puts back the original label and re-enables both controls once the count reaches
                // zero.
                getVcode.setEnabled(true);
                getVcode.setText("获取验证码");
                mobileEdit.setEnabled(true);
            }
        });
    }

    @Override
    public void onAuthSuccess(final AuthrizeInfo info) {
        Log.d(TAG, "onAuthSuccess ");
        // Shows a non-cancelable progress dialog while the WeChat data is sent to the server
        // through submitSdkLogin.
        showProgressDialog("正在登录...", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.submitSdkLogin(info);
            }
        });
    }

    private void queryVcode() {
        String mobile = mobileEdit.getText().toString();
        // An empty string and a number that fails StringUtil.isMobile get the same prompt asking
        // for an 11-digit number.
        if (StringUtil.isNullOrEmpty(mobile) || !StringUtil.isMobile(mobile)) {
            showToast("请输入11位手机号");
        } else {
            showProgressDialog("请稍后...", false);
            // Disabled at once so the number cannot change while the code request is pending;
            // onFailed or the end of the countdown re-enables it.
            mobileEdit.setEnabled(false);
            presenter.getVCode(mobile);
        }
    }

    private void submitLoginRequest() {
        // SMS login needs the same agreement tick as WeChat login.
        if (!chk.isChecked()) {
            showToast("请勾选阅读并同意《服务协议》和《隐私政策》");
            return;
        }
        final String mobile = mobileEdit.getText().toString();
        final String vcode = codeEdit.getText().toString();
        if (StringUtil.isNullOrEmpty(mobile) || !StringUtil.isMobile(mobile)) {
            showToast("请输入手机号");
        } else if (StringUtil.isNullOrEmpty(vcode)) {
            showToast("请输接收到的验证码");
        } else {
            hideSoftKeyboard();
            updateProgressDialog("正在登陆...", false);
            presenter.submitLoginRequest(mobile, vcode);
        }
    }

    /**
     * Logs in with the mobile number alone, with no code, through presenter.testLogin.
     */
    private void submitTestLoginRequest() {
        final String mobile = mobileEdit.getText().toString();
        if (StringUtil.isNullOrEmpty(mobile) || !StringUtil.isMobile(mobile)) {
            showToast("请输入手机号");
        } else {
            hideSoftKeyboard();
            updateProgressDialog("正在登陆...", false);
            presenter.testLogin(mobile);
        }
    }
}
