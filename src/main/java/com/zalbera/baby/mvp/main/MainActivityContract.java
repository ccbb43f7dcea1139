/*
 * Pairs the main screen's status-update callback with the presenter request that sends the user's
 * new stage.
 */
package com.zalbera.baby.mvp.main;

import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface MainActivityContract {

  interface View extends BaseView {
    void onUpdateUStatusResult(boolean success, String msg);
  }

  interface Presenter extends BasePresenter {
    void updateUStatus(int ustatus);
  }

}
