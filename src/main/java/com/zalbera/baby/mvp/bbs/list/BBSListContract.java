/*
 * Declares the calls between the moment-list screen and its presenter: the presenter starts paged
 * and banner requests, and the view gets each result through one callback.
 */
package com.zalbera.baby.mvp.bbs.list;

import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface BBSListContract {

	interface View extends BaseView {
		/**
		 * Used both for a first page and for later pages; the view decides whether to replace or
		 * append.
		 */
		void onMomentsGet(List<BBSMoment> moments);
		void onGetMomentsFailed(String errorString);
        /**
         * When success is false, ads is null and errorString carries the message.
         */
        void onBannerGet(boolean success, List<Ad> ads, String errorString);
	}

	interface Presenter extends BasePresenter {
		void getUserMoments(String userId, int pageNo, int pageSize);
		void getCircleMoments(int pageNo, int pageSize);
		void getHotMoments(String tags, int pageNo, int pageSize);
		void getAllMoments(int pageNo, int pageSize);
        void getBanner(int type);
	}
}
