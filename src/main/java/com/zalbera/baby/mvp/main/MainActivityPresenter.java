/*
 * Sends a change of the logged-in user's stage to the server and reports the outcome to
 * MainActivityContract.View. On success the returned status is copied onto the cached user in
 * InitManager, which then saves it locally.
 */
package com.zalbera.baby.mvp.main;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.tencent.mars.xlog.Log;

public class MainActivityPresenter implements MainActivityContract.Presenter {
  private static final String TAG = MainActivityPresenter.class.getSimpleName();
  private MainActivityContract.View view;
  private Activity activity;

  public MainActivityPresenter(MainActivityContract.View view, Activity activity) {
    this.view = view;
    this.activity = activity;
  }


  @Override
  public void updateUStatus(int ustatus) {
    // Reads the user id and token from InitManager, so a user must be logged in before calling.
    // The lifecycle binding ties the request to the activity passed to the constructor.
    RetrofitClient.getInstance().updateStatus(ustatus, InitManager.getInstance().getUser().userId + "",
      InitManager.getInstance().getUser().userToken)
      .compose(BaseScheduler.compose())
      .compose(RxLifecycle.bind(activity).withObservable())
      .subscribe(new BaseObserver<User>() {
        @Override
        protected void onHandleSuccess(User user) {
          // 刷新
          InitManager.getInstance().getUser().userStatus = user.userStatus;
          InitManager.getInstance().updateLocalUser();
          Log.d("AAA", "profile updated");
          view.onUpdateUStatusResult(true, "");
        }

        @Override
        protected void onHandleError(String code, String msg) {
          // Passes the server message on to the view, which shows it after its failure text.
          view.onUpdateUStatusResult(false, msg);
        }
      });
  }
}
