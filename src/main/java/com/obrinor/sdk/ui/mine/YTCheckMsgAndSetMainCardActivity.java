/*
 * Screen that sets the payment password after SMS verification, then reloads the user's card list
 * before closing. The SMS button stores a new orderId and requests a code. The next button checks
 * the code and both passwords, then sendOpenAccountByCitizen posts them along with an alias code
 * read from the launching intent. On response code 0 the pay-password state is saved and
 * updateMainCardInfo refreshes cards through CardService. Depending on the isFromLoss extra, the
 * screen then either returns to the main activity or closes the card detail screen and itself. The
 * static instance field lets that step, and other screens, reach the running activity.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;
import com.obrinor.sdk.widget.PayPassGuard;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 功能描述：验证验证码并设置主账户
 */

public class YTCheckMsgAndSetMainCardActivity extends YTBaseTitleActivity {
    private String account;
    private String mobile;
    /**
     * Remains "1" until a code is requested, and that value is what sendOpenAccountByCitizen
     * receives if the user submits first.
     */
    private String orderId = "1";
    private EditText yt_account;
    private EditText yt_mobile;
    private EditText yt_message;
    private GetMessageButton pass_find_message_get;
    private Button yt_next;
    private PayPassGuard pass1;
    private PayPassGuard pass2;
    private boolean isFromLoss;
    /**
     * Holds the most recently created instance of this screen so it can be finished from
     * elsewhere. It is cleared only by that same instance.
     */
    public static Activity instance;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.yingtong_activity_check_msg_setpw);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's reference from being wiped when an older
        // instance is destroyed after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("设置支付密码");
        yt_account = (EditText) findViewById(R.id.yt_zhihui);
        yt_mobile = (EditText) findViewById(R.id.yt_mobile);
        yt_message = (EditText) findViewById(R.id.yt_message);
        pass_find_message_get = (GetMessageButton) findViewById(R.id.pass_find_message_get);
        yt_next = (Button) findViewById(R.id.yt_next);
        pass1 = (PayPassGuard) findViewById(R.id.yt_passguardedit1);
        pass2 = (PayPassGuard) findViewById(R.id.yt_passguardedit2);
    }

    @Override
    protected void setUpDatas() {
        account = YTUserInfoPref.getInstance(this).getLoginId();
        mobile = YTUserInfoPref.getInstance(this).getLoginName();
        yt_account.setText(account);
        yt_mobile.setText(mobile);
        // Defaults to false when the launching intent has no such extra, which selects the branch
        // that finishes the card detail screen.
        isFromLoss = getIntent().getBooleanExtra("isFromLoss",false);
    }

    @Override
    protected void setListenner() {
        pass_find_message_get.setOnClickListener(sendSmsListener);
        yt_next.setOnClickListener(nextListener);
    }

    /**
     * 获取短信验证码
     */
    private View.OnClickListener sendSmsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderId = getOrderId();
            YTAppUtil.sendMsgRequest(context, YTUserInfoPref.getInstance(context).getLoginName(),
                    mobile, orderId,  "10613", pass_find_message_get, true);
        }
    };

    /**
     * 校验输入并提交支付密码
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Here the verification code is checked before any password check. The password checks
            // then cover: both entries present, first entry six characters, and the encrypted
            // forms equal.
            if (TextUtils.isEmpty(yt_message.getText().toString())) {
                showToastLong("请填写验证码");
            } else {
                String pass_1 = pass1.getAESCiphertext();
                String pass_2 = pass2.getAESCiphertext();
                if (TextUtils.isEmpty(pass1.getText())) {
                    showToastLong("请填写支付密码");
                } else if (TextUtils.isEmpty(pass2.getText())) {
                    showToastLong("请填写确认支付密码");
                } else if (pass1.getLength()!=6) {
                    showToastLong("支付密码只支持6位");
                } else if (!pass_1.equals(pass_2)) {
                    showToastLong("支付密码不一致");
                } else {
                    // getStringExtra yields null when the intent lacks EXTRA_ALIASCODE, and that
                    // null is put into the request map as is.
                    sendOpenAccountByCitizen(pass_1, getIntent().getStringExtra("EXTRA_ALIASCODE"), yt_message.getText().toString(), orderId);
                }

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is forwarded. The result is passed back to this
        // screen's caller and the screen closes.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 激活请求(加密)
     */
    private void sendOpenAccountByCitizen(String payPwd, String aliasCode, String checkCode, String orderId) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("aliasCode", aliasCode);
        maps.put("payPwd", payPwd);
        maps.put("isCheck", "1");
        maps.put("orderId", orderId);
        maps.put("checkCode", checkCode);
        // The map is wrapped by YTBaseRequest.getBasicRequest under code "10637", and the result
        // is posted through xUtils HttpUtils with a progress dialog shown.
        RequestParams params = YTBaseRequest.getBasicRequest("10637", maps, context);
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文",responseInfo.result);
                Type type = new TypeToken<YTBaseResult<UserInfo>>() {
                }.getType();
                YTBaseResult<UserInfo> mapBaseResult = new Gson().fromJson(responseInfo.result, type);
                // The server description is shown for every parsed response, whether or not the
                // code is 0.
                showToastLong(mapBaseResult.getResponseDesc());
                if (mapBaseResult.getResponseCode() == 0) {
                    // The state is stored before the card refresh starts, so it persists even if
                    // that refresh later fails.
                    YTUserInfoPref.getInstance(context).putSetpayState("1");//支付密码
                    updateMainCardInfo();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissProgressDialog();
                showToastLong("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }

    private void updateMainCardInfo() {
        final CardService service = CardService.getInstance();
        // When CardService.getInstance returns null, nothing further happens and the screen stays
        // open.
        if (service != null) {
            showProgressDialog();
            service.start(new YTLoadCardsUtil.ImpCardsBack() {
                @Override
                public void onSuccess(AccResult.AccListsBean accList) {
                    dismissProgressDialog();
                    // Exceptions in the navigation steps are swallowed so that the finish() below
                    // still runs.
                    try {
                        if (isFromLoss) {
                            YTUserInfoPref.getInstance(context).putLossStatus("0");
                            Intent intent = new Intent();
                            intent.setClassName(context, "com.obrinor.njcitizencard.ui.MainActivity");
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // MainActivity in the task and brings it forward.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            if(YTMineWisdomCardDetailActivity.instance !=null){
                                YTMineWisdomCardDetailActivity.instance.finish();
                            }
                            // instance normally refers to this activity, so this call and the
                            // finish() below can target the same screen.
                            if(instance!=null){
                                instance.finish();
                            }


                        }

                    } catch (Exception e) {
                    }
                    finish();
                }

                @Override
                public void onFail(int status, String msg) {
                    // On failure the screen stays open, so the user can press next again.
                    dismissProgressDialog();
                    showToastLong("网络不给力，请重试");
                }
            });
        }

    }
    /**
     * 获取订单id
     */
    private String getOrderId() {
        // Builds the same 32-character hyphen-free UUID string as the password-reset screen, for
        // example "123e4567e89b12d3a456426614174000".
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }
}
