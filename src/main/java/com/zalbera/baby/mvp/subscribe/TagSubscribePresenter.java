/*
 * Talks to the server for the tag subscription screen. getTags requests the tag list for the
 * current user id and hands it to the view, while subscribeTags sends the ids of the chosen tags
 * with the user's token. Both requests go through the app's scheduler and are bound to the
 * activity's lifecycle. Both report either success or the server's error message to the view. On a
 * successful subscription, the chosen tags are stored in InitManager.
 */
package com.zalbera.baby.mvp.subscribe;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.PTag;
import com.zalbera.devlibrary.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TagSubscribePresenter implements TagSubscribeContract.Presenter{
    /**
     * Used only to bind the requests to the activity's lifecycle; results go through view.
     */
    private BaseActivity activity;
    private TagSubscribeContract.View view;

    public TagSubscribePresenter(TagSubscribeContract.View view,BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getTags() {
        RetrofitClient.getInstance().getTagList(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<List<PTag>>compose())
                .compose(RxLifecycle.bind(activity).<List<PTag>>withObservable())
                .subscribe(new BaseObserver<List<PTag>>() {
                    @Override
                    protected void onHandleSuccess(List<PTag> pTags) {
                        // The view ignores the message when success is true.
                        view.onTagsGet(true,pTags,"'");
                    }

                    @Override
                    protected void onHandleError(String code,String msg) {
                        // Passes null tags with the failure flag, and the view then finishes.
                        view.onTagsGet(false,null,msg);
                    }
                });


    }

    @Override
    public void subscribeTags(final List<PTag> tags) {
        // Only the ids are sent, in the order of the checked list; for example, checked tags with
        // ids 3 and 7 become [3, 7].
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            list.add(tags.get(i).id);
        }
        RetrofitClient.getInstance().subscribeTag(InitManager.getInstance().getUserId(), list,
                InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<List<PTag>>compose())
                .compose(RxLifecycle.bind(activity).<List<PTag>>withObservable())
                .subscribe(new BaseObserver<List<PTag>>() {
                    @Override
                    protected void onHandleSuccess(List<PTag> pTags) {
                        // Stores the list the user picked; the reply's pTags are not used.
                        InitManager.getInstance().setTags(tags);
                        view.onSubscribeResult(true,"'");
                    }

                    @Override
                    protected void onHandleError(String code,String msg) {
                        view.onSubscribeResult(false,msg);
                    }
                });

    }

    /**
     * Builds a fixed list of 29 tags with ids 1 to 29 and the names given, without contacting the
     * server.
     */
    List<PTag> getTestTags(){
        List<PTag> tags = new ArrayList<>();
        tags.add(new PTag(1,"月经"));
        tags.add(new PTag(2,"卵泡"));
        tags.add(new PTag(3,"精子"));
        tags.add(new PTag(4,"内分泌"));
        tags.add(new PTag(5,"多囊"));
        tags.add(new PTag(6,"卵巢"));
        tags.add(new PTag(7,"子宫"));
        tags.add(new PTag(8,"输卵管"));
        tags.add(new PTag(9,"精神调节"));
        tags.add(new PTag(10,"生活调节"));
        tags.add(new PTag(11,"运动锻炼"));
        tags.add(new PTag(12,"营养均衡"));
        tags.add(new PTag(13,"体重"));
        tags.add(new PTag(14,"二胎"));
        tags.add(new PTag(15,"大龄"));
        tags.add(new PTag(16,"久备不孕"));
        tags.add(new PTag(17,"生男生女"));
        tags.add(new PTag(18,"流产"));
        tags.add(new PTag(19,"宫外孕"));
        tags.add(new PTag(20,"妇科炎症"));
        tags.add(new PTag(21,"妇科疾病"));
        tags.add(new PTag(22,"中医调理"));
        tags.add(new PTag(23,"备孕检查"));
        tags.add(new PTag(24,"备孕食谱"));
        tags.add(new PTag(25,"备孕技巧"));
        tags.add(new PTag(26,"难孕难育"));
        tags.add(new PTag(27,"试管婴儿"));
        tags.add(new PTag(28,"已怀孕"));
        tags.add(new PTag(29,"其它"));
        return tags;
    }
}
