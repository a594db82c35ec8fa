/*
 * Shows a paged, pull-to-refresh list of articles for the APP_SMK_ZX_ZFGG column and opens the
 * tapped article in WebDetails with its share data. It follows the same request cycle as the
 * assistant list, with tag 100 and host InformationCardActivity. initView loads automatically only
 * when the host's current item is 1 on its first init, and responses are matched by tag and
 * interpreted through the isPullRefresh and isLoadMore flags. Unlike the assistant list, a failed
 * refresh restores the page number saved in pageBeforeRefresh instead of deriving it from the row
 * count.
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
import com.weltemex.citizencard.ui.adapter.InfoGovernmentFragmentAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.publicActivity.InformationCardActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.network.TypedCallback;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoGovernmentFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener, TypedCallback<InfoAllType>,
        PullToRefreshLayout.OnRefreshListener {

    private static int TAG = 100;
    private PullToRefreshLayout ptrl;
    private PullableListView HeadList;

    private List<ArticleList> list1;
    private InfoGovernmentFragmentAdapter HeadListadapter;
    private int pageNum1 = 1;
    /**
     * Page number to return to if a refresh fails; it is saved at the start of every refresh.
     */
    private int pageBeforeRefresh = 1;
    private final int pageSize = 10;
    private WaittingProgress waittingProgress1;
    private boolean isPullRefresh = false;
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View HeadView = inflater.inflate(
                R.layout.weltemex_fragment_info_government, container, false);
        initView(HeadView);
        return HeadView;
    }

    private void initView(View view) {
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        HeadList = (PullableListView) view.findViewById(R.id.head_list);
        waittingProgress1 = (WaittingProgress) view.findViewById(R.id.waitting_progress1);

        list1 = new ArrayList<ArticleList>();
        HeadListadapter = new InfoGovernmentFragmentAdapter(list1, getActivity());
        HeadList.setAdapter(HeadListadapter);
        HeadList.setOnItemClickListener(InfoGovernmentFragment.this);
        // The host must be an InformationCardActivity; clearing its first-init flag keeps later
        // view creation from loading automatically.
        if (((InformationCardActivity) getActivity()).getItem() == 1 &&
                ((InformationCardActivity) getActivity()).isFirstInit()) {
            update();
            ((InformationCardActivity) getActivity()).setFirstInit(false);
        }
    }


    /**
     * 获取资讯列表
     */
    private void HeadInfoUri() {
        JsonObject object = new JsonObject();
        object.addProperty("columnCode", "APP_SMK_ZX_ZFGG");
        object.addProperty("pageNum", pageNum1);
        object.addProperty("pageSize", pageSize);
        RequestApi.postTyped(Integer.valueOf(TAG), ApiUrls.actionUrl("queryArticleByCode"),
                InfoAllType.class, MessageBuilder.buildMessage("queryArticleByCode", object), this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(),
                WebDetails.class);
        intent.putExtra("URI", list1.get(position).getURL());
        intent.putExtra("title", "资讯详情");
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageurl(list1.get(position).getCOVER());
        shareInfo.setText(list1.get(position).getSUBTITLE());
        shareInfo.setTitle(list1.get(position).getTITLE());
        shareInfo.setUrl(list1.get(position).getURL());
        intent.putExtra("share", shareInfo);
        mystartActivity(intent);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isPullRefresh = true;
        // Example: after three full pages pageNum1 is 4, so refresh saves 4 and asks for page 1;
        // if that request fails, 4 is restored and the next load-more continues with page 4.
        pageBeforeRefresh = pageNum1;
        pageNum1 = 1;
        HeadInfoUri();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoadMore = true;
        // Requests pageNum1 as it stands, which already points past the last full page.
        HeadInfoUri();
    }

    @Override
    public void requestSuccess(Object tag, InfoAllType result) {
        if (tag.equals(InfoGovernmentFragment.TAG)) {
            // Only result code "0" counts as success; any other code is handled like a failed
            // request, and the flags are still reset below.
            if(result.getRespInfo().getResult_code().equals("0")) {
                if(isLoadMore){
                    ptrl.loadmoreFinish(0);
                }
                if(isPullRefresh){
                    ptrl.refreshFinish(0);
                    // Clearing happens only when the response arrives, so the old rows stay
                    // visible during the refresh, and a load-more response is appended instead of
                    // replacing them.
                    list1.clear();
                }
                list1.addAll(result.getArticleList());
                HeadListadapter.notifyDataSetChanged();
                waittingProgress1.setLoadSuccess();
                // With pageSize 10, a full page advances pageNum1 and keeps load-more enabled;
                // fewer rows mean the column is exhausted, and load-more is turned off.
                if(result.getArticleList().size() < pageSize){
                    HeadList.setPullLoadEnable(false);
                }else{
                    pageNum1++;
                    HeadList.setPullLoadEnable(true);
                }
            }else{
                // The empty-info toast flag is set only while the host's current item is 0, which
                // differs from item 1, the one that triggers the automatic first load.
                if (getActivity() != null && ((InformationCardActivity) getActivity()).getItem() == 0) {
                    waittingProgress1.setLoadEmptyInfoToast(true);
                } else {
                    waittingProgress1.setLoadEmptyInfoToast(false);
                }
                if(isLoadMore){
                    ptrl.loadmoreFinish(1);
                }
                if(isPullRefresh){
                    ptrl.refreshFinish(1);
                    pageNum1 = pageBeforeRefresh;
                }
            }
            isLoadMore = false;
            isPullRefresh = false;

        }
    }

    @Override
    public void requestError(Object tag, VolleyError error) {
        if (tag.equals(InfoGovernmentFragment.TAG)) {
            // Skipped entirely while the fragment is detached, so the indicators and flags are
            // then left as they were.
            if(getActivity() != null) {
                if (((InformationCardActivity) getActivity()).getItem() == 0) {
                    waittingProgress1.setLoadEmptyInfoToast(true);
                } else {
                    waittingProgress1.setLoadEmptyInfoToast(false);
                }
                if(isLoadMore){
                    ptrl.loadmoreFinish(1);
                }
                if(isPullRefresh){
                    ptrl.refreshFinish(1);
                    pageNum1 = pageBeforeRefresh;
                }
                isLoadMore = false;
                isPullRefresh = false;
            }
        }
    }

    /**
     * Does nothing until initView has created list1; otherwise it clears the rows, shows the
     * progress view and reloads page 1 without touching pageBeforeRefresh.
     */
    public void update() {
        if(list1 == null){
            return;
        }
        list1.clear();
        HeadListadapter.notifyDataSetChanged();
        waittingProgress1.setStart();
        pageNum1 = 1;
        HeadInfoUri();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name differs from the class name and must match the name passed to
        // onPageEnd.
        MobclickAgent.onPageStart("InfoHeadFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoHeadFragment");
    }
}
