/*
 * Shows the cards linked to the user's social security number and lets the user pick one to report
 * lost or to unlock. Identity data (realName, mobile, socialCode) comes in as intent extras during
 * setUpDatas. Each onResume calls getCardList, which posts request "80031" with that socialCode
 * and passes the parsed cards to refresh. refresh refills the shared cardList and switches between
 * the no-card and has-card layouts. Tapping a card sends the user, by its status, to
 * ReportCardDetailActivity or LossCardDetailActivity with the same identity extras, and either
 * handle button opens an online application page.
 */
package com.obrinor.sdk.ui.reportloss;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.ReportResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.ui.reportloss.adapter.ReportCardAdapter;
import com.obrinor.sdk.utils.DensityUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报挂失卡列表页面
 */
public class ReportCardListActivity extends YTBaseTitleActivity implements View.OnClickListener{

    /**
     * 无卡时的页面
     */
    private RelativeLayout rlNoCardLayout;

    /**
     * 卡片办理按钮
     */
    private Button btCardHandle;

    /**
     * 返回按钮
     */
    private Button btBack;

    /**
     * 有卡片的页面
     */
    private RelativeLayout rlHasCardLayout;

    /**
     * 卡片列表
     */
    private RecyclerView rvCardList;

    /**
     * 卡片列表的适配器
     */
    private ReportCardAdapter adapter;

    /**
     * 用户实名
     */
    private String realName;

    /**
     * 用户社保号
     */
    private String socialCode;

    /**
     * Mobile number from the "mobile" extra; the card query does not use it, it is only forwarded
     * to the detail page chosen on item click.
     */
    private String mobile;

    /**
     * 卡片办理按钮2
     */
    private Button btCardHandle2;

