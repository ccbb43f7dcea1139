/*
 * Runs the search screen: before a query it shows suggested keyword tags, the saved search history
 * and a hot list fetched from the server, and once text is entered it swaps that area for a result
 * list. Tag taps and the keyboard action copy a keyword into the edit box and call doSearch, which
 * checks it, saves it to history and asks SearchPresenter to search. The presenter answers through
 * the SearchContract.View callbacks, which refill the shared data list behind SearchResultAdapter
 * and keep the raw bundle in orgData so "more" rows can later be expanded in place.
 */
package com.zalbera.baby.mvp.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.SearchResultBundle;
import com.zalbera.baby.model.SearchResultItem;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.liveroom.LiveRoomActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;
import com.tencent.mars.xlog.Log;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener, TagFlowLayout.OnTagClickListener, SearchContract.View, TextView.OnEditorActionListener, TextWatcher, SearchResultAdapter.OnViewClickedListener, PullRecyclerView.OnRecyclerRefreshListener {

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    @BindView(R.id.search_list)
    ListView searchList;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.flow_layout_history)
    TagFlowLayout flowLayoutHistory;
    @BindView(R.id.search_tags_container)
    LinearLayout searchTagsContainer;

    private TagAdapter tagAdapter;
    private SearchResultAdapter adapter;

    /**
     * Suggested keywords from InitManager, minus its first entry; a click on tag position n
     * searches tags.get(n).
     */
    private List<String> tags;

    /**
     * History keywords, newest first, loaded once in initViews and emptied in place by the
     * clear-history button.
     */
    private List<String> hisTags;
    private TagAdapter hisTagAdapter;

    /**
     * Names of InitManager's tags from SearchHistoryTool.getFreqTags, wrapped by freqTagAdapter.
     */
    private List<String> reqTags;
    private TagAdapter freqTagAdapter;

    private static final String TAG = SearchActivity.class.getSimpleName();
    @BindView(R.id.listview)
    ListView listview;

    private HotListAdapter2 hotListAdapter;
    /**
     * Hot items from searchPageHotData; they are only ever appended, and hotListAdapter shows
     * them.
     */
    private List<QA> qas;
    @BindView(R.id.clearHistory)
    View clearHistory;


    /**
     * Opens the screen with an empty box, so the tag area shows and no search runs.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * The keyword travels in the "keyword" extra, which onCreate reads to prefill the box and
     * search at once.
     */
    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("keyword", keyword));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        presenter = new SearchPresenter(this, this);

        // This must run before initViews, which copies searchKey into the edit box; doSearch reads
        // the box, not this field.
        if (getIntent().hasExtra("keyword"))
            searchKey = getIntent().getStringExtra("keyword");

        initViews();

        // A non-empty keyword from the intent starts a search right away, after the views and the
        // data list exist.
        if (!StringUtil.isNullOrEmpty(searchKey))
            doSearch();
    }

    private void initViews() {
        title.setTitle("搜索");
        title.setOnTitleClickedListener(this);

        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
        // Setting the text fires onTextChanged before data is created further down, which is why
        // that callback allows a null data list.
        searchEdit.setText(searchKey);

        tags = new ArrayList<>();
        List<String> list = InitManager.getInstance().getSearchKeywords();
        // The tags skip the first keyword, so a list holding one keyword shows no tags; the shared
        // list itself stays whole.
        if (list != null && list.size() > 0) {
            tags.addAll(list.subList(1, list.size()));
        }
        tagAdapter = new SearchTagAdapter(tags);
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.d(TAG, "onTagClick: " + position + " ");
                searchEdit.setText(tags.get(position));
                searchEdit.setSelection(searchEdit.getText().toString().length());
                doSearch();

                return false;
            }
        });

        // Saves made by doSearch later go only to preferences, so this on-screen list keeps the
        // history as it was at creation.
        List<String> hisList = SearchHistoryTool.getHistoryList();
        hisTags = new ArrayList<>();
        hisTags.addAll(hisList);
        hisTagAdapter = new SearchTagAdapter(hisTags);
        flowLayoutHistory.setAdapter(hisTagAdapter);
        flowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.d(TAG, "onTagClick: " + position + " ");
                searchEdit.setText(hisTags.get(position));
                searchEdit.setSelection(searchEdit.getText().toString().length());
                doSearch();

                return false;
            }
        });

        reqTags = new ArrayList<>();
        reqTags.addAll(SearchHistoryTool.getFreqTags());
        freqTagAdapter = new SearchTagAdapter(reqTags);

        data = new ArrayList<>();
        adapter = new SearchResultAdapter(this, data);
        adapter.setOnViewClickListener(this);
        searchList.setAdapter(adapter);

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties both the shown list and the stored history, so the next visit also
                // starts with no history.
                hisTags.clear();
                hisTagAdapter.notifyDataChanged();
                SearchHistoryTool.clearHistory();
            }
        });

        qas = new ArrayList<>();
        hotListAdapter = new HotListAdapter2(this, qas);
        listview.setAdapter(hotListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QA qa = (QA) hotListAdapter.getItem(position);
                // A hot item whose type is "1" opens the moment detail with its id as a string;
                // every other type opens the QA detail.
                if(qa.type.equals("1")){
                    BBSMomentDetailActivity.start(view.getContext(), "" + qa.id);
                }else {
                    QADetailActivity.start(view.getContext(), qa.id);
                }


            }
        });

        // Runs once per creation of the screen; each success appends to qas.
        searchPageHotData();

    }

    /**
     * Fetches the hot list and appends it to qas; the error handler does nothing, so after a
     * failed first load the list stays empty.
     */
    public void searchPageHotData() {
        RetrofitClient.getInstance().searchPageHot()
                .compose(BaseScheduler.compose())
                .subscribe(new BaseObserver<List<QA>>() {
                    @Override
                    protected void onHandleSuccess(List<QA> QA) {
                        qas.addAll(QA);
                        hotListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    protected void onHandleError(String errorCode, String message) {

                    }
                });
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        Log.d(TAG, "onTagClick: " + position + " ");
        searchEdit.setText(tags.get(position));
        searchEdit.setSelection(searchEdit.getText().toString().length());
        doSearch();

        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d(TAG, "actionId: " + actionId);
        if (actionId == 3) {
            doSearch();
            return true;
        }

        return false;
    }

    /**
     * The trimmed box text becomes the key, and a key shorter than 2 characters is rejected: "a"
     * or " a " shows a toast, and nothing is saved or sent. A valid key is saved to history first,
     * then the result list replaces the tag area and the progress dialog stays up until
     * onSearchResultGet dismisses it.
     */
    private void doSearch() {
        searchKey = searchEdit.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(searchKey) || searchKey.length() <= 1) {
            showToast("请输入2个以上的搜索关键字或选择搜索类型");
            return;
        }
        SearchHistoryTool.saveHistory(searchKey);

        searchList.setVisibility(View.VISIBLE);
        searchTagsContainer.setVisibility(View.GONE);

        showProgressDialog("加载中", false);
        presenter.search(searchKey);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.toString().trim().length() <= 0) {
            searchList.setVisibility(View.GONE);
            searchTagsContainer.setVisibility(View.VISIBLE);

            return;
        }
        searchList.setVisibility(View.VISIBLE);
        searchTagsContainer.setVisibility(View.GONE);

        // data is still null when initViews sets the first text, and an empty list needs no
        // refresh.
        if (data == null || data.isEmpty()) return;
        // clear to wait for search result
        data.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onSearchResultGet(boolean success, List<SearchResultItem> data, SearchResultBundle bundle, String errMsg) {
        dismissProgressDialog();
        hideSoftKeyboard();
        orgData = bundle;

        if (!success) {
            showToast(errMsg);
            return;
        }

        // Old rows are dropped before new ones are added, so a success with no rows empties the
        // list and shows the no-results toast.
        this.data.clear();
        if (data != null && !data.isEmpty())
            this.data.addAll(data);
        adapter.notifyDataSetChanged();

        if (this.data.isEmpty()) {
            showToast("没有搜索到结果");
        }
    }

    @Override
    public void onPraiseResult(boolean success, QA qa, String errMsg) {
        if (!success) {
            showToast(errMsg);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinResult(boolean success, LiveRoom room, String errMsg) {
        dismissProgressDialog();
        if (success) {
            adapter.notifyDataSetChanged();
        } else {
            showToast(errMsg);
        }
    }

    @Override
    public void onPraiseClick(int position, SearchResultItem item) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(SearchActivity.this);
            return;
        }

        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(SearchActivity.this);
            return;
        }

        presenter.praiseQA((QA) item.data);
    }

    @Override
    public void onJoinClick(int position, SearchResultItem item) {
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(SearchActivity.this);
            return;
        }

        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
            BindMobileActivity.startForResult(SearchActivity.this);
            return;
        }

        LiveRoom liveRoom = (LiveRoom) item.data;
        if (InitManager.getInstance().getUserId().equals(liveRoom.expertId) || InitManager.getInstance().getUserId().equals(liveRoom.serverId)) {
            // 如果自己是专家或者客服，进入直播详情
            LiveDetailActivity.start(this, liveRoom.roomId);
        } else if (liveRoom.isEnroled == 0) {
            // 没报名
            showProgressDialog("正在报名...", false);
            presenter.joinRoom(liveRoom);
        } else {
            // 报过名，直接进入直播间
            LiveRoomActivity.start(this, liveRoom);
        }
    }

    @Override
    public void onItemClick(int position, SearchResultItem item) {
        // 展示更多按钮被点击，插入其余条目
        int displaySize;
        if (item.type == 3) {
            data.remove(position);

            displaySize = 0;
            for (int i = SearchPresenter.ORG_DISPLAY_SIZE; i < orgData.liveRoomList.size(); ++i) {
                SearchResultItem moreItem = new SearchResultItem();
                moreItem.type = 5;
                moreItem.data = orgData.liveRoomList.get(i);
                // displaySize counts the inserts, so each extra row lands after the previous one
                // and keeps the server's order.
                data.add(position + displaySize++, moreItem);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        if (item.type == 1) {
            data.remove(position);

            displaySize = 0;
            for (int i = SearchPresenter.ORG_DISPLAY_SIZE; i < orgData.qaList.size(); ++i) {
                SearchResultItem moreItem = new SearchResultItem();
                moreItem.type = 4;
                moreItem.data = orgData.qaList.get(i);
                data.add(position + displaySize++, moreItem);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        if (item.type == 2) {
            data.remove(position);

            displaySize = 0;
            for (int i = SearchPresenter.ORG_DISPLAY_SIZE; i < orgData.circleList.size(); ++i) {
                SearchResultItem moreItem = new SearchResultItem();
                moreItem.type = 6;
                moreItem.data = orgData.circleList.get(i);
                data.add(position + displaySize++, moreItem);
            }
            adapter.notifyDataSetChanged();
            return;
        }

    }

    /**
     * The last key searched or passed in; it starts empty, so without a keyword onCreate skips the
     * automatic search.
     */
    private String searchKey = "";

    private SearchPresenter presenter;

    /**
     * Raw bundle from the latest search result, read by onItemClick to find the items hidden
     * behind the "more" rows.
     */
    private SearchResultBundle orgData;
    /**
     * Rows behind SearchResultAdapter, in the order built by SearchPresenter.prepareSearchResult;
     * created in initViews and null before that.
     */
    private List<SearchResultItem> data;
}
