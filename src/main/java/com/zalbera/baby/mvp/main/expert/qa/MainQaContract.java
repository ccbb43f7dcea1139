/*
 * Defines the two sides of the QA list screen. The view receives a page of QA items, praise
 * outcomes, banner ads and request errors. The presenter accepts requests for a page, for a praise
 * and for the banner.
 */
package com.zalbera.baby.mvp.main.expert.qa;

import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface MainQaContract {

    interface View extends BaseView {

        void onGetQAListSuccess(List<QA> result);

        void onRequestFailed(String msg);

        void onPraiseSuccess(QA qa);

        void onPraiseFailed(String msg);

        void onBannerGet(boolean success, List<Ad> banners, String errMsg);

    }

    interface Presenter extends BasePresenter {

        void getQAList(int pageNo, int pageCount);

        void praiseQA(QA question);

        void getBanner();

    }

}