    /**
     * 卡片列表
     */
    private List<ReportResult> cardList = new ArrayList<>();

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // setUpViews must run before setListenner and setUpDatas, because both dereference the
        // views it looks up, such as btBack and rvCardList.
        setContentView(R.layout.activity_report_card_list);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        rlNoCardLayout = (RelativeLayout) findViewById(R.id.rl_no_card_layout);
        btCardHandle = (Button) findViewById(R.id.bt_card_handle);
        btBack = (Button) findViewById(R.id.bt_back);
        rlHasCardLayout = (RelativeLayout) findViewById(R.id.rl_has_card_layout);
        rvCardList = (RecyclerView) findViewById(R.id.rv_card_list);
        btCardHandle2 = (Button) findViewById(R.id.bt_card_handle2);
    }

    @Override
    protected void onResume() {
        // The list is loaded here rather than in setUpDatas, so it is fetched again each time the
        // page comes back to the foreground, for example after returning from the application
        // page.
        super.onResume();
        //获取卡片列表
        getCardList();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("卡片信息");
        //获取页面传递的数据
        getIntentDatas();
        //列表
        rvCardList.setLayoutManager(new LinearLayoutManager(context));
        // refresh edits this same cardList instance in place and then calls notifyDataSetChanged,
        // instead of building a new adapter for each response.
        adapter = new ReportCardAdapter(cardList, context,onItemClickListener);
        rvCardList.setAdapter(adapter);
    }

    /**
     * Each extra is read only if present, so a missing key leaves its field null; that null is
     * then put into the 80031 params, or forwarded by the item click handler, as is.
     */
    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("realName")) {
                realName = intent.getStringExtra("realName");
            }
            if (intent.hasExtra("mobile")) {
                mobile = intent.getStringExtra("mobile");
            }
            if (intent.hasExtra("socialCode")) {
                socialCode = intent.getStringExtra("socialCode");
            }
        }
    }

    @Override
    protected void setListenner() {
        btBack.setOnClickListener(this);
        btCardHandle.setOnClickListener(this);
        btCardHandle2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two handle buttons share one branch, so both open the same page with the fixed title
        // and url.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_card_handle:
            case R.id.bt_card_handle2:
                Bundle bundle = new Bundle();
                bundle.putString("title", "卡片办理");
                bundle.putString("url", "http://card-apply.example:8079/main.html");
                startActivity(BCardOnlineApplyActivity.class, bundle);
                break;
        }
    }


    /**
     * 获取卡号列表
     */
    private void getCardList(){
        Map<String, String> params = new HashMap<>();
        // The body holds the socialCode from the intent plus certType fixed to "01"; the same "01"
        // is forwarded to both detail pages.
        params.put("socialCode", socialCode);
        params.put("certType", "01");
        //显示加载框
        showProgressDialog();
        //基础请求参数封装对象
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80031", params, context);
        // The request is asynchronous, so the progress dialog shown above stays up until onSuccess
        // or onFailure dismisses it.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams,
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);

                        YTLogUtil.Log.i("返回80031",responseInfo.result);

                        //隐藏加载框
                        dismissProgressDialog();
                        // The anonymous TypeToken keeps the nested generic type at runtime, so
                        // Gson builds a YTResultList of ReportResult objects rather than plain
                        // maps.
                        Type type = new TypeToken<YTBaseResult<YTResultList<ReportResult>>>() {}.getType();
                        YTBaseResult<YTResultList<ReportResult>> result = new Gson().fromJson(responseInfo.result, type);

                        // Only responseCode 0 changes the list; any other code keeps the previous
                        // list and layout and just shows the server's responseDesc.
                        if(result.getResponseCode() == 0){
                            //成功
                            List<ReportResult> cardList = result.getResult().getCardList();
                            // A missing card list is treated as empty, so refresh shows the
                            // no-card layout instead of hitting a null in addAll.
                            if(cardList == null){
                                cardList = new ArrayList<>();
                            }
                            //刷新列表
                            refresh(cardList);
                        }else{
                            //失败
                            showToastLong(result.getResponseDesc());
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure the list and the layouts keep whatever state they
                        // last had.
                        dismissProgressDialog();
                        showToastLong("网络不给力，请重试");
                    }
                });

    }

    /**
     * 卡列表刷新
     */
    private void refresh(List<ReportResult> cardList) {
        // The field is cleared and refilled rather than reassigned, because it is the instance the
        // adapter was built with.
        this.cardList.clear();
        this.cardList.addAll(cardList);
        if (this.cardList != null && this.cardList.size() > 0) {
            rlNoCardLayout.setVisibility(View.GONE);
            rlHasCardLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvCardList.getLayoutParams();
            // A long list gets a fixed height and scrolls inside it: 6 cards give 275dp, while 3
            // cards use WRAP_CONTENT and take only their own height.
            if (this.cardList.size() > 5) {
                params.height = DensityUtils.dp2px(getContext(), 275);
            } else {
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            rvCardList.setLayoutParams(params);
            adapter.notifyDataSetChanged();
        } else {
            // When empty, only the layouts are swapped and the adapter is not notified, because
            // the has-card layout holding the list is hidden.
            rlNoCardLayout.setVisibility(View.VISIBLE);
            rlHasCardLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 具体卡片项的点击事件
     */
    private com.obrinor.sdk.ui.reportloss.adapter.ReportCardAdapter.OnItemClickListener onItemClickListener = new ReportCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String cardNum, String cardStatus) {
            // A String switch compares with equals. A card whose status is neither of the two
            // cases does nothing when tapped.
            switch (cardStatus){
                case "正常":
                    //挂失
                    Intent reportIntent = new Intent(context, ReportCardDetailActivity.class);
                    reportIntent.putExtra("certType","01");
                    reportIntent.putExtra("realName",realName);
                    reportIntent.putExtra("socialCode",socialCode);
                    reportIntent.putExtra("mobile",mobile);
                    reportIntent.putExtra("cardNum",cardNum);
                    reportIntent.putExtra("cardStatus",cardStatus);
                    startActivity(reportIntent);
                    // Finishing removes this list from the back stack, so leaving the detail page
                    // does not come back here; the list is rebuilt only by starting this page
                    // again.
                    finish();
                    break;
                case "已挂失":
                    //解挂
                    Intent lossIntent = new Intent(context, LossCardDetailActivity.class);
                    lossIntent.putExtra("certType","01");
                    lossIntent.putExtra("realName",realName);
                    lossIntent.putExtra("socialCode",socialCode);
                    lossIntent.putExtra("mobile",mobile);
                    lossIntent.putExtra("cardNum",cardNum);
                    lossIntent.putExtra("cardStatus",cardStatus);
                    startActivity(lossIntent);
                    finish();
                    break;
            }
        }
    };
}
