/*
 * Entry screen of the NFC wallet. It lays out the views, then checks the device maker and logs in
 * through a POST request unless a token is already stored, then reads the cards on the device. The
 * results pick which panel showView reveals. The first card read is kept in mTsmCard and isAgree
 * is toggled by the agreement checkbox; the click handlers read both to decide between recharge,
 * travel records, order list, service introduction and the upgrade screen. The upgrade dialog and
 * the upgrade screen's result together switch between the recharge entry and the upgrade banner.
 */
package com.obrinor.sdk.ui.jsykt;

import com.obrinor.sdk.net.YTHttpUrl;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.config.ConfigManager;
import com.obrinor.jsykt.justgo.lib.location.LocationManager;
import com.obrinor.jsykt.justgo.lib.util.PermissionUtils;
import com.obrinor.jsykt.justgo.lib.entity.DeviceInfo;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.entity.JstUserInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseNfcActivity;
import com.obrinor.sdk.ui.jsykt.view.dialog.CommonDialog;
import com.obrinor.sdk.ui.jsykt.view.dialog.JsyktPhoneNoSupportDialog;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.util.codec.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsyktMainActivity extends JsyktBaseNfcActivity {
    private View mCardLoadingView;
    private View mCardMainView;
    private View mCardInexistView;
    private View mCardExistView;
    private TextView mErrDesc;
    private View mErrView;
    /**
     * Codes accepted by showView; each one selects a fixed set of panels to make visible.
     */
    private static final int TYPE_CARD_LOADING_VIEW = 0x00;
    private static final int TYPE_CARD_EXIST_VIEW = 0x01;
    private static final int TYPE_NO_CARD_VIEW = 0x02;
    private static final int TYPE_LOGIN_ERR_VIEW = 0x03;
    private View mProtocol;
    private View mConfirmBt;
    private View mQueryBt;
    private ImageView mCheckImage;
    /**
     * Starts false, so the agreement image must be tapped once before the confirm button will move
     * on.
     */
    private boolean isAgree;
    private TextView mNFCFAQ;
    private TextView mBalance;
    private TextView mShowCardNO;
    private View mRechargeView;
    private View mRecordView;
    private View mOrderView;
    /**
     * First card returned by readCards, or null until a read succeeds; the recharge and record
     * handlers read it.
     */
    private TsmCard mTsmCard;
    private RelativeLayout llUpgradeLayout;
    private TextView tvActUpgrade;
    /**
     * Kept as a field so onActivityResult can dismiss the upgrade dialog once the upgrade screen
     * reports success.
     */
    private CommonDialog commonDialog;
    /**
     * Both location permissions are checked and requested together as one group.
     */
    private String[] servicePermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before setUpViews looks up its views. setUpViews must run before
        // setUpDatas, setListenner and doLogin, because these use the fields it fills and
        // doLogin's callbacks call showView.
        setContentView(R.layout.activity_jsykt_card_open);
        setUpViews();
        setUpDatas();
        setListenner();
        doLogin();
        // Runs whatever doLogin does, including when the unsupported-device dialog has just been
        // shown.
        checkUserPermission();
    }

    /**
     * 申请定位权限，已授权时初始化定位
     */
    private void checkUserPermission() {
        // If either permission is missing, both are requested with request code 1; LocationManager
        // is only set up on this path when both are already granted.
        if (!PermissionUtils.hasPermissions(this, servicePermissions)) {
            PermissionUtils.requestPermissions(this, servicePermissions, 1);
        } else {
            LocationManager.getInstance().init(getApplicationContext());
        }
    }

    private void getCardAfterLogin() {
        // The callback has three outcomes. A non-empty list with a non-null first card shows the
        // card panels. A non-empty list whose first entry is null shows the no-card panels. An
        // empty or null list, or a failure, opens the product introduction and closes this screen.
        CardIssueHandler.getInstance().readCards(new ResultCallback<List<TsmCard>>() {
            @Override
            public void onSuccess(List<TsmCard> result) {
                if (result != null && result.size() > 0) {
                    // Only the first card is used; any further cards in the list are ignored.
                    mTsmCard = result.get(0);
                    if (mTsmCard != null) {
                        // A null balance becomes an empty string, so the label shows only the
                        // currency unit.
                        mBalance.setText(StringUtil.nullStrToEmpty(mTsmCard.getBalance()) + "元");
                        mShowCardNO.setText(mTsmCard.getCardNo());
                        // The saved card number is overwritten with an empty string in both
                        // no-card branches, so the stored value always follows the latest read.
                        YTUserInfoPref.getInstance(context).saveCardNO(mTsmCard.getCardNo());
                        showView(TYPE_CARD_EXIST_VIEW);
                        Logger.info("read status valid, open and recharge");
                        //显示升级对话框，只显示一次
                        if (YTUserInfoPref.getInstance(context).getHasShowDialogFlag()) {
                            return;
                        }
                        // The flag is set before the dialog is shown, so leaving without pressing
                        // either button still counts as shown.
                        YTUserInfoPref.getInstance(context).setHasShowDialogFlag();
                        // The dialog cannot be cancelled with back or an outside touch and does
                        // not close on its own. The cancel button dismisses it explicitly, while
                        // the upgrade path leaves it open until onActivityResult reports success.
                        commonDialog = CommonDialog.create(getContext()).initConfirmButton(true, "立即升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //调用升级功能
                                gotoUpgrade();
                            }
                        }).initCancelButton(true, "稍后升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hides the recharge entry and shows the upgrade banner;
                                // tvActUpgrade in that banner leads back into gotoUpgrade.
                                mRechargeView.setVisibility(View.GONE);
                                llUpgradeLayout.setVisibility(View.VISIBLE);
                                commonDialog.dismiss();
                            }
                        }).setMessage("尊敬的用户您好，您的NFC钱包活动已于2019年2月28日到期，立即免费升级为最新NFC钱包活动。").setTitleIsShow(true).setTitle("活动到期提醒").setCommonCancelable(false).setAutoDismiss(false).setCommonCanceledOnTouchOutside(false);
                        commonDialog.show();
                    } else {
                        Logger.error("read card info succ, but no card, invalid status");
                        YTUserInfoPref.getInstance(context).saveCardNO("");
                        showView(TYPE_NO_CARD_VIEW);
                    }
                } else {
                    Logger.warn("read card info succ, but no card");
                    YTUserInfoPref.getInstance(context).saveCardNO("");
                    // finish() removes this screen, so going back from the introduction does not
                    // return to an empty wallet.
                    Intent introIntent = new Intent(JsyktMainActivity.this, JsyktCardProductIntroduceActivity.class);
                    startActivity(introIntent);
                    finish();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.error("read card info fail, code:" + code + ", msg:" + msg);
                // A failed read is handled like having no card, apart from the stored card number,
                // which is left unchanged here.
                Intent introIntent = new Intent(JsyktMainActivity.this, JsyktCardProductIntroduceActivity.class);
                startActivity(introIntent);
                finish();
            }
        });
    }

    /**
     * 跳转到升级激活页面
     */
    private void gotoUpgrade() {
        Intent introIntent = new Intent(JsyktMainActivity.this, ActUpgradeActivity.class);
        // Request code 7 is the value onActivityResult checks to recognise this screen's result.
        startActivityForResult(introIntent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the extra "result" equal to "upgrade" restores the recharge entry;
        // any other result leaves the banner and dialog as they were.
        if (data != null && requestCode == 7 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if ("upgrade".equals(result)) {
                mRechargeView.setVisibility(View.VISIBLE);
                llUpgradeLayout.setVisibility(View.GONE);
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        }
    }

    private void doLogin() {
        // The maker string is uppercased, so the comparison ignores case. Any other device gets
        // the not-allowed dialog, whose button finishes the activity, and no login or card read
        // happens.
        if (!"HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
            showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_PHONE_NOT_ALOW);
            return;
        }
        // A stored token skips the network login and goes straight to reading cards.
        if (!TextUtils.isEmpty(UserConfig.getInstance(this).getToken())) {
            getCardAfterLogin();
            return;
        }

        String loginPhoneNum = YTUserInfoPref.getInstance(context).getLoginId();
        String memberCode = YTUserInfoPref.getInstance(context).getMemberCode();
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberCode", memberCode);
        map.put("loginId", loginPhoneNum);
        map.put("deviceInfo", GsonUtils.toJson(new DeviceInfo().getDeviceInfo(getContext())));
        // The fixed app id and the service code "78001" are passed to YTBaseRequest, which builds
        // the request parameters from this map.
        map.put("appId", "4");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("78001", map, getContext());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), requestParams, new YTRequestCallBack<String>(this.getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                Type baseResultType = new com.google.gson.reflect.TypeToken<YTBaseResult<JstUserInfo>>() {
                }.getType();
                // The JSON is parsed into a YTBaseResult wrapping a JstUserInfo; the TypeToken
                // above keeps that generic type for Gson.
                YTBaseResult<JstUserInfo> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, baseResultType);
                // Success needs the result, its data and the member object all present. The token
                // is then handed to ConfigManager as the session token before the cards are read.
                if (result.getResult() != null) {
                    JstUserInfo loginResult = result.getResult();
                    if (loginResult != null) {
                        // The member data is saved before it is checked for null, so a response
                        // without data still goes through saveMember.
                        UserConfig.getInstance(JsyktMainActivity.this).saveMember(loginResult.getData());
                        MemberResult data = loginResult.getData();
                        if (data != null) {
                            String token = data.getToken();
                            ConfigManager.getInstance().setSessionToken(token);
                            getCardAfterLogin();
                            return;
                        }
                    }
                }
                // Reached whenever any level of the response is missing; the server's description
                // is shown both in the error panel and as a toast.
                showView(TYPE_LOGIN_ERR_VIEW);
                mErrDesc.setText(result.getResponseDesc());
                JsyktMainActivity.this.showToastMessage(result.getResponseDesc());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the same fixed message as a toast and in the error
                // panel.
                JsyktMainActivity.this.showToastMessage("网络不给力，请重试");
                showView(TYPE_LOGIN_ERR_VIEW);
                mErrDesc.setText("网络不给力，请重试");
            }
        });
    }

    /**
     * All five panels are hidden first so that only the chosen set stays visible. For example,
     * TYPE_NO_CARD_VIEW ends with the main and no-card panels shown, and an unknown code leaves
     * every panel hidden.
     */
    private void showView(int type) {
        mCardLoadingView.setVisibility(View.GONE);
        mCardMainView.setVisibility(View.GONE);
        mCardExistView.setVisibility(View.GONE);
        mCardInexistView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
        if (type == TYPE_CARD_LOADING_VIEW) {
            mCardLoadingView.setVisibility(View.VISIBLE);
        } else if (type == TYPE_CARD_EXIST_VIEW) {
            mCardMainView.setVisibility(View.VISIBLE);
            mCardExistView.setVisibility(View.VISIBLE);
        } else if (type == TYPE_NO_CARD_VIEW) {
            mCardMainView.setVisibility(View.VISIBLE);
            mCardInexistView.setVisibility(View.VISIBLE);
        } else if (type == TYPE_LOGIN_ERR_VIEW) {
            mErrView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mCardLoadingView = findViewById(R.id.jsykt_open_card_loading_view);
        mCardMainView = findViewById(R.id.jsykt_open_card_main_view);
        mCardInexistView = findViewById(R.id.jsykt_open_card_inexist_view);
        mCardExistView = findViewById(R.id.jsykt_open_card_exist_view);
        mErrView = findViewById(R.id.jsykt_err_layout);
        mErrDesc = (TextView) findViewById(R.id.jsykt_err_desc);
        // Called only after the five panel fields and the error text are assigned, since showView
        // uses them; the screen starts in the loading state.
        showView(TYPE_CARD_LOADING_VIEW);
        mProtocol = findViewById(R.id.jsykt_open_card_protocol_textview);
        mConfirmBt = findViewById(R.id.jsykt_open_card_protocol_bt);
        mQueryBt = findViewById(R.id.jsykt_open_card_order_query);
        mCheckImage = (ImageView) findViewById(R.id.jsykt_open_card_protocol_imageview);
        mNFCFAQ = (TextView) findViewById(R.id.jsykt_faq);

        mBalance = (TextView) findViewById(R.id.jsykt_card_wallet_balance);
        mShowCardNO = (TextView) findViewById(R.id.show_card_no);
        mRechargeView = findViewById(R.id.jsykt_card_wallet_recharge_layout);
        mRecordView = findViewById(R.id.jsykt_card_wallet_record_layout);
        mOrderView = findViewById(R.id.jsykt_card_wallet_order_layout);
        llUpgradeLayout = (RelativeLayout) findViewById(R.id.ll_upgrade_layout);
        tvActUpgrade = (TextView) findViewById(R.id.tv_act_upgrade);
    }

    @Override
    protected void setUpDatas() {
        // mTitle is not declared in this class and is set after setUpViews has called the parent's
        // setUpViews.
        mTitle.setText("NFC钱包");
    }

    @Override
    protected void setListenner() {
        tvActUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUpgrade();
            }
        });
        mProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "NFC钱包用户服务协议");
                intent.putExtra("url", "file:///android_asset/jst_open_card_protocol.html");
                startActivity(intent);
            }
        });

        // Each tap flips isAgree and swaps the checkbox image to match.
        mCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    isAgree = false;
                    mCheckImage.setImageResource(R.drawable.jsykt_card_check_default);
                } else {
                    isAgree = true;
                    mCheckImage.setImageResource(R.drawable.jsykt_card_check_pressed);
                }
            }
        });

        mConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm requires agreement, then goes down the first-recharge path, which opens
                // the service introduction.
                if (!isAgree) {
                    JsyktMainActivity.this.showToastMessage("请同意协议");
                    return;
                }
                intentToCardRechargeActivity(true);
            }
        });

        mQueryBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToOrderListActivity();
            }
        });

        mRechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToCardRechargeActivity(false);
            }
        });
        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Travel records need a stored token and a card with at least one record;
                // otherwise a dialog or a toast is shown and nothing opens.
                if (StringUtil.isEmpty(UserConfig.getInstance(JsyktMainActivity.this).getToken())) {
                    showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
                    return;
                }
                if (mTsmCard == null || mTsmCard.getCardRecords() == null || mTsmCard.getCardRecords().size() == 0) {
                    showToastMessage("暂无公交出行记录");
                    return;
                }
                Intent intent = new Intent(getContext(), JsyktTradeListActivity.class);
                // The records come from the card read in getCardAfterLogin and are passed to the
                // trade list screen.
                intent.putExtra("list", mTsmCard.getCardRecords());
                startActivity(intent);
            }
        });
        mOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToOrderListActivity();
            }
        });

        mNFCFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "NFC钱包小助手");
                intent.putExtra("url", "http://help.example:23000/page/92.html");
                startActivity(intent);
            }
        });
    }

    /**
     * With true, the service introduction opens with no login or device check. With false, the
     * token is checked first, then the device maker, and only then does the recharge screen open.
     */
    private void intentToCardRechargeActivity(boolean isFirstRecharge) {
        Intent intent;
        if (isFirstRecharge) {
            intent = new Intent(getContext(), JsyktServiceIntroduceActivity.class);
            startActivity(intent);
        } else {
            if (StringUtil.isEmpty(UserConfig.getInstance(JsyktMainActivity.this).getToken())) {
                showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
                return;
            }
            if (!"HUAWEI".equals(Build.MANUFACTURER.toUpperCase())) {
                showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_PHONE_NOT_ALOW);
                return;
            }
            intent = new Intent(getContext(), JsyktCardRechargeActivity.class);
            // Always false at this point, because true takes the other branch.
            intent.putExtra("isFirstRecharge", isFirstRecharge);
            if (mTsmCard != null) {
                // The card number is added only when a card has been read; otherwise the recharge
                // screen gets no card number.
                intent.putExtra("cardNumber", mTsmCard.getCardNo());
            }
            startActivity(intent);
        }
    }

    private void intentToOrderListActivity() {
        // Orders are only listed for a logged-in user; without a token the not-logged-in dialog
        // appears instead.
        if (StringUtil.isEmpty(UserConfig.getInstance(JsyktMainActivity.this).getToken())) {
            showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
            return;
        }
        startActivity(new Intent(getContext(), JsyktOrderListActivity.class));
    }

    private void showPhoneNoSupportDialog(int type) {
        // Pressing the dialog's button finishes this activity, so each unsupported or
        // not-logged-in case ends the wallet screen.
        JsyktPhoneNoSupportDialog dialog = new JsyktPhoneNoSupportDialog(context, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the parent; this class adds no cleanup of its own.
        super.onDestroy();
    }

    @Override
    public Activity getContext() {
        // Returns the activity itself, which is used to build intents and dialogs.
        return this;
    }

    @Override
    public TsmOperateService initTsmOperateService() {
        // Returns no TSM service; the two service callbacks below do nothing on this screen.
        return null;
    }

    @Override
    protected void tsmServiceSuccess() {

    }

    @Override
    protected void tsmServiceFailed(String errorMessage) {

    }

}
