/*
 * Defines both sides of the search screen: the presenter takes search, praise and enrol requests,
 * and the view receives each outcome with a success flag and an error message.
 */
package com.zalbera.baby.mvp.search;

import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.SearchResultBundle;
import com.zalbera.baby.model.SearchResultItem;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface SearchContract {

    interface View extends BaseView {

        /**
         * SearchPresenter passes null for data and bundle when success is false.
         */
        void onSearchResultGet(boolean success, List<SearchResultItem> data, SearchResultBundle bundle, String errMsg);

        void onPraiseResult(boolean success, QA qa, String errMsg);

        void onJoinResult(boolean success, LiveRoom room, String errMsg);
    }

    interface Presenter extends BasePresenter {

        void search(String key);

        void praiseQA(QA qa);

        void joinRoom(LiveRoom liveRoom);
    }

}
