/*
 * Declares the registration screen's contract. The view receives submit outcomes plus the start,
 * each tick and the end of a verification-code countdown.
 */
package com.zalbera.baby.mvp.reg;

import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public class RegistContract {

	interface View extends BaseView {

		// 提交成功
		void onRegistSuccess();

		// 提交失败
		void onRegistFailed(String msg);

		void startCountDown();

		void onCountDown(int current);

		void onCountComplete();

	}

	interface Presenter extends BasePresenter {

		// 获取手机验证码
		void getVcode(String phone);

		// 注册表单提交
		void submitRegistForm(String phoneNum, String pwd, String vcode);

	}

}
