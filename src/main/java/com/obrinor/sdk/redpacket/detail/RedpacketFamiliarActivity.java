/*
 * Lists people the user may know, loaded page by page with pull-to-refresh, and lets the user
 * search them by text. The paged load and the search both go through query, which calls
 * RequestHandler.queryFamiliars for the main card's alias code. pageNumber is shared across
 * callbacks: refresh resets it, each successful paged load advances it, and failures use it to
 * decide which spinner to stop. Tapping a row returns that person to the caller as the "familiar"
 * extra and closes the screen.
 */
package com.obrinor.sdk.redpacket.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.adapter.FamiliarAdapter;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.entity.RedFamiliar;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class RedpacketFamiliarActivity extends RedpacketBaseActivity {

    private EditText et_redpacket_query;
    private TextView tv_redpacket_query;
    private PullToRefreshLayout yt_refresh_view;
    private PullableListView yt_lv_redpacket;
    private FamiliarAdapter familiarAdapter;
    private String aliascode;
    /**
     * Next page to request in paged mode; 1 means the next load replaces the list.
     */
    private int pageNumber=1;

    @Override
    protected int getContentID() {
        return R.layout.activity_redpacket_familiar;
    }

    @Override
    protected void initView() {
        mTitle.setText("可能认识的人");
        et_redpacket_query = (EditText) findViewById(R.id.et_redpacket_query);
        tv_redpacket_query = (TextView) findViewById(R.id.tv_redpacket_query);
        yt_refresh_view = (PullToRefreshLayout) findViewById(R.id.yt_refresh_view);
        yt_lv_redpacket = (PullableListView) findViewById(R.id.yt_lv_redpacket);

        yt_lv_redpacket.setCanPullDown(true);
        yt_lv_redpacket.setCanPullUp(true);
        // Asks the layout to start a refresh at once, so the first page arrives through the
        // onRefresh listener.
        yt_refresh_view.autoRefresh();

        // Requires a main card saved in YTUserInfoPref; the alias code keys every query.
        aliascode = YTUserInfoPref.getInstance(this).getMainCard().getAliasCode();
    }

    @Override
    protected void initListener() {
        yt_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always restarts at page 1 with a page size of 10.
                pageNumber=1;
                query(aliascode, "", pageNumber+"", "10");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more requests the current pageNumber, which was already advanced by the
                // previous successful load.
                query(aliascode, "", pageNumber+"", "10");
            }
        });

        yt_lv_redpacket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RedpacketFamiliarActivity.this,RedpacketSelectReceiverActivity.class);
                // The selected row goes back to the caller under "familiar" with RESULT_OK; the
                // intent's target class does not matter for a result.
                intent.putExtra("familiar",familiarAdapter.getItem(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        tv_redpacket_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = et_redpacket_query.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    // A search sends empty page index and size, so it is a single unpaged request.
                    query(aliascode, query, "", "");
                } else {
                    showToastShort("搜索内容不能为空，请重新输入");
                }
            }
        });
    }

    @Override
    protected void setUpDatas() {

        familiarAdapter = new FamiliarAdapter(new ArrayList<RedFamiliar>(), RedpacketFamiliarActivity.this, R.layout.item_redpacket_familiar);
        yt_lv_redpacket.setAdapter(familiarAdapter);
    }

    private void query(String aliasCode, final String queryContent, String pageIndex, String pageSize) {
        // A non-empty query switches RequestHandler to search mode.
        boolean hasQueryContent = !TextUtils.isEmpty(queryContent);
        RequestHandler.queryFamiliars(hasQueryContent, this, aliasCode, queryContent, pageIndex, pageSize, new RequestHandler.RequestCallback<List<RedFamiliar>>() {
            @Override
            public void success(List<RedFamiliar> redFamiliars) {
                //如果查询有内容,则更新,不给其开启方法
                if(TextUtils.isEmpty(queryContent)){
                    // Page 1 clears old rows before appending and stops the refresh spinner; later
                    // pages stop the load-more spinner.
                    if(pageNumber ==1){
                        familiarAdapter.clear();
                        yt_refresh_view.refreshFinish(0);
                    }else{
                        yt_refresh_view.loadmoreFinish(0);
                    }
                    // Refresh loads page 1 and sets pageNumber to 2; the next load more requests
                    // "2" and sets it to 3.
                    pageNumber++;
                }else{
                    // Search results replace the list and turn off both pull directions, so paging
                    // stops until the screen is reopened; pageNumber stays as it was.
                    familiarAdapter.clear();
                    yt_lv_redpacket.setCanPullDown(false);
                    yt_lv_redpacket.setCanPullUp(false);
                }
                // New rows are appended, so paged results build up until the next clear.
                familiarAdapter.add(redFamiliars);
                familiarAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                // A failure stops the refresh spinner when pageNumber is 1 and the load-more
                // spinner otherwise, then shows the server message; pageNumber is not advanced, so
                // a retry asks for the same page.
                if(pageNumber ==1){
                    yt_refresh_view.refreshFinish(1);
                }else{
                    yt_refresh_view.loadmoreFinish(1);
                }
                showToastShort(msg);

            }
        });
    }
}
