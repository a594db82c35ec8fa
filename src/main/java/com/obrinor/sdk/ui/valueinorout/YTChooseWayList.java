/*
 * Shows a payment-method screen for topping up an account and starts an Alipay or WeChat Pay
 * payment for an amount passed in by the launching Intent. initActivity registers a broadcast
 * receiver first, then builds views, reads the order fields and wires the two row clicks, in that
 * order. The order id, amount, account and account type read in setUpDatas are shared by both
 * payment paths and by the result screen. Each path posts those fields to the backend through
 * YTApiRequestContorler, parses the JSON with Gson and hands the returned parameters to the
 * payment SDK. On success, from the Alipay callback or from a broadcast with errCode 0, both paths
 * open TransferResultAcitity with the same extras.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.a_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AlipayResult;
import com.obrinor.sdk.entity.WXPayResult;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.NetUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTChooseWayList extends YTBaseTitleActivity {
    private EditText etMoneyValue;
    private TextView tvMoneyValue;
    private ImageView tvClearValue;
    /**
     * Rebuilt in setUpDatas from the type extra. Each entry owns one CheckBox, and the shared
     * single-select listener walks this array.
     */
    private PayItem[] items;
    private String orderid;
    private String account;
    private String accountType;
    private String price;
    private boolean isMedicalConsume;

    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is kept as a
     * field rather than as a local.
     */
    private WXPayBroadcastReceiver mbcr;
    /* 支付方式的类型 参见type参数 */
    private int type;

    private RelativeLayout rlAlipay;
    private RelativeLayout rlWxpay;
    /**
     * Expected values of the type extra, matched by the switch in setUpDatas. Any other value,
     * including 0 when the extra is missing, matches no case, so the title is not set and items
     * stays null.
     */
    public static final int KUAIJIE = 1;
    public static final int WANGYIN = 2;
    public static final int SANFANG = 3;

    /**
     * Makes the boxes act like radio buttons. When one box becomes checked, every other box that
     * is checked and enabled is unchecked. Those setChecked(false) calls re-enter this listener
     * with isChecked false, so the loop does not recurse.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (PayItem item : items) {
                    // 单选
                    if (item.box != buttonView && item.box.isChecked() && item.box.isEnabled()) {
                        item.box.setChecked(false);
                    }
                }
            }
        }
    };

    /**
     * Pairs a code with a drawable. The check state is drawn only through the background selector,
     * because the default button image is replaced.
     */
    private class PayItem {

        private String code;
        private int icon;
        private CheckBox box;

        /* 默认可以使用 */
        private boolean isValidate = true;

        public PayItem(String code, int icon) {
            this.code = code;
            this.icon = icon;

            box = new CheckBox(getContext());
            // ColorDrawable(0) is a fully transparent color, so the standard check mark is hidden
            // and only the icon resource is visible.
            box.setButtonDrawable(new ColorDrawable(0));
            box.setBackgroundResource(icon);
            box.setOnCheckedChangeListener(onCheckedChange);

        }

        /**
         * Disabled boxes cannot be toggled by the user, and the single-select listener skips them.
         */
        public PayItem(String code, int icon, boolean isValidate) {
            this(code, icon);
            this.isValidate = isValidate;
            box.setEnabled(isValidate);
        }
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the WeChat package name. A null list counts as not
        // installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 页面初始化
        setContentView(R.layout.yingtong_activity_choose_list);
        // 注册微信支付的广播
        mbcr = new WXPayBroadcastReceiver();
        // The receiver fires only for this exact action, so the sender must broadcast the same
        // string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrinor.njcitizencard.wxapi.WXPayEntryActivity");
        // On Android 13 and later the flag argument is available, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out. Older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mbcr, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mbcr, filter);
        }
        // setUpViews must run before setUpDatas, which writes tvMoneyValue. It must also run
        // before setListenner, which needs rlAlipay and rlWxpay.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        etMoneyValue = (EditText) findViewById(R.id.et_money_value);
        // The amount cannot be typed here. It is shown read-only in tvMoneyValue, and the clear
        // icon is hidden to match.
        etMoneyValue.setVisibility(View.GONE);
        tvMoneyValue = (TextView) findViewById(R.id.tv_money_value);

        tvClearValue = (ImageView) findViewById(R.id.tv_clear_value);
        tvClearValue.setVisibility(View.GONE);

        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rlWxpay = (RelativeLayout) findViewById(R.id.rl_wxpay);
    }

    @Override
    protected void setUpDatas() {
        ((ObrinorCitizenCardApplication) getApplication()).activities.add(this);
        Bundle b = this.getIntent().getExtras();
        // Without extras every order field stays null and type stays 0, so no payment type is
        // selected.
        if (b != null) {
            orderid = b.getString("orderid");
            price = b.getString("price");
            // getInt returns 0 when the key is absent.
            type = b.getInt("type");
            isMedicalConsume = b.getBoolean("medical");// 是否刷卡医疗
            account = b.getString("account");
            accountType = b.getString("accountType");
        }
        switch (type) {
            case KUAIJIE:
                mTitle.setText("实时支付");
                // All twelve entries share the code "0000" and look up their drawables by name at
                // runtime through YTFindIdUtils, while the other types use compiled R.drawable
                // ids.
                items = new PayItem[] {
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_jianshe")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_gongshang")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_zhongguo")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_nanjing")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_jiangsu")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_guangda")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_zhaoshang")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_minsheng")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_pufa")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_zhongxin")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_pingan")),
                        new PayItem("0000", YTFindIdUtils.findDrawableById(getContext(),
                                "yingtong_selector_kj_jiaotong")) };
                break;
            case WANGYIN:
                mTitle.setText("网银支付");
                // All three entries are created disabled.
                items = new PayItem[] {
                        new PayItem("ccb", R.drawable.yingtong_selector_wy_jianshe,
                                false),
                        new PayItem("icbc", R.drawable.yingtong_selector_wy_gongshang,
                                false),
                        new PayItem("boc", R.drawable.yingtong_selector_wy_zhongguo,
                                false) };
                break;
            case SANFANG:
                mTitle.setText("账户转入");
                // Only the first entry is enabled; the other two are disabled.
                items = new PayItem[] {
                        new PayItem("zfb", R.drawable.yingtong_selector_sf_zhifubao,
                                true),
                        new PayItem("wxzf", R.drawable.yingtong_selector_sf_weixin,
                                false),
                        new PayItem("yfb", R.drawable.yingtong_selector_sf_yifubao,
                                false) };
                break;
        }
        tvMoneyValue.setText(price);
    }

    @Override
    protected void setListenner() {
        // The row clicks start the payment requests directly. Which CheckBox in items is checked
        // has no effect on which path runs.
        rlWxpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wxPay();
            }
        });

        rlAlipay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alipay();
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        // Parameter map for the Alipay request. wxPay sends the same keys plus the client IP, with
        // the same fixed cityCode.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderid);
        map.put("amount", price);
        map.put("inAccNo", account);
        map.put("inAccType", accountType);
        map.put("cityCode", "3010");
        YTApiRequestContorler request = new YTApiRequestContorler(this, new YTApiRequestState(this) {

            @Override
            public void success(String jsonStr) {
                super.success(jsonStr);
                // The anonymous TypeToken subclass keeps the generic argument, so Gson fills the
                // result field with AlipayResult. A plain class literal would lose it to type
                // erasure.
                Type type = new TypeToken<YTBaseResult<AlipayResult>>() {
                }.getType();
                YTBaseResult<AlipayResult> aliPayResult = new Gson().fromJson(jsonStr, type);
                AlipayResult result = aliPayResult.getResult();
                // A null result, for example when the JSON has no result field, only shows the
                // server-error toast.
                if (result != null) {
                    a_2 alipay = new a_2();
                    // Passes invokeAliPayKeys from the response to a_2.a, with a callback whose
                    // two methods handle the outcome.
                    alipay.a(true, YTChooseWayList.this, result.invokeAliPayKeys, new a_2.a_3() {

                        @Override
                        public void onSuccess(String msg) {
                            // 支付成功 刷新余额
                            YTLoadCardsUtil.getCardInfo(YTChooseWayList.this.context, null);
                            YTUserInfoPref.getInstance(YTChooseWayList.this.getContext()).getMainCard();
                            Intent intent = new Intent(YTChooseWayList.this, TransferResultAcitity.class);
                            intent.putExtra("trans_type", "账户转入");
                            intent.putExtra("account", account);
                            intent.putExtra("accountType", accountType);
                            intent.putExtra("value", price);
                            intent.putExtra("pay_way", "支付宝");

                            YTChooseWayList.this.startActivity(intent);
                        }

                        @Override
                        public void onFail(String msg) {
                            YTChooseWayList.this.showToastShort(msg);
                        }
                    });
                } else {
                    YTChooseWayList.this.showToastShort("服务器异常，请稍后重试");
                }
            }
        });
        // Service code "80501" selects the backend call, and the map is sent as its parameters.
        // The response arrives in success above.
        request.loadData("80501", map);
    }

    /**
     * 微信支付请求
     */
    private void wxPay() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderid);
        map.put("amount", price);
        map.put("inAccNo", account);
        map.put("inAccType", accountType);
        // spbillCreateIp is filled from NetUtils.getLocalIp.
        map.put("spbillCreateIp", NetUtils.getLocalIp());
        map.put("cityCode", "3010");
        YTApiRequestContorler request = new YTApiRequestContorler(this, new YTApiRequestState(this) {

            @Override
            public void success(String jsonStr) {
                super.success(jsonStr);
                YTLogUtil.Log.i("返回报文80504", jsonStr);
                Type type = new TypeToken<YTBaseResult<WXPayResult>>() {
                }.getType();
                YTBaseResult<WXPayResult> orderResult = new Gson().fromJson(jsonStr, type);
                // 获取返回的数据
                final WXPayResult result = orderResult.getResult();
                if (null != result) {
                    // The API object is created and registered with the appId from the server.
                    // Only after that is the install check made, which toasts and returns without
                    // sending a request.
                    IWXAPI api = WXAPIFactory.createWXAPI(YTChooseWayList.this.context.getContext(), result.appId,
                            false);
                    api.registerApp(result.appId);
                    if (!isWeixinAvilible(YTChooseWayList.this.context.getContext())) {
                        YTChooseWayList.this.context.showToastShort("手机没有安装微信");
                        return;
                    }

                    // Copies the server's fields into PayReq one to one. weChatPackage goes into
                    // packageValue and timestamp into timeStamp. After sendReq the outcome does
                    // not come back here; it arrives later through the broadcast handled by
                    // WXPayBroadcastReceiver.
                    PayReq req = new PayReq();
                    req.appId = result.appId;
                    req.partnerId = result.partnerId;
                    req.prepayId = result.prepayId;
                    req.packageValue = result.weChatPackage;
                    req.nonceStr = result.nonceStr;
                    req.timeStamp = result.timestamp;
                    req.sign = result.sign;
                    api.sendReq(req);
                } else {
                    YTChooseWayList.this.showToastShort("服务器异常，请稍后重试");
                }

            }
        });
        // Service code "80504", matching the tag used when logging the response.
        request.loadData("80504", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActivity. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(mbcr);
    }

    /**
     * A non-static inner class, so it reads the activity's account, accountType, price and orderid
     * directly.
     */
    public class WXPayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode 0 表示支付成功
            if (intent.getIntExtra("errCode", 1) == 0) {
                YTUserInfoPref.getInstance(YTChooseWayList.this.getContext());
                // Uses the context passed to onReceive, while the preference lookups use the
                // activity's context.
                YTLoadCardsUtil.getCardInfo(context, null);
                YTUserInfoPref.getInstance(YTChooseWayList.this.getContext()).getMainCard();
                // 支付成功 刷新余额
                Intent resultIntent = new Intent(YTChooseWayList.this, TransferResultAcitity.class);
                resultIntent.putExtra("trans_type", "账户转入");
                resultIntent.putExtra("account", account);
                resultIntent.putExtra("accountType", accountType);
                resultIntent.putExtra("value", price);
                resultIntent.putExtra("pay_way", "微信");
                // Launched from the outer activity with the same extras as the Alipay success
                // path, but with pay_way set to 微信.
                startActivity(resultIntent);
            }
            // Runs for every broadcast, whether or not the payment succeeded.
            Log.e("1111", "orderId=" + orderid);
        }
    }
}
