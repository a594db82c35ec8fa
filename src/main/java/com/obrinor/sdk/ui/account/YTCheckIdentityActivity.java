/*
 * Last step of a password reset. It takes the member code, login name, new password, check code
 * and its id from the launching intent, then asks for the registrant's name and ID number. All of
 * these are posted as service 80007 with resetMode "22". On response code 0 it shows the server's
 * message, finishes itself and every activity in the application's activities list. Any other code
 * shows the message and leaves the user on the screen.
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
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码 ，身份验证
 */
public class YTCheckIdentityActivity extends YTBaseTitleActivity {

    //Intent 传值
    private String memberCode;
    /**
     * Each of these intent values stays null if its extra is missing, and is then put into the
     * request map as null.
     */
    private String loginName;
    private String newPwd;
    private String checkCode;
    private String checkCodeId;


    private EditText ytEtRealName;
    private EditText ytIdNumber;
    private Button ytBtnResetPwd;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ytcheck_identity);
        setUpViews();
        setListenner();
        // Calling setUpDatas after setListenner still works, because the click handler reads the
        // intent fields only when it runs.
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        ytEtRealName = (EditText) findViewById(R.id.yt_et_real_name);
        ytIdNumber = (EditText) findViewById(R.id.yt_id_number);
        ytBtnResetPwd = (Button) findViewById(R.id.yt_btn_reset_pwd);
    }

    @Override
    protected void setUpDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("memberCode")) {
                memberCode = intent.getStringExtra("memberCode");
            }
            if (intent.hasExtra("loginName")) {
                loginName = intent.getStringExtra("loginName");
            }
            if (intent.hasExtra("newPwd")) {
                newPwd = intent.getStringExtra("newPwd");
            }
            if (intent.hasExtra("checkCode")) {
                checkCode = intent.getStringExtra("checkCode");
            }
            if (intent.hasExtra("checkCodeId")) {
                checkCodeId = intent.getStringExtra("checkCodeId");
            }
        }
    }

    @Override
    protected void setListenner() {
        ytBtnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = ytEtRealName.getText().toString().trim();
                String certId = ytIdNumber.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    showToastLong("请输入注册人姓名");
                    return;
                }
                if (TextUtils.isEmpty(certId)) {
                    showToastLong("请输入注册者身份证号");
                    return;
                }
                // Accepts only the 15- or 18-character ID lengths; a 17-character entry, for
                // example, is rejected before any request.
                if (certId.length() != 15 && certId.length() != 18) {
                    showToastLong("身份证长度不正确");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // resetMode is sent as the fixed value "22", alongside the values from the intent
                // and the two typed fields.
                map.put("resetMode", "22");
                map.put("memberCode", memberCode);
                map.put("loginName", loginName);
                map.put("realName", realName);
                map.put("certId", certId);
                map.put("newPwd", newPwd);
                map.put("checkCode", checkCode);
                map.put("checkCodeId", checkCodeId);
                // Builds the request parameters for service 80007 from the map, using the
                // activity's context.
                RequestParams requestParams = YTBaseRequest.getBasicRequest("80007", map, getContext());
                HttpUtils httpUtils = new HttpUtils();
                // Dismissed in both onSuccess and onFailure, so the dialog never outlives the
                // request.
                showProgressDialog();
                httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), requestParams, new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文80007", responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        // Response code 0 is success, and any other code shows the server's
                        // description as a short toast.
                        if (result.getResponseCode() == 0) {
                            showToastLong(result.getResponseDesc());
                            finish();
                            ObrinorCitizenCardApplication instance = (ObrinorCitizenCardApplication) getApplication();
                            // Walks the application's shared activities list and finishes each
                            // one, closing the screens that led into the reset.
                            for (YTBaseActivity act : instance.activities) {
                                act.finish();
                            }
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
        });
    }
}
