/*
 * Registration screen where the user types a phone number and taps a button to get a verification
 * code. The activity checks that the field is not empty and passes the number to a
 * RegistPresenter, which drives a countdown through the view callbacks. Those callbacks can arrive
 * from a background thread, so each one posts its UI change with runOnUiThread. The submit button
 * just opens MainActivity and finishes.
 */
package com.zalbera.baby.mvp.reg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.util.StringUtil;

public class RegistActivity extends BaseActivity implements RegistContract.View,
		View.OnClickListener {

	private EditText mobileEdit;

	private TextView codeButton;

	private RegistContract.Presenter presenter;

	private String phone = "";

	private boolean requestResult = false;

	/**
	 * Opens the screen with REQUEST_CODE_REGIST when requestResult is true, otherwise with a plain
	 * start. oldPhone is put into the extras, but onCreate reads only requestResult.
	 */
	public static void start(Activity activity, String oldPhone, boolean requestResult) {
		Intent intent = new Intent(activity, RegistActivity.class);
		intent.putExtra("requestResult", requestResult);
		intent.putExtra("oldPhone", oldPhone);
		if (requestResult) {
			activity.startActivityForResult(intent, AppConfig.RequestResult.REQUEST_CODE_REGIST);
		} else {
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Falls back to the field's initial false when the extra is absent.
		requestResult = getIntent().getBooleanExtra("requestResult", requestResult);
		// The presenter must exist before initializeView wires up the clicks that call it.
		presenter = new RegistPresenter(this);
		initializeView();
	}

	private void initializeView() {
		mobileEdit = findViewById(R.id.phone_nubmber_edit);
		codeButton = findViewById(R.id.get_vcode);
		codeButton.setOnClickListener(this);

		findViewById(R.id.login_submit).setOnClickListener(this);
	}

	// RegistContract

	@Override
	public void onRegistSuccess() {

	}

	@Override
	public void onRegistFailed(String msg) {

	}

	@Override
	public void startCountDown() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Disabling the button blocks a second countdown while one is running.
				codeButton.setEnabled(false);
			}
		});
	}

	@Override
	public void onCountDown(final int current) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the remaining seconds as the button label, for example "60" on the first
				// tick.
				codeButton.setText(current + "");
			}
		});
	}

	@Override
	public void onCountComplete() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Re-enables the button and switches its label to a retry prompt.
				codeButton.setEnabled(true);
				codeButton.setText("重新获取验证码");
			}
		});
	}

	// View.OnClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_vcode:
				queryVcode();
				break;
			case R.id.login_submit:
				MainActivity.start(this);
				finish();
				break;
		}
	}

	private void queryVcode() {
		String mobile = mobileEdit.getText().toString();
		// Only emptiness is checked; the number's format is not validated here.
		if (StringUtil.isNullOrEmpty(mobile)) {
			showToast("请输入手机号");
			return;
		}
		presenter.getVcode(mobile);
	}

}
