/*
 * Screen where the signed-in user resets the payment password after SMS verification. Account and
 * mobile fields are pre-filled from YTUserInfoPref. The SMS button creates a fresh orderId and
 * asks YTAppUtil to send a code under it. The next button checks both PayPassGuard entries and the
 * typed code, then posts them together with that same orderId. On response code 0 it returns
 * RESULT_OK and closes, so the orderId shared between the two listeners ties each submission to
 * the latest SMS request.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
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
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;
import com.obrinor.sdk.widget.PayPassGuard;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 功能描述：短信验证并找回密码
 */

public class YTCheckMsgAndFindPaypswActivity extends YTBaseTitleActivity {

    private String account;
    private String mobile;
    /**
     * Stays "1" until the SMS button is pressed, so a submission made without first requesting a
     * code carries "1" as its orderId.
     */
    private String orderId = "1";
    private EditText yt_account;
    private EditText yt_mobile;
    private EditText yt_message;
    private GetMessageButton pass_find_message_get;
    private Button yt_next;
    private PayPassGuard pass1;
    private PayPassGuard pass2;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.yingtong_activity_check_msg_setpw);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("忘记支付密码");
        yt_account = (EditText) findViewById(R.id.yt_zhihui);
        yt_mobile = (EditText) findViewById(R.id.yt_mobile);
        yt_message = (EditText) findViewById(R.id.yt_message);
        pass_find_message_get = (GetMessageButton) findViewById(R.id.pass_find_message_get);
        yt_next = (Button) findViewById(R.id.yt_next);
        // These two password widgets are looked up by resource name through YTFindIdUtils rather
        // than through R.id constants.
        pass1 = (PayPassGuard) findViewById(YTFindIdUtils.findWidgetById(YTCheckMsgAndFindPaypswActivity.this, "yt_passguardedit1"));
        pass2 = (PayPassGuard) findViewById(YTFindIdUtils.findWidgetById(YTCheckMsgAndFindPaypswActivity.this, "yt_passguardedit2"));
        findViewById(R.id.yt_tv_top).setVisibility(View.GONE);
    }

    @Override
    protected void setUpDatas() {
        account = YTUserInfoPref.getInstance(this).getLoginId();
        mobile = YTUserInfoPref.getInstance(this).getLoginName();
        yt_account.setText(account);
        yt_mobile.setText(mobile);
    }

    @Override
    protected void setListenner() {
        pass_find_message_get.setOnClickListener(sendSmsListener);
        yt_next.setOnClickListener(nextListener);
    }

    /**
     * 校验输入并提交新支付密码
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both ciphertexts are taken before validation, and the match check further down
            // compares these encrypted forms rather than the plain input.
            String pass_1 = pass1.getAESCiphertext();
            String pass_2 = pass2.getAESCiphertext();
            // Checks run in a fixed order: new password present, new password length 6,
            // confirmation present, confirmation length 6, the two match, code present. Only the
            // first failing check is reported as a toast.
            if (TextUtils.isEmpty(pass1.getText())) {
                showToastLong("请输入新密码");
            } else if (pass1.getLength()!=6) {
                showToastLong("新密码长度不符，请输入6位数字");
            } else if (TextUtils.isEmpty(pass2.getText())) {
                showToastLong("请输入确认密码");
            }else if (pass2.getLength()!=6) {
                showToastLong("确认密码长度不符，请输入6位数字");
            } else if (!pass_1.equals(pass_2)) {
                showToastLong("新密码跟确认密码不一致");
            } else if (TextUtils.isEmpty(yt_message.getText().toString())) {
                showToastLong("请填写验证码");
            } else {
                Map<String, String> maps = new HashMap<String, String>();
                YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
                maps.put("loginName",instance.getLoginName());
                // The mobile value is filled from getLoginName, the same value sent as loginName,
                // not from the mobile field on screen.
                maps.put("mobile", instance.getLoginName());
                maps.put("type", "2");
                maps.put("password", pass_1);
                maps.put("checkCode", yt_message.getText().toString());
                maps.put("orderId", orderId);
                maps.put("token", YTUserInfoPref.getInstance(context).getMemberToken());

                RequestParams params = YTBaseRequest.getBasicRequest("10618", maps, getContext());
                HttpUtils httpUtils = new HttpUtils();
                // The progress dialog opened here is closed in both onSuccess and onFailure, so
                // every outcome of the request dismisses it.
                showProgressDialog();
                httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文",responseInfo.result);
                        // The anonymous TypeToken subclass keeps the full generic type so Gson can
                        // build a YTBaseResult whose data is a String-to-String map.
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> mapBaseResult = new Gson().fromJson(responseInfo.result, type);
                        if (mapBaseResult.getResponseCode() == 0) {
                            showToastLong(mapBaseResult.getResponseDesc());
                            setResult(RESULT_OK);
                            finish();
                        } else if (mapBaseResult.getResponseCode() == 3001083) {
                            showToastShort(mapBaseResult.getResponseDesc());
                            pass_find_message_get.stopCountdown();
                            yt_message.setText("");
                        } else {
                            showToastLong(mapBaseResult.getResponseDesc());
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
        }
    };

    /**
     * 获取短信验证码
     */
    private View.OnClickListener sendSmsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new id is generated on every press, replacing the one the next submission will
            // send.
            orderId = getOrderId();
            YTAppUtil.sendMsgRequest(context, YTUserInfoPref.getInstance(context).getLoginName(),
                    mobile, orderId,  "10606", pass_find_message_get, true);
        }
    };


    /**
     * 获取订单id
     */
    private String getOrderId() {
        // A random UUID has 36 characters including four hyphens. Removing them leaves 32 hex
        // characters, for example "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000".
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }
}
