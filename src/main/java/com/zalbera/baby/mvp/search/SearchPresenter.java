/*
 * Runs the network side of the search screen: each request goes through RetrofitClient with the
 * shared scheduler and is bound to the activity's lifecycle, and each outcome goes to the view. A
 * search response is flattened by prepareSearchResult into typed rows, each category capped at
 * ORG_DISPLAY_SIZE items plus a "more" row, and the raw bundle is passed along so the activity can
 * expand those rows. Praise and enrol results are written into the model object the caller passed,
 * so the activity only has to refresh its adapter.
 */
package com.zalbera.baby.mvp.search;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.SearchResultBundle;
import com.zalbera.baby.model.SearchResultItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchContract.View view;
    /**
     * Items shown per category before a "more" row; the activity also uses it as the first index
     * of the hidden items when it expands them.
     */
    public static final int ORG_DISPLAY_SIZE = 5;

    /**
     * The activity is used only to bind each request to its lifecycle; every result goes to view.
     */
    public SearchPresenter(SearchContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void praiseQA(QA qa) {
        RetrofitClient.getInstance().praiseQA("" + qa.id, InitManager.getInstance().getUserId(),
                InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA q) {
                        qa.praiseFlag = q.praiseFlag;
                        qa.praiseCount = q.praiseCount;
                        view.onPraiseResult(true, qa, "");
                    }

                    @Override
                    protected void onHandleError(String errorCode, String message) {
                        view.onPraiseResult(false, qa, message);
                    }
                });
    }

    @Override
    public void search(String key) {
        RetrofitClient.getInstance().search(key, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<SearchResultBundle>() {
                    @Override
                    protected void onHandleSuccess(SearchResultBundle searchResultBundle) {
                        view.onSearchResultGet(true, prepareSearchResult(searchResultBundle), searchResultBundle, "");
                    }

                    @Override
                    protected void onHandleError(String errorCode, String message) {
                        view.onSearchResultGet(false, null, null, message);
                    }
                });
    }

    @Override
    public void joinRoom(LiveRoom liveRoom) {
        RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance().getUser().userToken,
                InitManager.getInstance().getUserId(),
                "" + liveRoom.roomId)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        liveRoom.isEnroled = 1;
                        view.onJoinResult(true, liveRoom, "");
                    }

                    @Override
                    protected void onHandleError(String errorCode, String message) {
                        view.onJoinResult(false, liveRoom, message);
                    }
                });
    }

    /**
     * Builds rows in the fixed order live rooms, QAs, circles, and a null or empty category adds
     * no rows, not even a header. Each present category adds a type 0 header, up to
     * ORG_DISPLAY_SIZE data rows and one "more" row only when items remain. With 7 live rooms, 3
     * QAs and no circles the result is header, 5 rooms, "more" (type 3), header, 3 QAs: 11 rows.
     */
    private List<SearchResultItem> prepareSearchResult(SearchResultBundle bundle) {
        List<SearchResultItem> data = new ArrayList<>();
        if (bundle.liveRoomList != null && !bundle.liveRoomList.isEmpty()) {
            SearchResultItem item = new SearchResultItem();
            item.type = 0;// category
            item.data = "直播";
            data.add(item);

            int liveLen = bundle.liveRoomList.size();
            Log.d("TAG", "liveRoomList " + liveLen);
            // Only the first ORG_DISPLAY_SIZE rooms become rows; the rest stay in the bundle until
            // the activity expands them.
            if (liveLen > ORG_DISPLAY_SIZE)
                liveLen = ORG_DISPLAY_SIZE;
            for (int i = 0; i < liveLen; ++i) {
                SearchResultItem livesSearchResultItem = new SearchResultItem();
                livesSearchResultItem.type = 5;// live room data
                livesSearchResultItem.data = bundle.liveRoomList.get(i);
                data.add(livesSearchResultItem);
            }

            if (bundle.liveRoomList.size() > ORG_DISPLAY_SIZE) {
                SearchResultItem moreItem = new SearchResultItem();
                moreItem.type = 3;// more live room
                moreItem.data = "更多直播";
                data.add(moreItem);
            }
        }

        if (bundle.qaList != null && !bundle.qaList.isEmpty()) {
            SearchResultItem item1 = new SearchResultItem();
            item1.type = 0;// category
            item1.data = "问答";
            data.add(item1);

            int qaLen = bundle.qaList.size();
            Log.d("TAG", "qaList " + qaLen);
            if (qaLen > ORG_DISPLAY_SIZE)
                qaLen = ORG_DISPLAY_SIZE;
            for (int i = 0; i < qaLen; ++i) {
                SearchResultItem qaSearchResultItem = new SearchResultItem();
                qaSearchResultItem.type = 4;// qa data
                qaSearchResultItem.data = bundle.qaList.get(i);
                data.add(qaSearchResultItem);
            }

            if (bundle.qaList.size() > ORG_DISPLAY_SIZE) {
                SearchResultItem moreItem = new SearchResultItem();
                moreItem.type = 1;// more qa
                moreItem.data = "更多问答";
                data.add(moreItem);
            }
        }

        if (bundle.circleList != null && !bundle.circleList.isEmpty()) {
            SearchResultItem item2 = new SearchResultItem();
            item2.type = 0;// category
            item2.data = "内容";
            data.add(item2);

            int circleLen = bundle.circleList.size();
            Log.d("TAG", "circleList " + circleLen);
            if (circleLen > ORG_DISPLAY_SIZE)
                circleLen = ORG_DISPLAY_SIZE;
            for (int i = 0; i < circleLen; ++i) {
                SearchResultItem circleSearchResultItem = new SearchResultItem();
                circleSearchResultItem.type = 6;// circle data
                circleSearchResultItem.data = bundle.circleList.get(i);
                data.add(circleSearchResultItem);
            }

            if (bundle.circleList.size() > ORG_DISPLAY_SIZE) {
                SearchResultItem moreItem = new SearchResultItem();
                moreItem.type = 2;// more circle
                moreItem.data = "更多内容";
                data.add(moreItem);
            }
        }


        return data;
    }

    /**
     * The host activity, given to RxLifecycle.bind for every request.
     */
    Activity activity;
}
