/*
 * Registration presenter that, when a code is requested, runs a 60-second countdown on a new
 * thread and reports its start, each remaining second and its completion to the view.
 */
package com.zalbera.baby.mvp.reg;

public class RegistPresenter implements RegistContract.Presenter {

	private RegistContract.View mView;

	public RegistPresenter(RegistContract.View view) {
		this.mView = view;
	}

	@Override
	public void getVcode(final String phoneNum) {
		startCountDown();
	}

	private void startCountDown() {
		new Thread(new CountingRunnable()).start();
	}

	@Override
	public void submitRegistForm(String phoneNum, String pwd, String vcode) {

	}

	class CountingRunnable implements Runnable {

		int current = 60;

		@Override
		public void run() {
			mView.startCountDown();
			// Reports 60 down to 1 with about one second between ticks. When current reaches 0 the
			// loop exits and completion is reported. An interrupt only cuts a sleep short.
			while (current > 0) {
				mView.onCountDown(current);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				current--;
			}
			mView.onCountComplete();
		}
	}
}
