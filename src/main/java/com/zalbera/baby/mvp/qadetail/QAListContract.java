/*
 * Pairs the question-list screen with its presenter. The view asks for a page or a praise, and
 * results return through View callbacks, with separate failure paths for lists and praise.
 */
package com.zalbera.baby.mvp.qadetail;

import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface QAListContract {
    interface Presenter extends BasePresenter{
        void getQAList(int pageNo, int pageCount);
        void praiseQA(QA qa);
    }

    interface View extends BaseView{
        void onGetQAListSuccess(List<QA> qas);
        void onRequestFailed(String msg);
        void onPraiseSuccess(QA qa);
        void onPraiseFailed(String msg);
    }
}
