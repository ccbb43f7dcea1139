/*
 * Declares one request for hot tags and its single callback. That callback reports the success
 * flag, the TagsApp result and a message together.
 */
package com.zalbera.baby.mvp.main.channel;

import com.zalbera.baby.model.TagsApp;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface ChannelTagContract {
    interface View extends BaseView {
        void onHotTagsGet(boolean success, TagsApp tagsApp, String msg);
    }

    interface Presenter extends BasePresenter {
        void getHotTags();
    }
}
