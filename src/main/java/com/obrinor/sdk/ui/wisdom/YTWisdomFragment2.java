/*
 * Builds the account-services tab: a header that switches between a login prompt and the member's
 * name, real-name status and a maskable asset total, plus shortcut buttons and a grid of channels
 * that each open another screen. setUpView inflates and binds the widgets and registers the exit
 * receiver, setUpData sets the title and fills the grid from initChannelData, and setListenner
 * wires every click. Each visible resume redraws the header from the login state. The gateway is
 * asked for the asset total only for a logged-in, verified member; the balances are summed into
 * allAsset, which the show/hide toggle reuses later. The exit receiver and the logged-out branch
 * both reset allAsset to "0.00".
 */
package com.obrinor.sdk.ui.wisdom;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTAccountChannelAdapter;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.bill.AccountBillActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalQueryOtherLoginActivity;
import com.obrinor.sdk.ui.home.YTChannelItem;
import com.obrinor.sdk.ui.jsykt.JsyktMainActivity;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.qrcode.QRPayActivity;
import com.obrinor.sdk.ui.qrcode.ScanQRCodeActivity;
import com.obrinor.sdk.ui.tourism.TourismActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.LeadAutherDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTWisdomFragment2 extends YTBaseTitleFragment {
    /**
     * Action the exit receiver is registered for; receiving it clears the cached total and, if the
     * fragment is visible, puts the header back in the logged-out state.
     */
    public static final String BROADCAST_WISDOM_EXIT = "BROADCAST_WISDOM_EXIT";
    /**
     * Value stored under LOGIN_FROM when the login screen is opened from tvAccLogin.
     */
    public static final String HOME = "HOME";

    /**
     * 依赖 YTLoginActivity
     */
    public static final String LOGIN_FROM = "LOGIN_FROM";

    /**
     * Last summed asset total, formatted to two decimals. The eye toggle displays it when assets
     * are unmasked, so it is reset to "0.00" on logout to keep a previous total from reappearing.
     */
    private String allAsset = "0.00";

    // 账户服务登录项
    private RelativeLayout rlNoLogin;
    private TextView tvAccLogin;
    //账户服务已登录登录项
    private RelativeLayout rlLogined;
    private ImageView ivAccHeadImg;
    private TextView tvAccName;
    private TextView tvAccIsAuthented;
    private TextView tvRide;
    private TextView tvGarden;
    private TextView tvPay;
    private TextView tvMedical;
    private ImageView ivIsShowAssets; // 隐藏资产
    private TextView tvAssets;
    private TextView tvAllAcc;

    private GridView glChannel;

    private LeadAutherDialog leadAutherDialog;

    /**
     * Registered in setUpView and unregistered in onDestroyView, so it is attached only while the
     * inflated view exists.
     */
    private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared even when the fragment is hidden, so a later unmask cannot show a stale
            // total. The widgets are touched only while visible; otherwise onVisibleResume redraws
            // them on the next show.
            allAsset = "0.00";
            if (!getUserVisibleHint()) {
                return;
            }
            // 退出进行UI刷新
            rlNoLogin.setVisibility(View.VISIBLE);
            tvAssets.setText("--");
            rlLogined.setVisibility(View.GONE);
        }
    };

    public static YTWisdomFragment2 newInstance() {
        return new YTWisdomFragment2();
    }


    @Override
    public void onVisibleResume() {
        // The layout is inflated in setUpView; until then every bound widget is null, so nothing
        // is redrawn.
        if (view == null) {
            return;
        }
        YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
        // 登录状态
        if (AppStatusUtls.isLogined(context)) {
            rlLogined.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            // A verified member gets the member name and a fresh asset request. A logged-in but
            // unverified member gets the login id and "--", with no network call.
            if (AppStatusUtls.isAccreditation(context)) {
                tvAccName.setText(instance.getMemberName());
                tvAccIsAuthented.setText("已认证");
                getAllAssets(instance);
            } else {
                // 已登录,未实名认证
                tvAccName.setText(instance.getLoginId());
                tvAccIsAuthented.setText("未认证");
                tvAssets.setText("--");
            }
        } else {
            // The logged-out branch also clears the cached total, matching the exit receiver.
            allAsset = "0.00";
            rlNoLogin.setVisibility(View.VISIBLE);
            rlLogined.setVisibility(View.GONE);
            tvAssets.setText("--");
        }
    }


    /**
     * Posts business code "80020" with the member code and accFlage "3" to the gateway. On success
     * it adds up every sub-account balance and formats the sum. Example: balances "12.5" and "0.3"
     * give 12.8, stored and shown as "12.80".
     */
    private void getAllAssets(YTUserInfoPref ytUserInfoPref) {
        Map<String, String> getAccountListMap = new HashMap<>();
        getAccountListMap.put("memberCode", ytUserInfoPref.getMemberCode());
        getAccountListMap.put("accFlage", "3");
        RequestParams getAccountListParams = YTBaseRequest.getBasicRequest("80020",
                getAccountListMap, context);
        HttpUtils getAccountListHttp = new HttpUtils();
        // Dismissed in both onSuccess and onFailure, so every outcome closes the progress dialog.
        showProgressDialog();
        getAccountListHttp.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"),
                getAccountListParams,
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文80020", responseInfo.result);
                        // The TypeToken subclass keeps the generic argument AccResult, so Gson
                        // builds the nested result type rather than plain maps.
                        Type type = new TypeToken<YTBaseResult<AccResult>>() {
                        }.getType();
                        YTBaseResult<AccResult> accountListResult = YTGsonUtils
                                .getInstance()
                                .getGson()
                                .fromJson(responseInfo.result, type);
                        // Only response code 0 is handled as success. Any other code shows
                        // responseDesc as a toast and leaves both allAsset and tvAssets as they
                        // were.
                        if (accountListResult.getResponseCode() == 0) {
                            // A null result body changes nothing on screen and leaves allAsset
                            // untouched.
                            if (accountListResult.getResult() != null) {
                                double assets = 0;
                                DecimalFormat format = new DecimalFormat("0.00");
                                // Each subAccBalance string must parse with Double.parseDouble for
                                // the sum to be computed.
                                for (AccResult.AccListsBean accListsBean : accountListResult.getResult().getAccLists()) {
                                    assets += Double.parseDouble(accListsBean.getSubAccBalance());
                                }
                                // Stored before the mask check, so the toggle can reveal the
                                // figure later without another request.
                                allAsset = format.format(assets);
                                // 获取账户列表成功，设置账户资产情况
                                if (ytUserInfoPref.getIsShowAssets()) {
                                    ivIsShowAssets.setImageResource(R.drawable.icon_show_asset);
                                    tvAssets.setText(format.format(assets));
                                } else {
                                    ivIsShowAssets.setImageResource(R.drawable.icon_hidden_asset);
                                    tvAssets.setText("****");
                                }
                            }

                        } else {
                            showToastLong(accountListResult.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure the previously shown asset text stays as it was.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }


    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_WISDOM_EXIT);
        // Registered on the fragment's context with a filter that matches only
        // BROADCAST_WISDOM_EXIT.
        context.registerReceiver(exitBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // This is the release paired with the registration in setUpView; it runs before the
        // superclass tears the view down.
        context.unregisterReceiver(exitBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public View setUpView(LayoutInflater inflater) {
        // The receiver is registered on every call, once per inflated view, and onDestroyView
        // removes it.
        registerReceiver();
        // The inflated layout is assigned to the inherited view field before super.setUpView is
        // called. onVisibleResume treats a non-null view as the sign that the widgets below are
        // bound.
        view = inflater.inflate(R.layout.yingtong_fragment_wisdom2, null);
        super.setUpView(inflater);
        rlNoLogin = (RelativeLayout) view.findViewById(R.id.rl_no_login);
        rlLogined = (RelativeLayout) view.findViewById(R.id.rl_logined);
        tvAccLogin = (TextView) view.findViewById(R.id.tv_acc_login);
        ivAccHeadImg = (ImageView) view.findViewById(R.id.iv_acc_head_img);
        tvAccName = (TextView) view.findViewById(R.id.tv_acc_name);
        tvAccIsAuthented = (TextView) view.findViewById(R.id.tv_acc_is_authented);
        tvRide = (TextView) view.findViewById(R.id.tv_ride);
        tvGarden = (TextView) view.findViewById(R.id.tv_garden);
        tvPay = (TextView) view.findViewById(R.id.tv_pay);
        tvMedical = (TextView) view.findViewById(R.id.tv_medical);
        ivIsShowAssets = (ImageView) view.findViewById(R.id.iv_is_show_assets);
        tvAssets = (TextView) view.findViewById(R.id.tv_assets);
        tvAllAcc = (TextView) view.findViewById(R.id.tv_all_acc);
        glChannel = (GridView) view.findViewById(R.id.gl_channel);
        return view;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // mTitle and back are inherited title-bar widgets; the back button is hidden on this tab.
        mTitle.setText("账户服务");
        back.setVisibility(View.GONE);

        List<YTChannelItem> channelItems = initChannelData();
        // The adapter renders the channel list built in initChannelData, and the grid's click
        // handler reads items back from this adapter.
        YTAccountChannelAdapter adapter = new YTAccountChannelAdapter(getContext(), channelItems, R
                .layout.yingtong_wisdom_list_item);
        glChannel.setAdapter(adapter);
        leadAutherDialog = new LeadAutherDialog(context, null, null);
    }

    @Override
    protected void setListenner() {

        // When AppStatusUtls.canClicke returns false the click is ignored; the same guard is used
        // by the asset toggle, the garden button and the grid.
        tvAllAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppStatusUtls.canClicke(context)) {
                    return;
                }
                Intent intent = new Intent(context, AccOverviewActivity.class);
                // This passes the displayed text, not allAsset. The next screen therefore receives
                // "****" when assets are masked, or "--" when no total has been loaded.
                intent.putExtra("sumCapital", tvAssets.getText().toString().trim());
                startActivity(intent);
            }
        });

        tvAccLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen receives LOGIN_FROM set to HOME in its bundle.
                Bundle bundle = new Bundle();
                bundle.putString(LOGIN_FROM, HOME);
                startActivity(YTLoginActivity.class, bundle);


            }
        });

        // Flips the persisted mask preference and updates the text and icon immediately. Unmasking
        // shows allAsset, which is "0.00" if no total has been loaded since the last reset.
        ivIsShowAssets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppStatusUtls.canClicke(context)) {
                    return;
                }
                // 资产显示与隐藏
                if (YTUserInfoPref.getInstance(context).getIsShowAssets()) {
                    // 设置资产隐藏
                    YTUserInfoPref.getInstance(context).putIsShowAssets(false);
                    tvAssets.setText("****");
                    ivIsShowAssets.setImageResource(R.drawable.icon_hidden_asset);
                } else {
                    YTUserInfoPref.getInstance(context).putIsShowAssets(true);
                    tvAssets.setText(String.valueOf( allAsset));
                    ivIsShowAssets.setImageResource(R.drawable.icon_show_asset);
                }
            }
        });

        // The ride and medical buttons open WebViewActivity with "title" and "url" extras and have
        // no canClicke guard.
        tvRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle rideBundle = new Bundle();
                rideBundle.putString("title", "扫码乘车");
                rideBundle.putString("url", "http://portal.citycard.example:23000/page/83.html");
                startActivity(WebViewActivity.class, rideBundle);
            }
        });

        // The garden button uses the same "title" and "url" keys but opens TourismActivity.
        tvGarden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppStatusUtls.canClicke(context)) {
                    return;
                }
                Bundle rideBundle = new Bundle();
                rideBundle.putString("title", "扫码游园");
                rideBundle.putString("url", "http://tour.citycard.example:8889/ZHNEW/#/login");
                startActivity(TourismActivity.class, rideBundle);
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button only shows a toast and opens nothing.
                showToastLong("此功能尚未开通");
            }
        });
        tvMedical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle rideBundle = new Bundle();
                rideBundle.putString("title", "医疗就诊");
                rideBundle.putString("url", "http://portal.citycard.example:23000/page/87.html");
                startActivity(WebViewActivity.class, rideBundle);
            }
        });

        glChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read from the adapter at the clicked position; a null item is
                // ignored before the click guard runs.
                YTChannelItem channelItem = (YTChannelItem) parent.getAdapter().getItem(position);
                if(channelItem == null){
                    return;
                }
                if (!AppStatusUtls.canClicke(context)) {
                    return;
                }
                String name = channelItem.getChannelName();

                // Dispatch is by display name, so each case must match a name set in
                // initChannelData exactly. All eight names built there have a case; any other name
                // reaches default and does nothing.
                switch (name) {
                    case "扫一扫":
                        // The scanner opens only when checkCameraPermission returns true.
                        if (LocationPermissionUtils.checkCameraPermission(getActivity(),
                                getActivity())) {
                            Intent qrCodeIntent = new Intent(getActivity(), ScanQRCodeActivity.class);
                            startActivity(qrCodeIntent);
                        }
                        break;
                    case "收款":
                        // Type 1 goes through the license check in jump2QRCodeActivity before the
                        // QR screen opens.
                        jump2QRCodeActivity(1);
                        break;

                    case "智能穿戴":
                        // The token, login name and member code are read from preferences and
                        // passed, with this fragment, to YTLoadCardsUtil.enterBraceletModule.
                        final YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
                        final String token = userInfoPref.getMemberToken();
                        final String loginName = userInfoPref.getLoginName();
                        final String zhAccCode = userInfoPref.getMemberCode();
                        YTLoadCardsUtil.enterBraceletModule(getContext(), YTWisdomFragment2.this, token, loginName, zhAccCode);

                        break;
                    case "卡片充值":
                        Intent intent = new Intent(getContext(), YTNfcScanActivity.class);
                        startActivity(intent);
                        break;
                    case "NFC钱包充值":
                        Intent walletIntent = new Intent(getContext(), JsyktMainActivity.class);
                        startActivity(walletIntent);
                        break;
                    case "交易明细":
                        Intent billIntent = new Intent(getContext(), AccountBillActivity.class);
                        startActivity(billIntent);
                        break;
                    case "账户转入":
                        Intent transferInIntent = new Intent(getContext(), YTValueInOrMineActivity.class);
                        // TRANSFERTYPE "1" is passed as a string extra to YTValueInOrMineActivity.
                        transferInIntent.putExtra("TRANSFERTYPE", "1");
                        startActivity(transferInIntent);
                        break;
                    case "账户互转":
                        Intent tradeIntent = new Intent(getContext(), AccountTradeActivity.class);
                        startActivity(tradeIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取卡片 跳转医疗账户页面
     */
    private void loadCardListRequest() {
        // Posts business code "80011" with the member code. On code 0 it stores the returned cards
        // in preferences and then hands them to startCitizenActivity. Any other code shows
        // responseDesc; a network failure shows a retry toast.
        final YTUserInfoPref ytUserInfoPref = YTUserInfoPref.getInstance(context);
        Map<String, String> getAccountListMap = new HashMap<>();
        getAccountListMap.put("memberCode", ytUserInfoPref.getMemberCode());
        showProgressDialog();
        RequestParams getAccountListParams = YTBaseRequest.getBasicRequest("80011", getAccountListMap, context);
        HttpUtils getAccountListHttp = new HttpUtils();
        getAccountListHttp.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), getAccountListParams, new YTRequestCallBack<String>
                (context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文80011", responseInfo.result);
                dismissProgressDialog();
                // The nested TypeToken keeps both generic levels, so the rows deserialize as
                // YTCardInfo objects.
                Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>
                        () {
                }.getType();
                YTBaseResult<YTResultList<YTCardInfo>> cardListResult = new Gson()
                        .fromJson(responseInfo.result, type);
                if (cardListResult.getResponseCode() == 0) {
                    List<YTCardInfo> cardInfos = cardListResult.getResultList().getRows();
                    // A null row list becomes an empty list, so putCardInfos stores an empty list
                    // and startCitizenActivity routes to the other-login query screen.
                    if (cardInfos == null) {
                        cardInfos = new ArrayList<>();
                    }
                    // 将卡信息保存起来
                    ytUserInfoPref.putCardInfos(cardInfos);
                    startCitizenActivity(cardInfos);

                } else {
                    showToastLong(cardListResult.getResponseDesc());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                showToastLong("网络不给力，请重试");
            }
        });

    }

    /**
     * Keeps only cards whose category is "01", "02" or "05". Example: categories "01", "03" and
     * "05" leave two cards, which go to YTMedicalAccountActivity under "YTCardInfos". With no
     * match, YTMedicalQueryOtherLoginActivity opens instead.
     */
    private void startCitizenActivity(List<YTCardInfo> cardInfos) {

        // 只留下类别为 01 02 05 的卡
        List<YTCardInfo> openCardInfos = new ArrayList<>();
        for (YTCardInfo cardInfo : cardInfos) {
            final String cardCategory = cardInfo.getCardCategory();
            // equals is called on the category, so each card's category must be non-null here.
            if (cardCategory.equals("01") || cardCategory.equals("02") || cardCategory.equals("05")) {
                openCardInfos.add(cardInfo);
            }

        }

        // 进入医疗信息查询界面
        if (openCardInfos.size() > 0) {
            //有该卡的信息
            Intent intent = new Intent(context, YTMedicalAccountActivity.class);
            // The cast holds because openCardInfos was created as an ArrayList. It goes through
            // the Serializable overload of putExtra, so the card objects must be serializable for
            // the intent to be delivered.
            intent.putExtra("YTCardInfos", (ArrayList<YTCardInfo>) openCardInfos);
            startActivity(intent);
        } else {
            //没有卡信息,进入其他方式登录查询
            YTLogUtil.Log.d("startCitizenActivity", "没有已开通医疗一账通的卡");
            startActivity(new Intent(context, YTMedicalQueryOtherLoginActivity.class));
        }
    }

    /**
     * Shows a progress dialog and asks LicenseManager to check the QR license for this type; the
     * callback closes the dialog. -1 shows a retry toast. Result 2 first starts getQRCodeLicense
     * with a null callback and does not wait for it. Every result other than -1 opens
     * QRPayActivity, with AGREE_TYPE set to the code as text, e.g. 2 becomes "2".
     */
    private void jump2QRCodeActivity(final int QRType) {
        showProgressDialog();
        LicenseManager.getInstance(context).checkQRCodeLicense(QRType, new LicenseManager
                .Callback2UI() {

            @Override
            public void callbackResult(int resultCode) {
                dismissProgressDialog();
                // -1 表示异常
                if (-1 == resultCode) {
                    showToastShort("网络不给力，请重试");
                } else {
                    if (2 == resultCode) {
                        LicenseManager.getInstance(context).getQRCodeLicense(QRType, null);
                    }

                    Intent intent = new Intent(getActivity(), QRPayActivity.class);
                    intent.putExtra("QR_TYPE", QRType);
                    intent.putExtra("AGREE_TYPE", resultCode + "");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * 初始化宫格中的数据
     */
    private List<YTChannelItem> initChannelData() {
        // The order of the adds is the order of the grid cells, and each name must match a case in
        // the grid click switch for the cell to do anything.
        ArrayList<YTChannelItem> gridbeans = new ArrayList<>();
        YTChannelItem gridItemBean;

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("账户转入");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_acc_in);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("账户互转");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_acc_out);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("扫一扫");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_scan);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("收款");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_receivables);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("卡片充值");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_recharge);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("NFC钱包充值");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_nfc);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("智能穿戴");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_smart_wearer);
        gridbeans.add(gridItemBean);

        gridItemBean = new YTChannelItem();
        gridItemBean.setChannelName("交易明细");
        gridItemBean.setChannelDrawble(R.drawable.channel_icon_transfer);
        gridbeans.add(gridItemBean);


        return gridbeans;
    }



}
