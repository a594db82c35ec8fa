/*
 * Shows a paged, pull-to-refresh list of articles fetched from the server for one column code, and
 * opens an article's detail page when a row is tapped. initView wires up the list and adapter, and
 * it loads the first page only when the host activity's current item is 2 on its first init;
 * otherwise update must be called later. Every request goes through initRequest3 with the current
 * pageNum3. requestSuccess and requestError use the isPullRefresh and isLoadMore flags to decide
 * whether to replace or append rows, which indicator to finish and how to set the next page, and
 * then clear the flags.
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
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.adapter.InfoAssistantFragmentAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.network.TypedCallback;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoAssistantFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener,
        TypedCallback<InfoAllType>,
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private PullableListView AssistantList;
    /**
     * Request tag; both callbacks ignore responses whose tag differs, so another request sharing
     * this callback is not mixed into this list.
     */
    private static int TAG = 300;
    private List<ArticleList> list3;
    private InfoAssistantFragmentAdapter AssistantListadapter;
    /**
     * Number of the next page to request; it starts at 1 and advances only after a full page
     * arrives.
     */
    private int pageNum3 = 1;
    private final int pageSize = 10;
    private WaittingProgress waittingProgress3;
    private boolean isPullRefresh = false;
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View AssistantView = inflater.inflate(
                R.layout.weltemex_fragment_info_assistant, container, false);
        initView(AssistantView);
        return AssistantView;
    }

    private void initView(View view) {
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view3));
        ptrl.setOnRefreshListener(this);
        AssistantList = ((PullableListView) view
                .findViewById(R.id.assistant_list));
        waittingProgress3 = (WaittingProgress) view.findViewById(R.id.waitting_progress3);

        list3 = new ArrayList<ArticleList>();
        AssistantListadapter = new InfoAssistantFragmentAdapter(list3, getActivity());
        AssistantList.setAdapter(AssistantListadapter);

        AssistantList.setOnItemClickListener(InfoAssistantFragment.this);

        // The host must be an InformationActivity; its first-init flag is cleared after this load,
        // so later view creation does not load automatically.
        if (((InformationActivity) getActivity()).getItem() == 2 &&
                ((InformationActivity) getActivity()).isFirstInit()) {
            update();
            ((InformationActivity) getActivity()).setFirstInit(false);
        }
    }


    /**
     * 获取使用指南
     */
    private void initRequest3() {
        JsonObject object = new JsonObject();
        object.addProperty("columnCode", "FWZS");
        object.addProperty("pageNum", pageNum3);
        object.addProperty("pageSize", pageSize);
        // Posts the column code, page number and page size as a queryArticleByCode message; the
        // result arrives asynchronously through requestSuccess or requestError with this
        // fragment's tag.
        RequestApi.postTyped(Integer.valueOf(TAG), ApiUrls.actionUrl("queryArticleByCode"),
                InfoAllType.class, MessageBuilder.buildMessage("queryArticleByCode", object), this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(),
                WebDetails.class);

        intent.putExtra("URI", list3.get(position).getURL());
        intent.putExtra("title", "使用指南详情");
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageurl(list3.get(position).getCOVER());
        shareInfo.setText(list3.get(position).getSUBTITLE());
        shareInfo.setTitle(list3.get(position).getTITLE());
        shareInfo.setUrl(list3.get(position).getURL());
        intent.putExtra("share", shareInfo);
        mystartActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isPullRefresh = true;
        // Existing rows stay visible until a successful response clears them.
        pageNum3 = 1;
        initRequest3();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoadMore = true;
        // pageNum3 already points to the page after the last full one, so no increment is needed
        // here.
        initRequest3();
    }

    @Override
    public void requestSuccess(Object tag, InfoAllType result) {
        if (tag.equals(InfoAssistantFragment.TAG)) {
            if(result.getRespInfo().getResult_code().equals("0")) {
                if(isLoadMore){
                    ptrl.loadmoreFinish(0);
                }
                if(isPullRefresh){
                    ptrl.refreshFinish(0);
                    // Cleared only on refresh, so a load-more response is appended after the
                    // existing rows.
                    list3.clear();
                }
                list3.addAll(result.getArticleList());
                AssistantListadapter.notifyDataSetChanged();

                waittingProgress3.setLoadSuccess();
                // A short page means there is nothing more to load: 10 rows move pageNum3 from 1
                // to 2 and keep load-more on, while 7 rows leave it at 1 and switch load-more off.
                if(result.getArticleList().size() < pageSize){
                    AssistantList.setPullLoadEnable(false);
                }else{
                    pageNum3++;
                    AssistantList.setPullLoadEnable(true);
                }
            }else{
                if (getActivity() != null && ((InformationActivity) getActivity()).getItem() == 2) {
                    waittingProgress3.setLoadEmptyInfoToast(true);
                } else {
                    waittingProgress3.setLoadEmptyInfoToast(false);
                }
                if(isLoadMore){
                    ptrl.loadmoreFinish(1);
                }
                if(isPullRefresh){
                    ptrl.refreshFinish(1);
                    // Refresh had set the page to 1, so the page is rebuilt from the rows still
                    // shown: 20 rows give 20 / 10 + 1 = 3, the page after the second full one.
                    pageNum3 = list3.size() / pageSize + 1;
                }
            }
            // Reset on every response with this tag, whether it succeeded or not, so the next pull
            // starts from a clean state.
            isLoadMore = false;
            isPullRefresh = false;
        }
    }

    @Override
    public void requestError(Object tag, VolleyError error) {

        if (tag.equals(InfoAssistantFragment.TAG)) {
            // While the fragment is detached, nothing below runs, including the reset of the
            // flags.
            if(getActivity() != null) {
                if (((InformationActivity) getActivity()).getItem() == 2) {
                    waittingProgress3.setLoadEmptyInfoToast(true);
                }else{
                    waittingProgress3.setLoadEmptyInfoToast(false);
                }
                if(isLoadMore){
                    ptrl.loadmoreFinish(1);
                }
                if(isPullRefresh){
                    ptrl.refreshFinish(1);
                    pageNum3 = list3.size() / pageSize + 1;
                }
                isLoadMore = false;
                isPullRefresh = false;
            }
        }
    }

    /**
     * Returns early until initView has created the list; otherwise it empties the list, shows the
     * progress view and reloads from page 1.
     */
    public void update() {
        if(list3 == null){
            return;
        }
        list3.clear();
        AssistantListadapter.notifyDataSetChanged();
        waittingProgress3.setStart();
        pageNum3 = 1;
        initRequest3();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for the analytics page
        // statistics.
        MobclickAgent.onPageStart("InfoAssistantFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoAssistantFragment");
    }
}
