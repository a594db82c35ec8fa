/*
 * Lists the member's bound cards and opens a card's detail screen or the add-card screen. The list
 * is fetched again on every onResume, so returning from the screens launched for result refreshes
 * it. A successful load replaces the adapter's rows, updates the count label, stores the list in
 * YTUserInfoPref and flags YTWisdomFragment and YTMineFragment through setLoginChange(true).
 */
package com.obrinor.sdk.ui.mine;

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

import com.google.gson.Gson;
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
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTImageLoaderUtil;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的智汇卡界面
 *
 */
public class YTMineWisdomCardsActivity extends YTBaseTitleActivity {

    /**
     * Shows the card count as the number followed by "张". It starts at "0张" until a load succeeds.
     */
    private TextView wisdomCardNum;

    private ListView mListView;

    private TextView addCard;

    /**
     * Starts with an empty list; loadData swaps in the server's rows through
     * notifyDataSetChanged(list).
     */
    private YTWisdomCardInfoAdapter mAdapter;

    /**
     * 卡信息参数键
     */
    public static final String CARDINFO = "cardinfo";

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.yingtong_activity_mine_wisdom_card);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mListView = (ListView) findViewById
                (YTFindIdUtils.findWidgetById(context, "yt_mine_wisdomcard"));
        wisdomCardNum = (TextView) findViewById(
                YTFindIdUtils.findWidgetById(context, "yt_mine_wisdomcard_num"));
        // Inflating against a throwaway FrameLayout lets the footer's layout parameters resolve
        // without attaching it. The footer's add-card text is the visible add entry.
        View footView = LayoutInflater.from(context).inflate(R.layout.add_zhihui_card_layout, new FrameLayout(context));
        addCard = (TextView) footView.findViewById(R.id.yt_id_add_card);
        // Because of the footer, the list has one row more than the adapter count, which the item
        // click handler must guard against.
        mListView.addFooterView(footView);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的智汇卡");
        // The title-bar "添加" entry is hidden, though its label and click handler stay set.
        rightText.setVisibility(View.GONE);
        rightText.setText("添加");
        mAdapter = new YTWisdomCardInfoAdapter(new ArrayList<YTCardInfo>(),
                context, YTFindIdUtils.findLayoutByName(context, "yingtong_activity_mine_wisdomcard_item"),
                YTImageLoaderUtil.getInstance().getBitmapUtilSmall(context));
        mListView.setAdapter(mAdapter);
        wisdomCardNum.setText("0张");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume covers first display as well as returns from the detail and add
        // screens.
        loadData();
    }

    @Override
    protected void setListenner() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap on the footer arrives with position equal to the count. With 3 cards the
                // footer is position 3, and it is ignored here.
                int count = mAdapter.getCount();
                if (position >= count) {
                    return;
                }
                final YTCardInfo cardInfo = mAdapter.getItem(position);
                // A loss status of "1" blocks the detail screen. An empty or null status passes.
                if (!TextUtils.isEmpty(cardInfo.getLossStauts()) && cardInfo.getLossStauts().equals("1")) {
                    showToastLong("该卡已挂失");
                    return;
                }
                Intent intent = new Intent(context, YTMineWisdomCardDetailActivity.class);
                Bundle bundle = new Bundle();
                // "cardinfo" matches the key YTMineWisdomCardDetailActivity reads from its extras.
                bundle.putSerializable(CARDINFO, cardInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cap counts only the cards loaded in the adapter, not the footer row. With 5
                // cards loaded the tap only shows a toast.
                if (mAdapter.getCount() >= 5) {
                    showToastShort("最多只能绑定5张卡");
                    return;
                }
                Intent intent = new Intent(context, YTWisdomCardAdd2Activity.class);
                startActivityForResult(intent, 100);
            }
        });

        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same five-card cap as the title-bar entry, applied to the footer.
                if (mAdapter.getCount() >= 5) {
                    showToastShort("最多只能绑定5张卡");
                    return;
                }
                Intent intent = new Intent(context, YTWisdomCardAdd2Activity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        Map<String, String> params = new HashMap<String, String>();
        // Service "80011" is requested with the stored member code as its only parameter.
        params.put("memberCode", pref.getMemberCode());
        final RequestParams requestParams = YTBaseRequest.getBasicRequest("80011", params, getContext());
        HttpUtils utils = new HttpUtils();
        showProgressDialog();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(getContext()) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文80011", responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                        }.getType();
                        YTBaseResult<YTResultList<YTCardInfo>> baseResult = new Gson().fromJson(responseInfo.result,
                                type);
                        if (baseResult.getResponseCode() == 0) {
                            List<YTCardInfo> list = baseResult.getResultList().getRows();
                            // A null rows list becomes an empty list, so the adapter, the "0张"
                            // label and the cached card list all agree.
                            if (list == null) {
                                list = new ArrayList<YTCardInfo>();
                            }
                            mAdapter.notifyDataSetChanged(list);
                            wisdomCardNum.setText(list.size() + "张");
                            // Overwrites the cached card list with the server's current set.
                            YTUserInfoPref.getInstance(context).putCardInfos(list);//重新缓存cardInfos
                            YTWisdomFragment.setLoginChange(true);
                            YTMineFragment.setLoginChange(true);
                        } else {
                            showToastLong(baseResult.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }
}
