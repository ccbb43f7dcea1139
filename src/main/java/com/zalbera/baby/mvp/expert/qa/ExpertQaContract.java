/*
 * Defines the calls between the expert Q&A list screen and its presenter: paged loading of Q&A
 * items and praising one item, with each result returned to the view.
 */
package com.zalbera.baby.mvp.expert.qa;

import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface ExpertQaContract {

    interface View extends BaseView {
        void onGetQAListSuccess(List<QA> qas);
        void onRequestFailed(String err);

        void onPraiseSuccess(QA qa);
        void onPraiseFailed(String err);
    }

    interface Presenter extends BasePresenter {
        void getQAList(String query, int page, int pageCount);

        void praiseQA(QA qa);
    }
}
