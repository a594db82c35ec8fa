/*
 * Lists the member's cards during loss reporting so that one can be chosen as the main card.
 * initActivity finds the views, installs an empty adapter with a count of "0张", and attaches the
 * listeners. onResume fetches the cards from the server each time the screen becomes visible, then
 * refreshes the adapter and the count. Tapping a card opens YTCheckMsgAndSetMainCardActivity with
 * isFromLoss set, unless the card is already reported lost or has category "05". The footer and
 * the hidden right text both open the add-card screen, with a limit of 5 cards.
 */
package com.obrinor.sdk.ui.account.reportloss;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTWisdomCardInfoAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTCheckMsgAndSetMainCardActivity;
import com.obrinor.sdk.ui.mine.YTWisdomCardAdd2Activity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挂失流程中选择一张卡设为主卡的页面
 */

public class ReportlossCardsActivity extends YTBaseTitleActivity{


    private ListView mListView;
    private YTWisdomCardInfoAdapter mAdapter;
    private TextView wisdomCardNum;
    private TextView addCard;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Order matters: setUpDatas needs the list and count views from setUpViews, and
        // setListenner needs mAdapter and addCard.
        setContentView(R.layout.activity_account_reportloss_cards);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mListView = (ListView) findViewById(YTFindIdUtils.findWidgetById(context,"yt_mine_wisdomcard"));
        wisdomCardNum = (TextView) findViewById(YTFindIdUtils.findWidgetById(context,"yt_mine_wisdomcard_num"));
        // Passing a new FrameLayout as root attaches the inflated layout to it and returns that
        // FrameLayout, which becomes the list footer.
        View view = LayoutInflater.from(context).inflate(R.layout.add_zhihui_card_layout, new FrameLayout(context));
        addCard = (TextView) view.findViewById(R.id.yt_id_add_card);
        // The footer is added before setUpDatas sets the adapter, which older ListView versions
        // require.
        mListView.addFooterView(view);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("请选择一张卡设为主卡");
        // The right text stays hidden, yet setListenner still attaches its add-card click handler.
        rightText.setVisibility(View.GONE);
        rightText.setText("添加");
        // Starts empty; loadData supplies the rows.
        mAdapter = new YTWisdomCardInfoAdapter(new ArrayList<YTCardInfo>(),context, YTFindIdUtils.findLayoutByName
                (context,"yingtong_activity_mine_wisdomcard_item"), YTImageLoaderUtil.getInstance()
                .getBitmapUtilSmall(context));
        mListView.setAdapter(mAdapter);
        wisdomCardNum.setText("0张");
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means cards added or changed in the screens opened from here
        // show up on return.
        super.onResume();
        //加载卡
        loadData();
    }

    @Override
    protected void setListenner() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter count belong to the footer; for example, with 3
                // cards the footer is position 3 and is ignored here, because its own TextView
                // handles the click.
                if (position >= mAdapter.getCount()) return;
                YTCardInfo cardInfo = mAdapter.getItem(position);
                //已挂失的卡不能设置为主卡
                if (!TextUtils.isEmpty(cardInfo.getLossStauts()) && "1".equals(cardInfo.getLossStauts())) {
                    showToastShort( "该卡已挂失");
                } else {
                    if (!"05".equals(cardInfo.getCardCategory())) {
                        Intent intent = new Intent(context, YTCheckMsgAndSetMainCardActivity.class);
                        intent.putExtra("EXTRA_ALIASCODE", cardInfo.getAliasCode());
                        intent.putExtra("isFromLoss", true);
                        startActivity(intent);
                    } else {
                        showToastShort("C卡不能设置为主卡");
                    }
                }
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 or more cards a toast is shown and nothing opens; after an add, the list
                // refreshes through onResume.
                if (mAdapter.getCount() >= 5){
                    showToastShort("最多只能绑定5张卡");
                    return;
                }
                Intent intent = new Intent(context, YTWisdomCardAdd2Activity.class);
                startActivityForResult(intent,100);
            }
        });
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getCount() >= 5){
                    showToastShort("最多只能绑定5张卡");
                    return;
                }
                Intent intent = new Intent(context, YTWisdomCardAdd2Activity.class);
                startActivityForResult(intent,100);
            }
        });
    }

    private void loadData() {
        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
        Map<String, String> map = new HashMap<>();
        map.put("memberCode", userInfoPref.getMemberCode());
        // The request carries only the stored member code, under service code "10636".
        RequestParams requestParams = YTBaseRequest.getBasicRequest("10636", map,getContext());
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The progress dialog is dismissed on both success and failure, so it never stays
                // up after a reply.
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文",responseInfo.result);
                // A TypeToken keeps the nested generic type, so Gson can build YTCardInfo rows and
                // not raw maps.
                Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {}.getType();
                YTBaseResult<YTResultList<YTCardInfo>> baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                // Only response code 0 updates the list; any other code shows the server's
                // description and leaves the current rows as they are.
                if (baseResult.getResponseCode() == 0){
                    List<YTCardInfo> wisdomCardInfos = baseResult.getResultList().getRows();
                    // Null rows are treated as an empty list, so the count shows "0张" instead of
                    // failing.
                    if (null == wisdomCardInfos) wisdomCardInfos = new ArrayList<YTCardInfo>();
                    mAdapter.notifyDataSetChanged(wisdomCardInfos);
                    wisdomCardNum.setText(wisdomCardInfos.size()+"张");
                }else{
                    showToastLong(baseResult.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试",msg);
            }
        });
    }

}
