/*
 * Collects a new password twice, checks it, and posts it with the phone number handed over by the
 * previous screen. initActivity reads the "phone" extra, inflates the layout, looks up the widgets
 * and wires the submit button. On click, local checks run first, then a POST goes out with service
 * code "10618". The Gson-parsed reply decides whether the screen returns RESULT_OK and closes, or
 * stays open with the server's message.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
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
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：找回密码
 */
public class YTFindPwdThreeActivity extends YTBaseTitleActivity {
    /**
     * Taken from the "phone" intent extra and sent as loginName; it is null when the launching
     * intent carries no such extra.
     */
    private String phone;
    
    private Button yt_btn_three_submit;// 提交
    
    private EditText yt_three_new_pwd;// 新密码
    private EditText yt_three_repeat_pwd;// 重复密码

    
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        // The layout must be inflated before setUpViews, since findViewById searches only the
        // inflated layout and would otherwise return null.
        setContentView(R.layout.yingtong_activity_find_pwd_three);
        setUpViews();
        setUpDatas();
        setListenner();
       
    }
    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("找回密码");
        // Widget ids are resolved at runtime from their resource names through YTFindIdUtils
        // instead of R.id constants.
        yt_three_new_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_three_new_pwd"));// 新密码
        yt_three_repeat_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_three_repeat_pwd"));// 重复密码
        yt_btn_three_submit = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_three_submit"));
    }
    @Override
    protected void setListenner() {
        yt_btn_three_submit.setOnClickListener(submitListener);
    }
    
    /**
     * 提交新密码
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Checks run in a fixed order and the first failure shows a toast and returns without
            // any request: empty new password, empty repeat, mismatch, then format. For example,
            // "abc12345" against "abc1234" stops at the mismatch check.
            String new_pwd = yt_three_new_pwd.getText().toString();
            String repeat_pwd = yt_three_repeat_pwd.getText().toString();

            if (TextUtils.isEmpty(new_pwd)) {
                showToastShort("请填写密码");
                return;
            }
            if (TextUtils.isEmpty(repeat_pwd)) {
                showToastShort("请再次填写密码");
                return;
            }
            if (!new_pwd.equals(repeat_pwd)) {
                showToastShort("两次填写密码不一致");
                return;
            }
            // The toast describes the rule as 8 to 20 digits mixed with letters; the check itself
            // lives in YTAppUtil.validatePwd.
            if (!YTAppUtil.validatePwd(new_pwd)) {
                showToastLong("密码必须是8-20位数字与字母组合");
                return;
            }
            // loginName comes from the intent extra, type is fixed at "1", and token is read from
            // the stored member preferences; getBasicRequest wraps these under service code
            // "10618".
            Map<String, String> params = new HashMap<String, String>();
            params.put("loginName", phone);
            params.put("type", "1");
            params.put("password", new_pwd);
            params.put("token", YTUserInfoPref.getInstance(context).getMemberToken());
            RequestParams requestParams = YTBaseRequest.getBasicRequest("10618", params,
                getContext());
            HttpUtils utils = new HttpUtils();
            // The dialog shown here is dismissed in both onSuccess and onFailure, so every
            // finished request closes it.
            showProgressDialog();
            utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(getContext()) {
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        
                        // The TypeToken keeps the full generic type so Gson can build a
                        // YTBaseResult whose payload is a Map of strings.
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {}.getType();
                        
                        YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson()
                            .fromJson(responseInfo.result, type);
                        // A response code of 0 counts as success; RESULT_OK lets the caller close
                        // as well, because YTFindPwdTwoActivity starts this screen with request
                        // code 101 and finishes on RESULT_OK.
                        if (result.getResponseCode() == 0) {
                            showToastLong(result.getResponseDesc());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastShort(result.getResponseDesc());
                        }
                    }
                    
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure the dialog closes, a generic retry toast is shown
                        // and the library's message is logged, and the screen stays open for
                        // another attempt.
                        dismissProgressDialog();
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
        }
    };
    @Override
    protected void setUpDatas() {
        
    }

    
}
