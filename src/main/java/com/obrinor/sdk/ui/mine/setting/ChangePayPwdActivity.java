/*
 * Changes the 6-digit payment password entered in three PayPassGuard fields. It checks that each
 * field is filled in, that the old and new passwords are 6 long, and that the new ciphertext
 * matches the confirmation. It then posts request code "10605" with type "2" and the ciphertexts
 * through xUtils HttpUtils instead of YTApiRequestContorler. It reads the response code itself: 0
 * sets RESULT_OK and finishes, and any other code shows the server's description and keeps the
 * screen open.
 */
package com.obrinor.sdk.ui.mine.setting;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.obrinor.sdk.widget.PayPassGuard;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChangePayPwdActivity extends YTBaseTitleActivity {

    private PayPassGuard oldpwd, newpwd, newpwd2;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.setContentView(R.layout.setting_reset_paypwd);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("支付密码修改");
        oldpwd = (PayPassGuard) findViewById(R.id.yt_setting_change_oldpaypwd);
        newpwd = (PayPassGuard) findViewById(R.id.yt_setting_change_newpaypwd);
        newpwd2 = (PayPassGuard) findViewById(R.id.yt_setting_change_confpaypwd);
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        findViewById(R.id.yt_setting_change_pwd_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doChangePwd();
                    }
                });
    }

    private void doChangePwd() {
        // All three values are ciphertexts from the guard widgets, so the length checks below use
        // getLength() rather than the string length.
        String oldStr = oldpwd.getAESCiphertext();
        String newStr = newpwd.getAESCiphertext();
        String newStr2 = newpwd2.getAESCiphertext();
        if (TextUtils.isEmpty(oldStr)) {
            showToastLong("请输入旧密码");
            return;
        }
        // A 5-digit entry fails here, even though its ciphertext is not empty.
        if (oldpwd.getLength() != 6) {
            showToastLong("旧密码长度不符，请输入6位数字");
            return;
        }
        if (TextUtils.isEmpty(newStr)) {
            showToastLong("请输入新密码");
            return;
        }
        if (newpwd.getLength() != 6) {
            showToastLong("新密码长度不符，请输入6位数字");
            return;
        }
        if (TextUtils.isEmpty(newStr2)) {
            showToastLong("请输入确认密码");
            return;
        }
        // This compares ciphertexts, not digits. A match therefore depends on the guard turning
        // identical input into identical text.
        if (!newStr.equals(newStr2)) {
            showToastLong("新密码跟确认密码不一致");
            return;
        }

        String oldPwd = oldpwd.getAESCiphertext();
        String newPwd = newpwd.getAESCiphertext();
        YTUserInfoPref instance = YTUserInfoPref.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", instance.getLoginName());
        params.put("type", "2");
        params.put("oldPwd", oldPwd);
        params.put("password", newPwd);

        // YTBaseRequest.getBasicRequest wraps the request code and parameter map into the
        // RequestParams body for the POST.
        RequestParams requestParams = YTBaseRequest.getBasicRequest(
                "10605", params, this);
        HttpUtils http = new HttpUtils();
        // The dialog shown here is dismissed in both onSuccess and onFailure, so it cannot stay
        // open after either outcome.
        showProgressDialog();
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:17006/njcc-openapi/api/njcc.html"), requestParams,
                new YTRequestCallBack<String>(this) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        ChangePayPwdActivity.this.dismissProgressDialog();
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                        }.getType();
                        YTBaseResult result = new Gson().fromJson(
                                responseInfo.result,
                                type);
                        // A response code of 0 is the only success case. In both branches the
                        // toast shows the server's responseDesc, so the wording comes from the
                        // server.
                        if (result.getResponseCode() == 0) {
                            showToastLong(result.getResponseDesc());
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the change went through.
                            ChangePayPwdActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastLong(result.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure the screen stays open with its fields intact, so
                        // the user can retry.
                        ChangePayPwdActivity.this.dismissProgressDialog();
                        showToastLong("网络不给力，请重试");
                    }
                });
    }
}
