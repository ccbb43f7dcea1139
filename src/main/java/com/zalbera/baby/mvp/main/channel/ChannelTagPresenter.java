/*
 * Fetches all tags over Retrofit and reports the outcome to the view through onHotTagsGet, with
 * the subscription tied to the activity's lifecycle.
 */
package com.zalbera.baby.mvp.main.channel;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.TagsApp;

public class ChannelTagPresenter implements ChannelTagContract.Presenter{
  private Activity activity;
  private ChannelTagContract.View view;

  public ChannelTagPresenter(Activity activity, ChannelTagContract.View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override public void getHotTags() {
    // RxLifecycle binds the subscription to the activity, so results stop arriving once it is
    // destroyed. Errors pass on only the message with null data, and the code is dropped.
    RetrofitClient.getInstance().getAllTags()
        .compose(BaseScheduler.compose())
        .compose(RxLifecycle.bind(activity).withObservable())
        .subscribe(new BaseObserver<TagsApp>() {
          @Override protected void onHandleSuccess(TagsApp tagsApp) {
            view.onHotTagsGet(true, tagsApp, "");
          }
          @Override protected void onHandleError(String code, String msg) {
            view.onHotTagsGet(false, null, msg);
          }
        });
  }
}
