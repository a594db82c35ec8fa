/*
 * Screen where the user enters a six-digit payment password twice and submits it to open an
 * account over one of three paths, chosen by the EXTRA_TYPE intent extra. initActivity looks up
 * the views, then reads and validates that path's intent extras into member fields, then finishes
 * earlier screens held in static instance fields. The next button checks both password fields and
 * sends the encrypted password with the path's request. On response code 0, every path records the
 * password as set, asks CardService to load cards, and opens a completion screen with the loaded
 * card or a fallback card before finishing. The back key is swallowed, so the user cannot leave
 * the flow halfway.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.PayPassGuard;
import com.obrinor.sdk.widget.ObrinorViewDialog2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class YTSetPayPwdActivity extends YTBaseTitleActivity {

    /**
     * Intent extra keys a caller uses to start this screen; EXTRA_MAIN_CARD is also reused as the
     * key for the YTCardInfo passed on to the completion screens.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_SOCIAL_CODE = "EXTRA_SOCIAL_CODE";
    public static final String EXTRA_BANK_ID = "EXTRA_BANK_ID";
    public static final String EXTRA_MAIN_CARD = "EXTRA_MAIN_CARD";
    public static final String EXTRA_ALIPAY_NAME = "EXTRA_ALIPAY_NAME";
    public static final String EXTRA_ALIPAY_PHONE = "EXTRA_ALIPAY_PHONE";

    /**
     * Values of EXTRA_TYPE that select the account-opening path; any other value falls to the
     * default branch in setUpDatas, and the next button then sends nothing after validation.
     */
    public static final int BANK = 11;
    public static final int CITIZEN = 12;
    public static final int ALIPAY = 13;

    /**
     * Stays CITIZEN when the intent carries no EXTRA_TYPE, because that is the default passed to
     * getIntExtra.
     */
    private int mFrom = CITIZEN;

    private EditText yt_pay_et_pwd;
    private EditText yt_pay_et_repeat_pwd;
    private Button yt_btn_pay_next;

    /**
     * Password widgets that hand out their input as AES ciphertext; only that ciphertext is put
     * into the requests.
     */
    private PayPassGuard pass1;
    private PayPassGuard pass2;

    /**
     * Notice dialog shown only for BANK and ALIPAY; kept in a field so its own click listeners can
     * dismiss it.
     */
    private ObrinorViewDialog2 hintDialog;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Order matters: views must be looked up before setUpDatas hides back and before
        // setListenner attaches to the next button.
        setContentView(R.layout.yingtong_activity_set_pay_pwd);

        setUpViews();
        setUpDatas();
        setListenner();

    }

    @SuppressWarnings("unused")
    private String flag;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("设置支付密码");
        // Ids are resolved by name at run time through YTFindIdUtils rather than through R
        // constants, so the layout must contain widgets with exactly these names.
        this.yt_pay_et_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_pay_et_pwd"));
        this.yt_pay_et_repeat_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_pay_et_repeat_pwd"));
        this.pass1 = (PayPassGuard) findViewById(YTFindIdUtils.findWidgetById(this, "yt_passguardedit1"));
        this.pass2 = (PayPassGuard) findViewById(YTFindIdUtils.findWidgetById(this, "yt_passguardedit2"));
        this.yt_btn_pay_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_pay_next"));
    }

    /**
     * Filled from the intent in setUpDatas and read later by the request methods; which ones are
     * set depends on mFrom, e.g. mStrUserID only for BANK, mStrUserName and mStrPhone only for
     * ALIPAY.
     */
    private String mStrCerNO;
    private String mStrUserID;
    private String mStrUserName;
    private String mStrMainCard;
    private String mStrPhone;
    private String mStrCerType;

    @Override
    protected void setUpDatas() {
        Intent extra = getIntent();
        // With no intent there is nothing to validate, so the screen closes before hiding back or
        // clearing earlier screens.
        if (extra == null) {
            showToastLong("系统异常");
            this.finish();
            return;
        }

        // The title bar back button is hidden and onKeyDown swallows the hardware back key, so a
        // successful submission is the way forward.
        back.setVisibility(View.GONE);
        mFrom = extra.getIntExtra(EXTRA_TYPE, CITIZEN);

        switch (mFrom) {
            case CITIZEN:
                mStrMainCard = extra.getStringExtra(EXTRA_MAIN_CARD);
                mStrCerNO = extra.getStringExtra(EXTRA_SOCIAL_CODE);

                // CITIZEN needs both the main card alias and the social code; either one null or
                // empty closes the screen, and the early return also skips clearTop.
                if (mStrCerNO == null || mStrCerNO.length() == 0 || mStrMainCard == null
                        || mStrMainCard.length() == 0) {
                    showToastLong("参数错误");
                    finish();
                    return;
                }

                break;
            case BANK:
                mStrCerNO = extra.getStringExtra(EXTRA_SOCIAL_CODE);
                mStrUserID = extra.getStringExtra(EXTRA_BANK_ID);
                // BANK needs the social code and the bank account id instead of the main card.
                if (mStrCerNO == null || mStrCerNO.length() == 0 || mStrUserID == null || mStrUserID.length() == 0) {
                    showToastLong("参数错误");
                    finish();
                    return;
                }

                // Confirm and cancel both only dismiss the dialog; it informs the user and does
                // not change the flow.
                hintDialog = new ObrinorViewDialog2(context, "提示", "本次实名认证会自动生成一个电子记名智汇卡。", "我知道了").setConfirmClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                    }
                }).setCancelClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show();

                break;
            case ALIPAY:
                mStrUserName = extra.getStringExtra(EXTRA_ALIPAY_NAME);

                mStrCerNO = extra.getStringExtra(EXTRA_SOCIAL_CODE);

                mStrMainCard = extra.getStringExtra(EXTRA_MAIN_CARD);

                mStrPhone = extra.getStringExtra(EXTRA_ALIPAY_PHONE);

                // ALIPAY checks name, social code and phone; mStrMainCard is read above but is not
                // part of this check.
                if (mStrUserName == null || mStrUserName.length() == 0 || mStrCerNO == null || mStrCerNO.length() == 0
                        || mStrPhone == null || mStrPhone.length() == 0) {
                    showToastLong("参数错误");
                    finish();
                    return;
                }


                hintDialog = new ObrinorViewDialog2(context, "提示", "本次实名认证会自动生成一个电子记名智汇卡。", "我知道了").setConfirmClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                    }
                }).setCancelClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show();
                break;
            default:
                break;
        }

        // Reached only when the path's extras passed validation, since every failure above returns
        // first.
        clearTop();
    }

    @Override
    protected void setListenner() {
        this.yt_btn_pay_next.setOnClickListener(nextListener);
    }

    /**
     * Checks run in a fixed order and stop at the first problem with one toast: first field empty,
     * first length, second empty, second length, mismatch. Example: typing 12345 in the first
     * field stops at the first length check with the six-digit message, even if the second field
     * is blank.
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Both ciphertexts are read before validation, but they are only sent once every check
            // below passes.
            String pass1Str = pass1.getAESCiphertext();// 获得加密密码串
            String pass2Str = pass2.getAESCiphertext();

            if (TextUtils.isEmpty(pass1.getText())) {
                showToastLong("请输入支付密码");
                return;
            }

            if (pass1.getLength() != 6) {
                showToastLong("支付密码长度不符，请输入6位数字");
                return;
            }

            if (TextUtils.isEmpty(pass2.getText())) {
                showToastLong("请输入确认支付密码");
                return;
            }

            if (pass2.getLength() != 6) {
                showToastLong("确认密码长度不符，请输入6位数字");
                return;
            }

            // A match is decided by comparing the two ciphertext strings, not the typed digits.
            if (!pass1Str.equals(pass2Str)) {
                showToastLong("两次输入密码不一致");
                return;
            }

            // The first field's ciphertext goes to whichever request matches mFrom.
            if (mFrom == BANK) {
                sendOpenAccountByBank(pass1Str);
            } else if (mFrom == CITIZEN) {
                sendOpenAccountByCitizen(pass1Str);
            } else if (mFrom == ALIPAY) {
                doAlipayAuth(pass1Str);
            }
        }
    };

    /**
     * 公众版开户
     *
     * @param pwd 支付密码
     */
    private void sendOpenAccountByCitizen(String pwd) {
        // CITIZEN request body: the main card alias from the intent, the encrypted password, and
        // isCheck fixed to 0.
        Map<String, String> params = new HashMap<>();
        params.put("aliasCode", mStrMainCard);
        YTUserInfoPref.getInstance(context);
        params.put("payPwd", pwd);
        params.put("isCheck", "0");

        // getBasicRequest wraps the map with service code 10637; the three paths differ in code
        // and fields but post to the same endpoint.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("10637", params, getContext());

        HttpUtils httpUtils = new HttpUtils();
        // The progress dialog opened here is closed at the start of either callback, and opened
        // again if card loading follows.
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:17006/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(getContext()) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTSetPayPwdActivity.this.dismissProgressDialog();
                        // 返回数据
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<UserInfo>>() {
                        }.getType();
                        YTBaseResult<UserInfo> result = new Gson().fromJson(responseInfo.result, type);
                        // Response code 0 is success; any other code shows the server's
                        // description and leaves the screen open, so the user can press next
                        // again.
                        if (result.getResponseCode() == 0) {

                            // 设置 支付密码已设置
                            YTUserInfoPref.getInstance(context).putSetpayState("1");
                            // Without a CardService instance no cards are loaded, and the screen
                            // just closes without opening the completion screen.
                            CardService instance = CardService.getInstance();
                            if (instance == null) {
                                context.finish();
                            } else {
                                showProgressDialog();
                                // Card loading decides what the completion screen shows: the
                                // loaded card on success, or on failure a card built here from the
                                // intent's main card alias and social code after toasting the
                                // error. Either way this screen finishes.
                                instance.start(new YTLoadCardsUtil.ImpCardsBack() {
                                    @Override
                                    public void onSuccess(YTCardInfo result) {
                                        dismissProgressDialog();
                                        Intent intent = new Intent(YTSetPayPwdActivity.this,
                                                YTAuthNameDoneActivity.class);
                                        intent.putExtra(EXTRA_MAIN_CARD, result);
                                        startActivity(intent);
                                        context.finish();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        dismissProgressDialog();
                                        showToastLong(msg);
                                        Intent intent = new Intent(YTSetPayPwdActivity.this,
                                                YTAuthNameDoneActivity.class);
                                        YTCardInfo cardInfo = new YTCardInfo();
                                        cardInfo.setAliasCode(YTSetPayPwdActivity.this.getIntent().getStringExtra(EXTRA_MAIN_CARD));
                                        cardInfo.setSocialCode(YTSetPayPwdActivity.this.getIntent().getStringExtra(EXTRA_SOCIAL_CODE));
                                        intent.putExtra(EXTRA_MAIN_CARD, cardInfo);
                                        startActivity(intent);
                                        context.finish();
                                    }
                                });
                            }
                        } else {
                            showToastLong(result.getResponseDesc());
                        }

                    }

                    // A transport failure only closes the dialog and shows a toast; the screen
                    // stays, so the button can be pressed again.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        YTSetPayPwdActivity.this.dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    /**
     * 银行卡版开户
     *
     * @param pwd 支付密码
     */
    private void sendOpenAccountByBank(String pwd) {
        // BANK request body: account id and social code from the intent, the encrypted password,
        // and the member name read from stored user preferences rather than from the intent.
        Map<String, String> params = new HashMap<>();
        params.put("bankAcctId", mStrUserID);
        params.put("socialCode", mStrCerNO);
        // 设置支付密码
        params.put("payPwd", pwd);
        // 会员姓名
        params.put("memberName", YTUserInfoPref.getInstance(context).getMemberName());

        // Service code 10641 marks the bank path.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("10641", params, getContext());

        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:17006/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(getContext()) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        YTSetPayPwdActivity.this.dismissProgressDialog();
                        // 返回数据
                        YTLogUtil.Log.i("返回报文", responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> result = new Gson().fromJson(responseInfo.result, type);
                        if (result.getResponseCode() == 0) {

                            // 设置 支付密码已设置
                            YTUserInfoPref.getInstance(context).putSetpayState("1");
                            // The result map's loginName is held in a final local so the
                            // card-loading failure callback can use it as the fallback card's
                            // alias.
                            final String virtualCard = result.getResult().get("loginName");
                            CardService instance = CardService.getInstance();
                            if (instance == null) {
                                context.finish();
                            } else {
                                showProgressDialog();
                                instance.start(new YTLoadCardsUtil.ImpCardsBack() {
                                    @Override
                                    public void onSuccess(YTCardInfo result) {
                                        dismissProgressDialog();
                                        Intent intent = new Intent(YTSetPayPwdActivity.this,
                                                BankAuthDoneActivity.class);
                                        intent.putExtra(EXTRA_MAIN_CARD, result);
                                        startActivity(intent);
                                        context.finish();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        dismissProgressDialog();
                                        showToastLong(msg);
                                        Intent intent = new Intent(YTSetPayPwdActivity.this,
                                                BankAuthDoneActivity.class);
                                        YTCardInfo cardInfo = new YTCardInfo();
                                        cardInfo.setAliasCode(virtualCard);
                                        cardInfo.setSocialCode(YTSetPayPwdActivity.this.getIntent().getStringExtra(EXTRA_SOCIAL_CODE));
                                        intent.putExtra(EXTRA_MAIN_CARD, cardInfo);
                                        startActivity(intent);
                                        context.finish();
                                    }
                                });
                            }
                        } else {
                            showToastLong(result.getResponseDesc());
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        YTSetPayPwdActivity.this.dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    /**
     * Filled once, when this activity object is constructed, from each screen's static instance
     * field at that moment; a screen created later is not in the array, and null entries are
     * skipped by clearTop.
     */
    private Activity[] activitiesToFinish = {

            YTLoginActivity.instance, YTRegisterActivity.instance, YTRegisterBankActivity.instance,
            YTRegisterStep2Activity.instance, YTRegisterStep3Activity.instance,};

    /**
     * 支付宝跳转
     */
    private void doAlipayAuth(String pwd) {

        // ALIPAY request body: name, social code and main alias from the intent plus the encrypted
        // password, sent with service code 10642.
        Map<String, String> params = new HashMap<>();
        // 名字
        params.put("realName", mStrUserName);
        // 证件号
        params.put("socialNo", mStrCerNO);

        params.put("aLiMainAliasCode", mStrMainCard);
        // 设置支付密码
        params.put("payPwd", pwd);

        RequestParams requestParams = YTBaseRequest.getBasicRequest("10642", params, context);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();


        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:17006/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(context) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTSetPayPwdActivity.this.dismissProgressDialog();
                // 返回数据
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                // Unlike the other two paths, this one parses with the shared Gson from
                // YTGsonUtils instead of a new Gson instance.
                YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(
                        responseInfo.result, type);
                if (result.getResponseCode() == 0) {

                    // 设置 支付密码已设置
                    YTUserInfoPref.getInstance(context).putSetpayState("1");

                    // The fallback card's alias comes from the response's aLiMainAliasCode, not
                    // from the intent's main card extra.
                    final String virtualCard = result.getResult().get("aLiMainAliasCode");
                    CardService instance = CardService.getInstance();
                    if (instance == null) {
                        context.finish();
                    } else {
                        showProgressDialog();

                        instance.start(new YTLoadCardsUtil.ImpCardsBack() {
                            @Override
                            public void onSuccess(YTCardInfo result) {
                                dismissProgressDialog();
                                Intent intent = new Intent(YTSetPayPwdActivity.this, BankAuthDoneActivity.class);
                                intent.putExtra(EXTRA_MAIN_CARD, result);
                                // Only the success branch forwards the phone number to the
                                // completion screen; the fallback intent carries just the card.
                                intent.putExtra("EXTRA_PHONE", mStrPhone);
                                startActivity(intent);
                                context.finish();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                dismissProgressDialog();
                                showToastLong(msg);
                                Intent intent = new Intent(YTSetPayPwdActivity.this, BankAuthDoneActivity.class);
                                YTCardInfo cardInfo = new YTCardInfo();
                                cardInfo.setAliasCode(virtualCard);
                                cardInfo.setSocialCode(YTSetPayPwdActivity.this.getIntent().getStringExtra(EXTRA_SOCIAL_CODE));
                                intent.putExtra(EXTRA_MAIN_CARD, cardInfo);
                                startActivity(intent);
                                context.finish();
                            }
                        });

                    }

                } else if (result.getResponseCode() == 5) {
                    // Code 5 gets the same toast of the server's description as every other
                    // nonzero code.
                    showToastLong(result.getResponseDesc());
                } else {
                    showToastLong(result.getResponseDesc());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                YTSetPayPwdActivity.this.dismissProgressDialog();
                // This path uses a long toast for a network failure, where the other two use a
                // short one.
                showToastLong("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the activity is not closed; every
            // other key goes to the default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除实名之外的activity
     */
    private void clearTop() {
        // Each earlier screen still referenced is finished, so the back stack no longer leads to
        // them after this flow; an exception from one finish is printed and the loop goes on with
        // the rest.
        for (Activity activity : activitiesToFinish) {
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
