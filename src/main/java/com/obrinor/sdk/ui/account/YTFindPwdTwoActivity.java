/*
 * Takes a phone number and an SMS code and verifies them with the server before opening the
 * new-password screen. The code button validates the number and delegates sending to
 * YTAppUtil.sendMsgRequest. The next button posts the phone and code with service code "50027". On
 * response code 0 it starts YTFindPwdThreeActivity with the phone and request code 101.
 * onActivityResult closes this screen with RESULT_OK when that one returns RESULT_OK, so both
 * screens close together. The class also defines an account-query-then-SMS chain
 * (loadPhoteByUserName calling sendSms) and two RequestState handlers for send and validation
 * results.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;

import java.lang.reflect.Type;
import java.util.Map;

public class YTFindPwdTwoActivity extends YTBaseTitleActivity {
    
    private EditText yt_et_two_user_name;// 用户名
    private EditText yt_et_two_user_num;// 用户手机号
    private EditText yt_et_two_validate_code;// 验证码
    /**
     * Custom button with startCountdown and stopCountdown; it is also passed to sendMsgRequest.
     */
    private GetMessageButton pass_find_message_get;// 获取验证码
    private Button yt_btn_two_next;// 下一步
    
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Inflation must precede setUpViews, because the id lookups search only the inflated
        // layout.
        setContentView(R.layout.yingtong_activity_find_pwd_two);
        setUpViews();
        setUpDatas();
        setListenner();
        
    }
    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("找回密码");
        yt_et_two_user_name = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_et_two_user_name"));// 用户名
        yt_et_two_user_num = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_et_two_user_num"));// 手机号
        yt_et_two_validate_code = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_et_two_validate_code"));// 验证码
        pass_find_message_get = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(this, "pass_find_message_get"));
        yt_btn_two_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_two_next"));
    }
    @Override
    protected void setUpDatas() {
        
    }
    @Override
    protected void setListenner() {
        // Each button gets its own listener: next verifies the code, and the message button
        // requests one.
        yt_btn_two_next.setOnClickListener(nextListener);
        pass_find_message_get.setOnClickListener(sendSmsListener);
    }
    
    /**
     * 下一步
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The phone checks run before the code check, so a bad number is reported even when
            // the code is also empty.
            String validateCode = yt_et_two_validate_code.getText().toString();
            // Declared final so the callback can put the number into the intent; the value is
            // captured at click time, and later edits to the field do not affect it.
            final String phone = yt_et_two_user_num.getText().toString();
            
            if (TextUtils.isEmpty(phone)) {
                showToastLong("请填写手机号码");
                return;
            }
            // Only the length is checked: exactly 11 characters, with no digit check. For example,
            // "1381234567" (10 characters) is rejected.
            if (phone.length() != 11) {
                showToastLong("请填写有效手机号码");
                return;
            }
            
            if (TextUtils.isEmpty(validateCode)) {
                showToastLong("请填写验证码");
                return;
            }
            // Service code "50027" with the phone and code packed by
            // YTAccountDataMsg.getVertifySms; every request here goes to the same endpoint and
            // differs only by service code.
            RequestParams requestParams = YTBaseRequest.getBasicRequest("50027",
                YTAccountDataMsg.getVertifySms(phone, validateCode), getContext());
            HttpUtils utils = new HttpUtils();
            showProgressDialog();
            utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams, new YTRequestCallBack<String>(getContext()) {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    dismissProgressDialog();
                    
                    Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {}.getType();
                    
                    YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson()
                        .fromJson(responseInfo.result, type);
                    // Only response code 0 moves on; any other code shows the server's description
                    // and leaves the fields as typed.
                    if (result.getResponseCode() == 0) {
                        Intent intent = new Intent(YTFindPwdTwoActivity.this, YTFindPwdThreeActivity.class);
                        intent.putExtra("phone", phone);
                        // Request code 101 is the value matched in onActivityResult.
                        startActivityForResult(intent, 101);
                    } else {
                        showToastShort(result.getResponseDesc());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failure closes the dialog and shows a retry toast, leaving the user on this
                    // screen.
                    dismissProgressDialog();
                    showToastShort("网络不给力，请重试");
                    YTLogUtil.Log.e("网络不给力，请重试", msg);
                }
            });
        }
    };
    
    /**
     * 获取验证码
     */
    private View.OnClickListener sendSmsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same empty and 11-character checks as the next button, so a code is only
            // requested for a number of plausible length.
            final String phone = yt_et_two_user_num.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToastLong("请填手机号码");
                return;
            }
            if (phone.length() != 11) {
                showToastLong("请填写有效手机号码");
                return;
            }

            // Sending is delegated with service code "10602"; the message button is passed along,
            // with empty strings in the two other text slots.
            YTAppUtil.sendMsgRequest(context, "", phone, "", "10602", pass_find_message_get, true);
        }
    };
    /**
     * 查询账户信息，成功后发送短信
     */
    private void loadPhoteByUserName(final String mobile) {
        // Queries the account with service code "50022"; on response code 0 it calls sendSms with
        // the same mobile, and on any other code it shows the server's description.
        showProgressDialog();
        RequestParams params = YTBaseRequest.getBasicRequest("50022",
            YTAccountDataMsg.getQueryAcount(mobile), getContext());
        HttpUtils utils = new HttpUtils();
        showProgressDialog();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext()) {
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                // The raw reply is logged before parsing.
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                Type type = new TypeToken<YTBaseResult<UserInfo>>() {}.getType();
                YTBaseResult<UserInfo> result = YTGsonUtils.getInstance().getGson()
                    .fromJson(responseInfo.result, type);
                if (result.getResponseCode() == 0) {
                    UserInfo userInfo = result.getResult();
                    sendSms(mobile);
                } else {
                    showToastShort(result.getResponseDesc());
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
    /**
     * 发送短信
     */
    private void sendSms(String phone) {
        // 开始倒计时
        pass_find_message_get.startCountdown();
        // The countdown starts before the request, which blocks repeat taps while it is pending;
        // onFailure stops it so the user can retry. Service "50001" is sent with the phone, "1"
        // and an empty string.
        RequestParams params = YTBaseRequest.getBasicRequest("50001",
            YTAccountDataMsg.getSendSms(phone, "1", ""), getContext());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext()) {
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回报文", responseInfo.result);
                Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {}.getType();
                // The prompt is shown for any HTTP success; the body is only logged, not checked.
                showToastLong("请输入短信中的验证码");
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                // Stopping the countdown re-enables the button after a network failure.
                pass_find_message_get.stopCountdown();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
            }
        });
    }
    /**
     * 发送验证码请求
     */
    class SendSmsRequest implements RequestState<BaseData> {

        /**
         * "0000" shows a sent toast; "1111" and any other code produce no message.
         */
        @Override
        public void success(BaseData obj) {
            if ("0000".equals(obj.getResultCode())) {
                showToastLong("短信已发送");
            } else if ("1111".equals(obj.getResultCode())) {

            }
        }

        /**
         * Error and exception behave the same: show the message and stop the countdown so a new
         * code can be requested.
         */
        @Override
        public void error(String msg) {
            showToastLong(msg);
            pass_find_message_get.stopCountdown();
        }

        @Override
        public void exception(String msg) {
            showToastLong(msg);
            pass_find_message_get.stopCountdown();
        }
    }
    
    
    
    /**
     * On "0000" it opens the new-password screen with the phone field's text read at callback
     * time, using the same request code 101; any other code only shows the server's description.
     */
    class ValidateRequest implements RequestState<BaseData> {

        @Override
        public void success(BaseData obj) {
            if ("0000".equals(obj.getResultCode())) {

                Intent intent = new Intent(YTFindPwdTwoActivity.this, YTFindPwdThreeActivity.class);
                intent.putExtra("phone", yt_et_two_user_num.getText().toString());
                startActivityForResult(intent, 101);
                showToastLong(obj.getResultDesc());
            } else {
                showToastLong(obj.getResultDesc());
            }
        }

        @Override
        public void error(String msg) {
            showToastLong(msg);
        }

        @Override
        public void exception(String msg) {
            showToastLong(msg);
        }
    }
    
    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. Backing out of the next screen leaves its result as
        // RESULT_CANCELED by default, so this screen stays. A RESULT_OK is passed on to whatever
        // started this activity.
        if(requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
