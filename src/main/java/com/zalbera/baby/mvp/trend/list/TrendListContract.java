/*
 * Pairs the view callbacks with the presenter requests for the moment list screen: each moments
 * request is answered by onMomentsGet or onGetMomentsFailed, and getBanner by onBannerGet.
 */
package com.zalbera.baby.mvp.trend.list;

import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface TrendListContract {
	interface View extends BaseView {
		void onMomentsGet(List<BBSMoment> moments);

		void onGetMomentsFailed(String errorMsg);

		/**
		 * success and errMsg report the outcome of the banner request together with the ads.
		 */
		void onBannerGet(boolean success, List<Ad> ads, String errMsg);
	}

	interface Presenter extends BasePresenter {
		void getUserMoments(String userId, int pageNo, int pageSize);

		void getCircleMoments(int pageNo, int pageSize);

		void getAllMoments(int pageNo, int pageSize);

		void getHotMoments(int pageNo, int pageSize);

		void getBanner(int type);
	}
}
