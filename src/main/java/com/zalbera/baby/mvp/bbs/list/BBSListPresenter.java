/*
 * Sends each list or banner request to RetrofitClient and passes the result or error message to
 * one view callback. Every request goes through BaseScheduler.compose() and is tied to the
 * activity's lifecycle with RxLifecycle. The view picks which method to call and owns all paging
 * state; the presenter only forwards pageNo and pageSize.
 */
package com.zalbera.baby.mvp.bbs.list;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;

import java.util.List;

public class BBSListPresenter implements BBSListContract.Presenter {
	private BBSListContract.View view;
	/**
	 * Held only to bind the request streams to its lifecycle through RxLifecycle.bind.
	 */
	private Activity activity;

	public BBSListPresenter(BBSListContract.View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void getUserMoments(String userId, int pageNo, int pageSize) {
		// Successes go to onMomentsGet and errors to onGetMomentsFailed with the server message;
		// the error code is dropped.
		RetrofitClient.getInstance().getUserMoments(userId, pageNo, pageSize)
				.compose(BaseScheduler.compose())
				.compose(RxLifecycle.bind(activity).withObservable())
				.subscribe(new BaseObserver<List<BBSMoment>>() {
					@Override
					protected void onHandleSuccess(List<BBSMoment> moments) {
						view.onMomentsGet(moments);
					}

					@Override
					protected void onHandleError(String code, String message) {
						view.onGetMomentsFailed(message);
					}
				});
	}

	@Override
	public void getCircleMoments(int pageNo, int pageSize) {
		// This list needs a logged-in user: with none, it reports failure with a null message and
		// sends no request.
		if (InitManager.getInstance().getUser() == null) {
			view.onGetMomentsFailed(null);
			return;
		}
		// Sends the current user's id and token, not any id passed in by the caller.
		RetrofitClient.getInstance().getFollowingMoments(InitManager.getInstance().getUserId(), pageNo, pageSize, InitManager.getInstance().getUser().userToken)
				.compose(BaseScheduler.compose())
				.compose(RxLifecycle.bind(activity).withObservable())
				.subscribe(new BaseObserver<List<BBSMoment>>() {
					@Override
					protected void onHandleSuccess(List<BBSMoment> moments) {
						view.onMomentsGet(moments);
					}

					@Override
					protected void onHandleError(String code, String message) {
						view.onGetMomentsFailed(message);
					}
				});
	}

	@Override
	public void getHotMoments(String tags, int pageNo, int pageSize) {
		RetrofitClient.getInstance().getHotMomentsByTags(tags, pageNo, pageSize)
				.compose(BaseScheduler.compose())
				.compose(RxLifecycle.bind(activity).withObservable())
				.subscribe(new BaseObserver<List<BBSMoment>>() {
					@Override
					protected void onHandleSuccess(List<BBSMoment> moments) {
						view.onMomentsGet(moments);
					}

					@Override
					protected void onHandleError(String code, String message) {
						view.onGetMomentsFailed(message);
					}
				});
	}

	@Override
	public void getAllMoments(int pageNo, int pageSize) {
		RetrofitClient.getInstance().getAllMoments(pageNo, pageSize)
				.compose(BaseScheduler.compose())
				.compose(RxLifecycle.bind(activity).withObservable())
				.subscribe(new BaseObserver<List<BBSMoment>>() {
					@Override
					protected void onHandleSuccess(List<BBSMoment> moments) {
						view.onMomentsGet(moments);
					}

					@Override
					protected void onHandleError(String code, String message) {
						view.onGetMomentsFailed(message);
					}
				});
	}

    @Override
    public void getBanner(int type) {
	    // Maps the screen type to a banner kind: TYPE_SELF_CIRCLE sends 5, TYPE_HOT_CIRCLE sends
	    // 6, and every other type sends 1.
	    int realType = 1;
	    if (type == BBSListActivity.TYPE_SELF_CIRCLE){
	        realType = 5;
        } else if (type == BBSListActivity.TYPE_HOT_CIRCLE){
            realType = 6;
        }
        RetrofitClient.getInstance().getBannerList(realType)
				.compose(BaseScheduler.compose())
				.compose(RxLifecycle.bind(activity).withObservable())
				.subscribe(new BaseObserver<List<Ad>>() {
					@Override
					protected void onHandleSuccess(List<Ad> ads) {
						view.onBannerGet(true, ads, "");
					}

					@Override
					protected void onHandleError(String code, String message) {
						// Failure passes a null list, so the view collapses the banner just as it
						// does when no ads come back.
						view.onBannerGet(false, null, message);
					}
				});
    }
}
