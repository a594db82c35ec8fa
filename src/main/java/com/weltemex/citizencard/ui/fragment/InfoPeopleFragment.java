/*
 * Shows one paged column of articles in a pull-to-refresh list and opens a tapped article in the
 * web detail screen along with share data. HeadInfoUri posts the current page number, and the
 * reply is handled in requestSuccess or requestError when its tag matches TAG. Loads start from
 * update, which clears the list and asks for page 1; from onRefresh, which asks for page 1 but
 * swaps the list only on success; and from onLoadMore, which appends the next page. The
 * isPullRefresh and isLoadMore flags carry which gesture is pending from the request to its
 * answer.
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
import com.weltemex.citizencard.ui.adapter.InfoPeopleFragmentAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.publicActivity.InformationCardActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoPeopleFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener, TypedCallback<InfoAllType>,
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private PullableListView HeadList;
    /**
     * Data behind the list adapter; it is appended to or cleared by the callbacks and read by
     * position when an item is tapped.
     */
    private List<ArticleList> list1;
    private InfoPeopleFragmentAdapter HeadListadapter;
    private WaittingProgress waittingProgress1;

    /**
     * Next page to request; it starts at 1, is reset by refresh and update, and advances only
     * after a full page.
     */
    private int pageNum1 = 1;
    /**
     * Doubles as the page size sent to the server and the size below which a page counts as the
     * last.
     */
    private final int pageSize = 10;
    /**
     * Marks a pending pull-to-refresh so a successful answer replaces the list and the refresh
     * indicator is closed.
     */
    private boolean isPullRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Tag for requests from this fragment; the callbacks ignore any tag that does not equal it as
     * a boxed Integer.
     */
    private static int TAG = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.weltemex_fragment_info_people,
                container, false);


        // Views are looked up before the root is returned, so the fields are ready when the
        // fragment becomes visible.
        initView(rootView);
        return rootView;
    }

    /**
     * Instantiates a new information people fragment.
     */
    public InfoPeopleFragment() {

    }

    /**
     * Inits the view.
     */
    private void initView(View v) {

        ptrl = ((PullToRefreshLayout) v.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);

        HeadList = (PullableListView) v.findViewById(R.id.head_list);

        waittingProgress1 = (WaittingProgress) v.findViewById(R.id.waitting_progress1);

        list1 = new ArrayList<ArticleList>();

        HeadListadapter = new InfoPeopleFragmentAdapter(list1,
                getActivity());
        HeadList.setAdapter(HeadListadapter);
        HeadList.setOnItemClickListener(this);
        // The host must be an InformationCardActivity; the first load runs only when it reports
        // item 0 with its first-init flag still set, and the flag is then cleared on the activity
        // so the load happens once.
        if (((InformationCardActivity) getActivity()).getItem() == 0) {
            if (((InformationCardActivity) getActivity()).isFirstInit()) {
                update();
                ((InformationCardActivity) getActivity()).setFirstInit(false);
            }
        }
    }

    /**
     * 获取资讯列表
     */
    private void HeadInfoUri() {

        // The body holds the column code and the paging values; MessageBuilder wraps it for the
        // named action, and this fragment receives the reply.
        JsonObject mJSON = new JsonObject();
        mJSON.addProperty("columnCode", "APP_SMK_ZX_MSKS");
        mJSON.addProperty("pageNum", pageNum1);
        mJSON.addProperty("pageSize", pageSize);
        RequestApi.postTyped(TAG, ApiUrls.actionUrl("queryArticleByCode"),
                InfoAllType.class, MessageBuilder.buildMessage("queryArticleByCode", mJSON), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // position is used directly as an index into list1; the detail screen receives the
        // article's URL, a fixed title and a ShareInfo built from the same article.
        Intent i = new Intent(getActivity(), WebDetails.class);
        i.putExtra("URI", list1.get(position).getURL());
        i.putExtra("title", "资讯详情");

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageurl(list1.get(position).getCOVER());
        shareInfo.setText(list1.get(position).getSUBTITLE());
        shareInfo.setTitle(list1.get(position).getTITLE());
        shareInfo.setUrl(list1.get(position).getURL());
        i.putExtra("share", shareInfo);
        mystartActivity(i);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // The list is left as it is here; requestSuccess clears it only if page 1 actually
        // arrives.
        isPullRefresh = true;
        pageNum1 = 1;
        HeadInfoUri();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        isLoadMore = true;
        // pageNum1 is the page after the last full one; for example, after pages 1, 2 and 3 each
        // returned 10 items, it is 4.
        HeadInfoUri();
    }

    @Override
    public void requestSuccess(Object tag, InfoAllType result) {

        if (tag.equals(TAG)) {
            // Any result code other than "0" falls into the failure branch, even though the call
            // itself completed.
            if (result.getRespInfo().getResult_code().equals("0")) {

                if (isLoadMore) {
                    ptrl.loadmoreFinish(0);
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(0);
                    // Clearing only after a successful refresh means a failed refresh keeps the
                    // old items visible.
                    list1.clear();
                }
                list1.addAll(result.getArticleList());
                HeadListadapter.notifyDataSetChanged();
                waittingProgress1.setLoadSuccess();
                // A page of exactly 10 items moves pageNum1 on and leaves load-more enabled; a
                // page of 3 leaves the counter and disables load-more.
                if (result.getArticleList().size() < pageSize) {

                    HeadList.setPullLoadEnable(false);
                } else {
                    pageNum1++;

                    HeadList.setPullLoadEnable(true);
                }

            } else {

                // The activity is checked first because a late reply can arrive after the fragment
                // is detached.
                if (getActivity() != null) {
                    if (((InformationCardActivity) getActivity()).getItem() == 0) {
                        waittingProgress1.setLoadEmptyInfoToast(true);
                    } else {
                        waittingProgress1.setLoadEmptyInfoToast(false);
                    }
                }

                if (isLoadMore) {
                    ptrl.loadmoreFinish(1);
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(1);
                    // The counter is recomputed from the items still shown: 12 items give 12 / 10
                    // + 1 = 2.
                    pageNum1 = list1.size() / pageSize + 1;
                }
                // A rejected load-more leaves the counter as it is, so the same page is requested again.
            }
            // Both flags are cleared after any handled reply, so an update() load that follows is
            // not mistaken for a gesture.
            isLoadMore = false;
            isPullRefresh = false;
        }
    }

    @Override
    public void requestError(Object tag, VolleyError error) {

        // Network errors mirror the rejected-reply path, but the indicator and flag updates also
        // sit inside the attached check.
        if (tag.equals(TAG)) {
            if (getActivity() != null) {
                if (((InformationCardActivity) getActivity()).getItem() == 0) {
                    waittingProgress1.setLoadEmptyInfoToast(true);
                } else {
                    waittingProgress1.setLoadEmptyInfoToast(false);
                }

                if (isLoadMore) {
                    ptrl.loadmoreFinish(1);
                }
                if (isPullRefresh) {
                    ptrl.refreshFinish(1);
                    pageNum1 = list1.size() / pageSize + 1;
                }
                isLoadMore = false;
                isPullRefresh = false;
            }
        }

    }

    /**
     * 主动刷新
     */
    public void update() {

        // list1 exists only after initView; called earlier, this returns without requesting
        // anything.
        if (list1 == null) {
            return;
        }
        // Emptying the list and starting the progress view come before the request; with neither
        // flag set, the success path simply appends page 1.
        list1.clear();
        HeadListadapter.notifyDataSetChanged();
        waittingProgress1.setStart();
        pageNum1 = 1;
        HeadInfoUri();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking starts in onResume and ends in onPause under the class name.
        MobclickAgent.onPageStart("InfoPeopleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoPeopleFragment");
    }
}
