/*
 * Card tab that shows the member's first eligible bound card, or a no-card panel, and links to
 * card query, recharge, binding, information pages and a grid of services. Whenever the tab
 * becomes visible, onVisibleResume picks the panel: logged-in, certified members get card data
 * from the list cached in YTUserInfoPref, or from a network fetch that then fills that cache, and
 * both paths end in queryCitizenCardInfo. A receiver registered in setUpView and unregistered in
 * onDestroy switches back to the no-card panel on an exit broadcast. checkCard checks cards one
 * request at a time, with checkIndex as its cursor.
 */
package com.obrinor.sdk.ui.citizen;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTMedicalDataMsg;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.mine.YTWisdomCardAdd2Activity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTCardQueryActivity;
import com.obrinor.sdk.ui.tourism.TourismActivity;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.LeadAutherDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTCitizenCardFragment extends YTBaseTitleFragment {

    private RelativeLayout noCardLayout;
    private LinearLayout hasCardLayout;

    private TextView name, cardno, sid;
    private ImageView head;
    private GridView gridView;
    private BitmapUtils bitmapUtils;

    public static final String BROADCAST_CITIZEN_EXIT = "BROADCAST_CITIZEN_EXIT";
    /**
     * Receives BROADCAST_CITIZEN_EXIT. It only hides the card panel and does not clear ytCardInfo
     * or datas.
     */
    private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the fragment is not visible to the user, the broadcast is ignored. The panel is
            // then set again by onVisibleResume the next time the tab is shown.
            if (!getUserVisibleHint()) {
                return;
            }
            noCardLayout.setVisibility(View.VISIBLE);
            hasCardLayout.setVisibility(View.GONE);
        }
    };

    public static YTCitizenCardFragment newInstance() {
        YTCitizenCardFragment fragment = new YTCitizenCardFragment();
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View setUpView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so each registration has a matching
        // unregister for this fragment's lifetime.
        registerReceiver();

        bitmapUtils = new BitmapUtils(context);
        view = inflater.inflate(R.layout.yingtong_fragment_citizen, null);
        super.setUpView(inflater);
        noCardLayout = (RelativeLayout) view
                .findViewById(R.id.yt_citizen_nocard_layout);
        hasCardLayout = (LinearLayout) view
                .findViewById(R.id.yt_citizen_card_layout);
        name = (TextView) view.findViewById(R.id.yt_citizen_name);
        cardno = (TextView) view.findViewById(R.id.yt_citizen_cardno);
        sid = (TextView) view.findViewById(R.id.yt_citizen_sid);
        head = (ImageView) view.findViewById(R.id.yt_citizen_head);
        view.findViewById(R.id.yt_btn_card_query).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ytCardInfo stays null until queryCitizenCardInfo has found an eligible
                        // card, so the query screen never opens without card data.
                        if (null == ytCardInfo) {
                            return;
                        }
                        if (!YTCheckUtil
                                .checkCardSupportOrSetPayPswOrSetPayPsw(context)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardinfo", ytCardInfo);
                        startActivity(YTCardQueryActivity.class, bundle);
                    }
                });
        view.findViewById(R.id.yt_btn_card_recharge).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!YTCheckUtil
                                .checkCardSupportOrSetPayPswOrSetPayPsw(context)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardinfo", ytCardInfo);
                        startActivity(OrderRechargeActivity.class, bundle);
                    }
                });
        // 咨询
        //市民卡卡片种类及应用范围简介
        view.findViewById(R.id.yt_citizen_zx_1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("zoomControls", true);
                        intent.putExtra("url", "http://www.citizencard.example/SMK.html");
                        intent.putExtra("title", "南京市民卡卡片种类及应用范围介绍");
                        intent.putExtra("titleSize", 16);
                        startActivity(intent);
                    }
                });
        //金陵通记名卡与市民卡B卡整合通知
        view.findViewById(R.id.yt_citizen_zx_2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("zoomControls", true);
                        intent.putExtra("url", "http://www.citizencard.example/FWGG-2021.html");
                        intent.putExtra("title", "金陵通记名卡与市民卡B卡整合通知");
                        intent.putExtra("titleSize", 16);
                        startActivity(intent);
                    }
                });
        /** 初始化GridView */
        gridView = (GridView) view.findViewById(R.id.yt_gridview);
        // Grid entries are shown in this order. The click handler chooses destinations by position
        // (0, 1, 2), not from each YTItem's class, so reordering this array also requires changing
        // onItemClick.
        YTMyGridViewAdapter adapter = new YTMyGridViewAdapter(new YTItem[]{
                new YTItem("医疗一账通", R.drawable.yingtong_citizen_btn_yiliao, YTMedicalAccountActivity.class),
                new YTItem("游园卡", R.drawable.kfw_tourism_icon, null),
                new YTItem("停车费", R.drawable.icon_parking, null)
        }, context);
        gridView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mTitle.setText("卡片应用");
        rightText.setVisibility(View.GONE);
        leadAutherDialog = new LeadAutherDialog(context, null, null);
    }

    @Override
    protected void setListenner() {
        view.findViewById(
                YTFindIdUtils.findWidgetById(context,
                        "yt_bind_citizen_ab_card")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YTUserInfoPref pref = YTUserInfoPref
                                .getInstance(context);
                        // 如果已经绑定c卡，则不能再绑定A卡
                        if (cardcategory_05) {
                            showToastShort("已经绑定市民卡C卡，不能再绑定A/B卡");
                            return;
                        }
                        // A member code counts as being logged in. Certified members go on to the
                        // bound-card count check; uncertified ones get the certification dialog
                        // built in setUpData.
                        if (!TextUtils.isEmpty(pref.getMemberCode())) {
                            // 如果认证了跳转页面
                            if (pref.checkCertificationState()) {
                                checkAndBindCard();
                            } else {
                                leadAutherDialog.show();
                            }
                        } else {
                            showToastShort("请先登录");
                        }
                    }
                });
        // Each position opens its own screen with a title and URL in the bundle. Position 1 opens
        // TourismActivity; positions 0 and 2 open the generic WebViewActivity.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                YTUserInfoPref
                        .getInstance(context);
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "医疗就诊");
                    bundle.putString("url", "http://oln.citizencard.example:23000/page/87.html");
                    startActivity(WebViewActivity.class, bundle);
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "扫码游园");
                    bundle.putString("url", "http://lyh5.citizencard.example:8889/ZHNEW/#/login");
                    startActivity(TourismActivity.class,bundle);
                } else if (position == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "停车缴费");
                    bundle.putString("url", "http://oln.citizencard.example:23000/page/81.html");
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    showToastLong("功能待开放");
                }

            }
        });
    }

    @Override
    public void onVisibleResume() {
        // view is only set in setUpView, and the panels below come from it. Returning early avoids
        // touching views that do not exist yet.
        if (null == view) {
            return;
        }
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        // The card panel is shown only when the user is logged in and the accreditation check
        // passes; in every other case the no-card panel is shown.
        if (AppStatusUtls.isLogined(context)) {
            // 认证状态
            if (!AppStatusUtls.isAccreditation(context)) {
                noCardLayout.setVisibility(View.VISIBLE);
                hasCardLayout.setVisibility(View.GONE);
            } else {
                // 查询绑卡信息
                List<YTCardInfo> ytCardInfos = pref.getCardInfos();
                // A null cached list means no fetch has been stored yet. An empty list is a stored
                // result and is rendered from the cache without a new request.
                if (ytCardInfos == null) {
                    // 获取绑卡列表 刷新页面
                    loadCardListRequest();
                } else {
                    queryCitizenCardInfo(ytCardInfos);
                }
            }
        } else {
            noCardLayout.setVisibility(View.VISIBLE);
            hasCardLayout.setVisibility(View.GONE);
        }

    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CITIZEN_EXIT);
        context.registerReceiver(exitBroadcastReceiver, filter);
    }

    /**
     * When true, the bind button shows a toast and refuses to start binding.
     */
    private boolean cardcategory_05 = false;
    /**
     * The card shown in the header and passed to the query and recharge screens. It is set to the
     * first entry of datas.
     */
    private YTCardInfo ytCardInfo;

    /**
     * Filters the list in two steps. First, cards whose lossStauts equals "1" are dropped; a null
     * or empty status counts as not lost. Then only categories "01", "02" and "05" are copied into
     * datas, and the first of them fills the header. Either empty result shows the no-card panel.
     * For example, given cards with categories 05 (lost), 03 and 02, only the 02 card is shown.
     */
    private void queryCitizenCardInfo(List<YTCardInfo> ytCardInfos) {
        // 不显示挂失的卡
        List<YTCardInfo> notLostCards = new ArrayList<>();
        for (YTCardInfo cardInfo : ytCardInfos) {
            String lossStauts = cardInfo.getLossStauts();
            if (TextUtils.isEmpty(lossStauts) || !lossStauts.equals("1")) {
                notLostCards.add(cardInfo);
            }
        }
        // The caller's list is rewritten in place, so after this call the caller holds only the
        // cards that are not lost.
        ytCardInfos.clear();
        ytCardInfos.addAll(notLostCards);
        // Cleared before the early return, so an empty list also leaves datas empty, not holding
        // cards from an earlier pass.
        datas.clear();
        if (ytCardInfos.isEmpty()) {
            noCardLayout.setVisibility(View.VISIBLE);
            hasCardLayout.setVisibility(View.GONE);
            return;
        }
        for (YTCardInfo cardInfo : ytCardInfos) {
            String cardCategory = cardInfo.getCardCategory();
            // getCardCategory must not return null here, because equals is called on it directly.
            if (cardCategory.equals("01")
                    ||
                    cardCategory.equals("02")
                    ||
                    cardCategory.equals("05")) {
                datas.add(cardInfo);
            }
        }
        if (datas.isEmpty()) {
            // 显示未绑定页面
            noCardLayout.setVisibility(View.VISIBLE);
            hasCardLayout.setVisibility(View.GONE);
        } else {
            // 显示卡信息
            ytCardInfo = datas.get(0);
            cardno.setText(ytCardInfo.getAliasCode());
            name.setText(YTUserInfoPref.getInstance(context).getMemberName());
            String socialCode = YTUserInfoPref.getInstance(context)
                    .getSocialCode();
            // Masking is applied only to an 18-character code: the first two characters, twelve
            // asterisks and the last three characters, 17 characters in total. For any other
            // length, sid keeps its previous text.
            if (!TextUtils.isEmpty(socialCode) && socialCode.length() == 18) {
                sid.setText(socialCode.substring(0, 2)
                        + "************"
                        + socialCode.subSequence(
                        socialCode.length() - 3,
                        socialCode.length()));
            }
            String photo = ytCardInfo.getPhoto();
            // With no photo URL, head keeps whatever image it already had.
            if (!TextUtils.isEmpty(photo)) {
                bitmapUtils.display(head, photo);
            }
            noCardLayout.setVisibility(View.GONE);
            hasCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绑卡列表 80011
     */
    private void loadCardListRequest() {
        // Final so that the anonymous callback can write the fetched list back into the
        // preferences.
        final YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("memberCode", pref.getMemberCode());// 用户编号
        showProgressDialog();
        RequestParams params = YTBaseRequest.getBasicRequest(
                "80011", paramMap, context);
        // Sends the member code as a signed request built by YTBaseRequest. The progress dialog
        // shown above is dismissed in both onSuccess and onFailure.
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        dismissProgressDialog();
                        // 返回的报文
                        Type responseType = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                        }.getType();
                        // The response is parsed as a result wrapper holding a row list of
                        // YTCardInfo. A responseCode of 0 means success.
                        YTBaseResult<YTResultList<YTCardInfo>> bean = new Gson()
                                .fromJson(responseInfo.result, responseType);
                        int errorCode = bean.getResponseCode();
                        if (errorCode == 0) {
                            YTResultList<YTCardInfo> resultList = bean
                                    .getResultList();
                            List<YTCardInfo> cardInfos = resultList.getRows();
                            // 防止返回null报文
                            if (cardInfos == null) {
                                cardInfos = new ArrayList<>();
                            }
                            // Cached before rendering. Because queryCitizenCardInfo then filters
                            // this same list object in place, lost cards are removed from it after
                            // the call.
                            pref.putCardInfos(cardInfos);
                            // 处理ui
                            queryCitizenCardInfo(cardInfos);
                        } else {
                            // 发生错误，请重新尝试
                            String msg = bean.getResponseDesc();
                            showToastLong(msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure nothing is cached and the panels stay as they were.
                        dismissProgressDialog();
                        // 网络请求失败
                        showToastLong("网络不给力，请重试");
                    }
                });
    }

    private LeadAutherDialog leadAutherDialog;

    /**
     * Requests the member's bound cards through YTApiRequestContorler using request code "10636".
     * Binding is blocked once five or more cards are returned. With fewer, or with null rows,
     * YTWisdomCardAdd2Activity is opened.
     */
    private void checkAndBindCard() {
        final YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberCode", pref.getMemberCode());
        new YTApiRequestContorler(this, new YTApiRequestState(this) {
                    @Override
                    public void success(String data) {
                        dismissProgressDialog();
                        // 返回的报文
                        Type responseType = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
                        }.getType();
                        YTBaseResult<YTResultList<YTCardInfo>> bean = YTGsonUtils
                                .getInstance().getGson()
                                .fromJson(data, responseType);
                        YTResultList<YTCardInfo> ytResultList = bean
                                .getResultList();
                        List<YTCardInfo> bindedCards = ytResultList.getRows();
                        // For example, four returned rows open the add screen; five or more show
                        // the limit toast instead.
                        if (bindedCards != null && bindedCards.size() >= 5) {
                            showToastShort("最多只能绑定5张卡");
                            return;
                        }
                        Intent intent = new Intent(context,
                                YTWisdomCardAdd2Activity.class);
                        startActivity(intent);
                    }
                }).loadData(
                "10636",
                map);
    }

    /**
     * Fixed-size adapter over the YTItem array. Item ids are the positions.
     */
    public class YTMyGridViewAdapter extends BaseAdapter {
        private YTItem[] items;
        private Context context;

        public YTMyGridViewAdapter(YTItem[] items, Context context) {
            super();
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are. The icon and text are always set again below,
            // so stale content from an earlier position is overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.yingtong_fragment_home_item, null, false);
            }
            YTItem item = items[position];
            ImageView icon = (ImageView) convertView
                    .findViewById(R.id.yt_item_logo);
            TextView txt = (TextView) convertView
                    .findViewById(R.id.yt_item_text);
            icon.setImageResource(item.getIcon());
            txt.setText(item.getTitle());
            // An int passed to setTextSize is treated as scaled pixels (sp).
            txt.setTextSize(13);
            return convertView;
        }

    }

    /**
     * Eligible cards from the last queryCitizenCardInfo pass. It is cleared at the start of each
     * pass.
     */
    private ArrayList<YTCardInfo> datas = new ArrayList<>();
    /**
     * The position in the list being checked by checkCard. It must return to 0 when a run ends so
     * that the next run starts at the first card and clears tempDatas.
     */
    private int checkIndex = 0;
    /**
     * Cards accepted by the check request during the current checkCard run. They are passed on as
     * the "YTCardInfos" extra.
     */
    private ArrayList<YTCardInfo> tempDatas = new ArrayList<>();

    /**
     * Checks each card in order, one request at a time; each callback advances checkIndex and
     * calls this method again. Successful cards are collected in tempDatas. Once the last card has
     * been handled, YTMedicalAccountActivity opens with the collected cards, or
     * YTMedicalQueryOtherLoginActivity opens if none passed. For example, with three cards where
     * only the second succeeds, the run ends in the error path with one card collected and opens
     * the account screen.
     */
    void checkCard(final ArrayList<YTCardInfo> datas) {
        YTUserInfoPref pref = YTUserInfoPref
                .getInstance(context);
        // Without a member code, or with nothing to check, no request is sent and checkIndex stays
        // unchanged.
        if (TextUtils.isEmpty(pref.getMemberCode())) {
            return;
        }
        if (datas.isEmpty()) {
            return;
        }

        // A run starts only at index 0, so tempDatas is cleared and the dialog is shown once per
        // run, not once per card.
        if (checkIndex == 0) {
            tempDatas.clear();
            showProgressDialog();
        }

        // The parameter datas hides the field of the same name, so the run iterates over the list
        // that was passed in.
        Map<String, String> queryInfo = YTMedicalDataMsg.getCheckCard(datas.get(checkIndex).getAliasCode());
        new YTApiRequestContorler(false, this, new YTApiRequestState(
                        this) {
                    @Override
                    public void success(String data) {
                        YTLogUtil.Out.println("data=====checkCard====> " + data);
                        // The card at the current index is recorded before deciding whether this
                        // was the last card.
                        tempDatas.add(datas.get(checkIndex));
                        // On the last card, the account screen opens and the cursor resets.
                        // Otherwise the cursor moves on and the next request is sent.
                        if (checkIndex == datas.size() - 1) {
                            dismissProgressDialog();
                            Intent intent = new Intent(context, YTMedicalAccountActivity.class);
                            intent.putExtra("YTCardInfos",
                                    tempDatas);
                            startActivity(intent);
                            checkIndex = 0;
                        } else {
                            if (checkIndex < datas.size() - 1) {
                                checkIndex++;
                                checkCard(datas);
                            }
                        }
                    }

                    @Override
                    public void error(String msg) {
                        YTLogUtil.Out.println("checkCard=====msg====> " + msg);
                        // A failed check skips that card. The run continues until the last index
                        // is reached.
                        if (checkIndex < datas.size() - 1) {
                            checkIndex++;
                            checkCard(datas);
                        } else {
                            // At the last index, the screen that opens depends only on whether any
                            // card passed.
                            if (checkIndex == datas.size() - 1 && tempDatas.size() == 0) {
                                checkIndex = 0;
                                dismissProgressDialog();
                                YTLogUtil.Log.d("YTCitizenCardFragment", "没有已开通医疗一账通的卡");
                                Intent intent = new Intent(context, YTMedicalQueryOtherLoginActivity.class);
                                startActivity(intent);
                            } else {
                                checkIndex = 0;
                                dismissProgressDialog();
                                Intent intent = new Intent(context, YTMedicalAccountActivity.class);
                                intent.putExtra("YTCardInfos",
                                        tempDatas);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void exception(String msg) {
                        // An exception ends the whole run. The cursor is reset so the next call
                        // starts again from the first card, and the message is shown.
                        checkIndex = 0;
                        dismissProgressDialog();
                        showToastLong(msg);
                    }
                }).loadData(
                "50044",
                queryInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setUpView.
        context.unregisterReceiver(exitBroadcastReceiver);
    }
}
