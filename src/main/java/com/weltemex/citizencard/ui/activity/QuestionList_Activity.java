/*
 * Lists the common questions under the category id passed as "cms_classid", thirteen per page, and
 * opens a tapped entry in WebDetails with share data taken from that entry. initRequest always
 * sends the current pageNum, so onRefresh resets it to 1 first, and onLoadMore relies on
 * requestSuccess having advanced it after a full page. Replies arrive already parsed as
 * InfoAllType under tag 500; result code "0" appends the article list, after clearing it on a pull
 * refresh, and the two flags decide which refresh indicator is closed.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.network.TypedCallback;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.adapter.MySonAapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuestionList_Activity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener, TypedCallback<InfoAllType>, PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private PullableListView QuestionList;
    private int pageNum = 1;
    private boolean isPullRefresh = false, isLoadMore = false;
    private final int pageSize = 13;
    private List<ArticleList> list4;
    MySonAapter sonAdapter;
    private boolean isshowing4;
    private WaittingProgress waittingProgress4;
    /**
     * Tag compared in both callbacks; replies carrying any other tag are ignored.
     */
    private static int TAG = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weltemex_questions_list);
        init();
        initSecondTitle(R.string.question_guide, false);

    }

    private void init() {
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view5);
        ptrl.setOnRefreshListener(this);
        QuestionList = (PullableListView) findViewById(R.id.questions_list);
        waittingProgress4 = (WaittingProgress) findViewById(R.id.waitting_progress5);
        list4 = new ArrayList<ArticleList>();
        list4.clear();
        sonAdapter = new MySonAapter(QuestionList_Activity.this, list4);
        QuestionList.setAdapter(sonAdapter);
        QuestionList.setOnItemClickListener(this);
        waittingProgress4.setStart();
        initRequest();
    }

    private void initRequest() {
        JsonObject jo = new JsonObject();
        jo.addProperty("fatherId", getIntent().getStringExtra("cms_classid"));
        jo.addProperty("pageNum", pageNum);
        jo.addProperty("pageSize", pageSize);
        // The class argument makes the callbacks receive an InfoAllType object rather than raw
        // text.
        RequestApi.postTyped(TAG, ApiUrls.actionUrl("queryCommonProblemById"), InfoAllType.class, MessageBuilder.buildMessage("queryCommonProblemById", jo), this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list4 directly, so list4 must match the rows the adapter shows; the
        // article URL serves as both the page to load and the shared link.
        Intent intent = new Intent(QuestionList_Activity.this, WebDetails.class);
        intent.putExtra("URI", list4.get(position).getURL());
        intent.putExtra("title", "常见问题详情");
        ShareInfo share = new ShareInfo();
        share.setImageurl(list4.get(position).getCOVER());
        share.setText(list4.get(position).getSUBTITLE());
        share.setTitle(list4.get(position).getTITLE());
        share.setUrl(list4.get(position).getURL());
        intent.putExtra("share", share);
        mystartActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuestionList_Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionList_Activity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void requestError(Object tag, VolleyError volleyError) {
        if (tag.equals(TAG)) {
            waittingProgress4.setLoadFailedToast(isshowing4);
            if (isLoadMore) {
                ptrl.loadmoreFinish(1);
            }
            if (isPullRefresh) {
                ptrl.refreshFinish(1);
                // After a failed refresh, pageNum is recomputed from rows already shown: 26 rows
                // give 26/13+1 = 3 and 20 rows give 20/13+1 = 2, so the next load-more asks for
                // the page after the last full one.
                pageNum = list4.size() / pageSize + 1;
            }
            isLoadMore = false;
            isPullRefresh = false;
        }
    }

    @Override
    public void requestSuccess(Object tag, InfoAllType infoAllType) {
        if (tag.equals(TAG)) {
            // The list is cleared only after a successful refresh, so a failed one keeps the old
            // rows on screen.
            if (infoAllType.getRespInfo().getResult_code().equals("0")) {
                if (isLoadMore) {
                    ptrl.loadmoreFinish(0);// 上拉加载更多成功
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(0);
                    list4.clear();
                }
                list4.addAll(infoAllType.getArticleList());
                sonAdapter.notifyDataSetChanged();
                waittingProgress4.setLoadSuccess();
                // A page shorter than 13 rows ends paging; a full page advances pageNum for the
                // next load-more.
                if (infoAllType.getArticleList().size() < pageSize) {
                    QuestionList.setPullLoadEnable(false);
                } else {
                    pageNum++;
                    QuestionList.setPullLoadEnable(true);
                }
            } else {
                waittingProgress4.setLoadEmptyInfoToast(isshowing4);
                if (isLoadMore) {
                    ptrl.loadmoreFinish(1);// 上拉加载更多失败
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(1);
                    pageNum = list4.size() / pageSize + 1;
                }
            }
            isLoadMore = false;
            isPullRefresh = false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page 1 is requested, and requestSuccess then replaces the whole list because
        // isPullRefresh is set.
        isPullRefresh = true;
        pageNum = 1;
        initRequest();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoadMore = true;
        initRequest();
    }
}
