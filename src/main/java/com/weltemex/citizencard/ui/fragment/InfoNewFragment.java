/*
 * Shows one paged column of articles in a pull-to-refresh grid and opens a tapped item in the web
 * detail screen with share data. initRequest2 posts the current page, and requestSuccess and
 * requestError receive the answer, filtered by TAG. A load is started by update, by onRefresh for
 * page 1, or by onLoadMore for the next page. The isPullRefresh and isLoadMore flags tell the
 * callbacks which indicator to close, and then both are reset. The refresh layout's background is
 * set to one color when update starts a load, and to white when a load fails while the activity
 * reports item 1.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltemex.citizencard.ui.adapter.InfoNewFragmentAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableGridView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoNewFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener, TypedCallback<InfoAllType>,
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private PullableGridView NewgridView;
    /**
     * Backing list handed to the grid adapter; every change is followed by notifyDataSetChanged,
     * and onItemClick indexes into it by position.
     */
    private List<ArticleList> list2;
    private InfoNewFragmentAdapter NewListadapter;
    private WaittingProgress waittingProgress2;

    /**
     * Number of the next page to ask for; it advances only when a full page comes back.
     */
    private int pageNum2 = 1;
    /**
     * Used both as the requested page size and as the full-page test that decides whether
     * load-more stays enabled.
     */
    private final int pageSize = 10;
    private boolean isPullRefresh = false;
    /**
     * Set by onLoadMore so the callbacks know to close the load-more indicator; reset after each
     * handled answer.
     */
    private boolean isLoadMore = false;
    /**
     * Answers are handled only when their tag equals this value boxed as an Integer.
     */
    private static int TAG = 400;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.weltemex_fragment_info_new,
                container, false);


        // The view references must be bound before the root is handed back to the framework.
        initView(rootView);
        return rootView;
    }

    /**
     * Instantiates a new information new fragment.
     */
    public InfoNewFragment() {

    }

    /**
     * Inits the view.
     */
    private void initView(View v) {

        ptrl = ((PullToRefreshLayout) v.findViewById(R.id.refresh_view2));
        ptrl.setOnRefreshListener(this);

        NewgridView = (PullableGridView) v.findViewById(R.id.new_list);

        waittingProgress2 = (WaittingProgress) v.findViewById(R.id.waitting_progress2);

        list2 = new ArrayList<ArticleList>();

        NewListadapter = new InfoNewFragmentAdapter(
                list2, getActivity());
        NewgridView.setAdapter(NewListadapter);
        NewgridView.setOnItemClickListener(this);
        // The first load runs here only when the host, which must be an InformationActivity,
        // reports item 1 and its first-init flag is still set. The flag is then cleared on the
        // activity, so any other fragment that reads that same flag will not load again on its
        // account.
        if (((InformationActivity) getActivity()).getItem() == 1) {
            if (((InformationActivity) getActivity()).isFirstInit()) {
                update();
                ((InformationActivity) getActivity()).setFirstInit(false);
            }
        }
    }

    /**
     * 获取最新介绍列表
     */
    private void initRequest2() {

        // The column code, page number and page size go into the body, which MessageBuilder wraps
        // for the named action before it is posted with TAG and this callback.
        JsonObject mJSON = new JsonObject();
        mJSON.addProperty("columnCode", "ZHYXK");
        mJSON.addProperty("pageNum", pageNum2);
        mJSON.addProperty("pageSize", pageSize);
        RequestApi.postTyped(TAG, ApiUrls.actionUrl("queryArticleByCode"),
                InfoAllType.class, MessageBuilder.buildMessage("queryArticleByCode", mJSON), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position maps directly onto list2; the intent carries the item's URL, a fixed title
        // and a ShareInfo made from the same item's fields.
        Intent i = new Intent(getActivity(), WebDetails.class);
        i.putExtra("URI", list2.get(position).getURL());
        i.putExtra("title", "新品详情");
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageurl(list2.get(position).getCOVER());
        shareInfo.setText(list2.get(position).getSUBTITLE());
        shareInfo.setTitle(list2.get(position).getTITLE());
        shareInfo.setUrl(list2.get(position).getURL());
        i.putExtra("share", shareInfo);
        mystartActivity(i);
    }

    @Override
    public void requestSuccess(Object tag, InfoAllType result) {
        if (tag.equals(TAG)) {
            // Only result code "0" counts as success; any other code is handled like a failure,
            // though the request itself completed.
            if (result.getRespInfo().getResult_code().equals("0")) {
                if (isLoadMore) {
                    // The success branch passes 0 to the finish calls and the failure paths pass
                    // 1.
                    ptrl.loadmoreFinish(0);
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(0);
                    // The old grid contents are dropped only now, once a refresh has succeeded, so
                    // a failed refresh leaves them in place.
                    list2.clear();
                }
                list2.addAll(result.getArticleList());
                NewListadapter.notifyDataSetChanged();

                waittingProgress2.setLoadSuccess();
                // For example, a page of 10 advances pageNum2 from 2 to 3 and keeps load-more
                // enabled; a page of 4 disables it and the counter stays at 2.
                if (result.getArticleList().size() < pageSize) {
                    NewgridView.setPullLoadEnable(false);
                } else {
                    pageNum2++;
                    NewgridView.setPullLoadEnable(true);
                }
            } else {
                // The answer can arrive after detachment, so the activity is checked before it is
                // cast and queried.
                if (getActivity() != null) {
                    if (((InformationActivity) getActivity()).getItem() == 1) {
                        waittingProgress2.setLoadEmptyInfoToast(true);
                        // While the activity reports item 1, a failure turns the layout white;
                        // update sets the other color again before its next forced load.
                        ptrl.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        waittingProgress2.setLoadEmptyInfoToast(false);
                    }
                }
                if (isLoadMore) {
                    ptrl.loadmoreFinish(1);
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(1);
                    // After a failed refresh, the counter follows the items still shown: 30 items
                    // give 30 / 10 + 1 = 4.
                    pageNum2 = list2.size() / pageSize + 1;
                }
                // A rejected load-more leaves the counter as it is, so the same page is requested again.
            }
            // Both flags are cleared once any answer with this tag is handled, so the next gesture
            // starts from a clean state.
            isLoadMore = false;
            isPullRefresh = false;
        }
    }

    @Override
    public void requestError(Object tag, VolleyError error) {
        if (tag.equals(TAG)) {
            // A network failure gets the same treatment as a rejected answer, but with the
            // indicator and flag handling also placed inside the attached check.
            if (getActivity() != null) {

                if (((InformationActivity) getActivity()).getItem() == 1) {
                    waittingProgress2.setLoadEmptyInfoToast(true);
                    ptrl.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    waittingProgress2.setLoadEmptyInfoToast(false);
                }
                if (isLoadMore) {
                    ptrl.loadmoreFinish(1);
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(1);
                    pageNum2 = list2.size() / pageSize + 1;
                }
                isLoadMore = false;
                isPullRefresh = false;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        isPullRefresh = true;
        // Only the counter is reset; the grid keeps its items until requestSuccess clears them.
        pageNum2 = 1;
        initRequest2();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        isLoadMore = true;
        // This requests pageNum2 as the last full page left it, with no reset.
        initRequest2();
    }

    /**
     * 主动刷新
     */
    public void update() {
        // Both list2 and ptrl are created in initView; if that has not run, this returns without
        // touching the layout or sending a request.
        if (list2 == null || ptrl == null) {
            return;
        }
        ptrl.setBackgroundColor(getResources().getColor(R.color.infonew_bg));
        // The grid is emptied and the progress view started before page 1 is requested; with no
        // flag set, the success branch just appends.
        list2.clear();
        NewListadapter.notifyDataSetChanged();
        waittingProgress2.setStart();
        pageNum2 = 1;
        initRequest2();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page events are opened in onResume and closed in onPause under the class name.
        MobclickAgent.onPageStart("InfoNewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoNewFragment");
    }
}
