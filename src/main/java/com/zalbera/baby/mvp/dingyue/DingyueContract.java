/*
 * Defines the two sides of the tag-subscription screen: the presenter's requests, and the view
 * callbacks that report each request's outcome with a success flag.
 */
package com.zalbera.baby.mvp.dingyue;

import com.zalbera.baby.model.MyTag;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface DingyueContract {
    interface View extends BaseView {
        /**
         * On failure, tags is null and msg holds the error text to show.
         */
        void onHotTagsGet(boolean success, List<String> tags, String msg);

        void onRecommendTagsGet(boolean success, MyTag tag, String msg);

        void onSubscribeResult(boolean success);
    }

    interface Presenter extends BasePresenter {
        //查询热门、推荐订阅，并将所有结果填入对应的tagFlowLayout
        void getHotTags();

        /**
         * Fetches hot, recommended and already-subscribed tags in one MyTag result.
         */
        void getRecommendTags();

        //提交订阅列表
        void subscribeTags(String tags);
    }
}
