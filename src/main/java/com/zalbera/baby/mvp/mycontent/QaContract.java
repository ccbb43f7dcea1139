/*
 * Declares the paged question-and-answer list screen and its presenter, which loads pages for a
 * user and toggles praise on one item, reporting success or a failure message for each.
 */
package com.zalbera.baby.mvp.mycontent;

import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface QaContract {
    interface View extends BaseView {
        void onGetQAListSuccess(List<QA> qaList);

        void onPraiseSuccess(QA qa);
        void onPraiseFailed(String msg);

        void onRequestFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void getQAList(String userId, int pageNo, int pageCount);

        void praiseQA(QA qa);
    }
}
