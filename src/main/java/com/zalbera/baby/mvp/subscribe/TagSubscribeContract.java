/*
 * Contract for the tag subscription screen: the presenter loads tags and submits a selection, and
 * reports each outcome with a success flag and a message.
 */
package com.zalbera.baby.mvp.subscribe;

import com.zalbera.baby.model.PTag;

import java.util.List;

public interface TagSubscribeContract {
    interface View{
        void onTagsGet(boolean success,List<PTag> tags, String msg);

        void onSubscribeResult(boolean success, String msg);
    }

    interface Presenter{
        void getTags();

        void subscribeTags(List<PTag> tags);
    }
}
