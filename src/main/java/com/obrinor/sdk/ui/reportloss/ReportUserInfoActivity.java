/*
 * Fetches the user's identity with request "80030", shows the name, certificate type and number,
 * and gates the next step on accepting the agreement. setUpDatas sends the request once. On
 * success its callback stores socialCode, mobile and realName in fields, and the next-button
 * handler later checks these fields and forwards them to ReportCardListActivity. The isAgree flag,
 * toggled by the agree icon, must be true before any navigation.
 */
package com.obrinor.sdk.ui.reportloss;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obrinor.sdk.ui.account.YTAgreementActivity;
import com.obrinor.sdk.utils.Agreements;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 报挂失
 * 用户身份信息
 */
public class ReportUserInfoActivity extends YTBaseTitleActivity {

    /**
     * 姓名
     */
    private TextView tvNameValue;

    /**
     * 证件类型
     */
    private TextView tvCertType;

    /**
     * 证件号码
     */
    private TextView tvCertidNum;

    /**
     * 协议选中标志
     */
    private ImageView ivAgree;

    /**
     * 协议文件
     */
    private TextView tvAgreement;

    /**
     * 下一步
     */
    private Button btReportNext;

    /**
     * 是否已同意协议
     */
    private boolean isAgree = false;

    /**
     * 用户实名
     */
    private String realName;

    /**
     * 用户社保号
     */
    private String socialCode;

    /**
     * Mobile is never shown on screen; it is filled only from the 80030 response and passed on as
     * an extra.
     */
    private String mobile;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // setUpViews must run first, because setListenner and the success callback both use the
        // views it looks up.
        setContentView(R.layout.activity_report_card_info);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvNameValue = (TextView) findViewById(R.id.tv_name_value);
        tvCertType = (TextView) findViewById(R.id.tv_cert_type);
        tvCertidNum = (TextView) findViewById(R.id.tv_certid_num);
        ivAgree = (ImageView) findViewById(R.id.iv_agree);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        btReportNext = (Button) findViewById(R.id.bt_report_next);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("身份信息 ");

        //从服务器获取用户身份证信息
        Map<String, String> params = new HashMap<>();
        showProgressDialog();
        // The params map stays empty, so this page adds no fields of its own to the 80030 request.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80030", params, context);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams,
                new YTRequestCallBack<String>(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文80030",responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {}.getType();
                        // The result is parsed as a string map, so a key missing from the response
                        // simply gives null for that field.
                        YTBaseResult<Map<String, String>> result =  YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);

                        if (result.getResponseCode() == 0) {
                            //获取用户信息成功
                            socialCode = result.getResult().get("socialCode");
                            mobile = result.getResult().get("mobile");
                            realName = result.getResult().get("realName");
                            //显示用户身份信息
                            tvNameValue.setText(realName);
                            // The certificate type label is fixed text and is not taken from the
                            // response.
                            tvCertType.setText("身份证");
                            tvCertidNum.setText(socialCode);

                        } else if (result.getResponseCode() == 5) {
                            //未登录
                            showToastLong(result.getResponseDesc());
                        } else {
                            //失败
                            showToastLong(result.getResponseDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        showToastLong("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }

    @Override
    protected void setListenner() {
        //同意、拒绝协议
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the flag: a tap while agreed shows the disagree icon, then the
                // flag flips. Since isAgree starts false, the first tap shows the agree icon.
                if (isAgree) {
                    ivAgree.setImageResource(R.drawable.icon_disagree);
                } else {
                    ivAgree.setImageResource(R.drawable.icon_agree);
                }
                isAgree = !isAgree;
            }
        });
        //协议
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YTAgreementActivity.class);
                intent.putExtra("TITLE", Agreements.ReportOrLossAgreements.getName());
                intent.putExtra("URL", Agreements.ReportOrLossAgreements.getUrl());
                startActivity(intent);
            }
        });
        //下一步
        btReportNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked before the identity fields, so without agreement the
                // user sees the agreement prompt even if loading failed.
                if (!isAgree) {
                    showToastLong("请仔细查看挂失协议并同意");
                    return;
                } else {
                    // TextUtils.isEmpty is true for null or "", so a tap before the response
                    // arrives, or after a failed request, shows the failure toast instead of
                    // navigating. This page is not finished, so back from the card list returns
                    // here.
                    if(!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(socialCode) && !TextUtils.isEmpty(mobile)){
                        Intent intent = new Intent(context, ReportCardListActivity.class);
                        intent.putExtra("realName",realName);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("socialCode",socialCode);
                        startActivity(intent);
                    }else{
                        showToastLong("身份信息获取失败");
                    }
                }
            }
        });
    }

}
