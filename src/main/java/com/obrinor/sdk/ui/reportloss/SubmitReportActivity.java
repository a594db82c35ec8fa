/*
 * Confirms either a card loss report or the lifting of one. The previous screen passes the card
 * number, ID number, mobile, real name and a type flag in the Intent; setUpDatas copies these into
 * fields, shows them and labels the submit button. The type also selects the business type sent
 * with the SMS code request. On submit, the click handler checks the fields and the typed code,
 * then posts to the open API with request code 80505 (report) or 80506 (lift). A zero response
 * code opens the matching follow-up activity and finishes this one.
 */
package com.obrinor.sdk.ui.reportloss;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认挂失页面
 */
public class SubmitReportActivity extends YTBaseTitleActivity {
    /**
     * 用户选择的标识：1 挂失 2 解挂 3 圈存
     */
    public static final String FLAG_REPORTCARD = "1";
    public static final String FLAG_RELIEVELOSS = "2";
    /**
     * FLAG_RECHARGEZZ is not matched anywhere in this activity, so a type of "3" gets no button
     * label, no business type and no request on submit.
     */
    public static final String FLAG_RECHARGEZZ = "3";
    /**
     * 页面组件：卡号、证件类型、证件号、手机号、验证码、发送验证码按钮、确认按钮
     */
    private TextView tvCardNum, tvCertType, tvCardId, tvMobile;
    private EditText etMsg;
    private GetMessageButton passRegisterMessageGet;
    private Button btSubmitReport;

    /**
     * 用户选择的业务类型和业务数据
     */
    private String type; //1 挂失  2 解挂
    private String cardNum;
    private String certId;
    private String mobile;
    /**
     * The real name is never shown on this screen; it is only forwarded to the next activity on
     * success.
     */
    private String realName;

    /**
     * Business type sent with the SMS request: "5" when type is 1, "6" when type is 2, and null
     * for any other type.
     */
    private String businessType; //业务类型
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Views are looked up before setUpDatas runs, because that method writes into them. The
        // listeners read fields only when clicked, so their place in this order does not matter.
        setContentView(R.layout.activity_submit_report);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        tvCardNum = (TextView) findViewById(R.id.tv_card_num);
        tvCertType = (TextView) findViewById(R.id.tv_cert_type);
        tvCardId = (TextView) findViewById(R.id.tv_card_id);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        etMsg = (EditText) findViewById(R.id.et_msg);
        passRegisterMessageGet = (GetMessageButton) findViewById(R.id.pass_register_message_get);
        btSubmitReport = (Button) findViewById(R.id.bt_submit_report);

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("卡片挂失");
        // The fields must be filled from the Intent before they are copied into the labels below.
        // The ID type label is fixed, whatever the extras hold.
        getIntentDatas();
        tvCardNum.setText(cardNum);
        tvCertType.setText("身份证");
        tvCardId.setText(certId);
        tvMobile.setText(mobile);
        // Example: type "2" gives the button text 确认解挂 and businessType "6", which the code button
        // then sends with the SMS request.
        if (FLAG_REPORTCARD.equals(type)){
            btSubmitReport.setText("确认挂失");
            businessType = "5";
        }else if (FLAG_RELIEVELOSS.equals(type)){
            btSubmitReport.setText("确认解挂");
            businessType = "6";
        }
    }

    /**
     * Each field is set only when its extra is present. A missing extra leaves the field null, and
     * the submit checks later stop with a toast.
     */
    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")){
            type = intent.getStringExtra("type");
        }
        if (intent.hasExtra("cardNum")){
            cardNum = intent.getStringExtra("cardNum");
        }
        if (intent.hasExtra("certId")){
            certId = intent.getStringExtra("certId");
        }
        if (intent.hasExtra("mobile")){
            mobile = intent.getStringExtra("mobile");
        }
        if (intent.hasExtra("realName")){
            realName = intent.getStringExtra("realName");
        }
    }

    @Override
    protected void setListenner() {
        //验证码获取
        passRegisterMessageGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile comes only from the Intent, so without it no code can be requested.
                if (TextUtils.isEmpty(mobile)){
                    showToastLong("手机号获取失败");
                    return;
                }
                YTAppUtil.sendMsgRequest(context, "", mobile, "", businessType, passRegisterMessageGet, true);
            }
        });

        //确认挂失/解挂
        btSubmitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = etMsg.getText().toString().trim();
                // The checks run in this order, so the first missing item decides the toast: ID
                // data, then card number, then the typed code.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(certId)){
                    showToastLong("信息获取失败");
                    return;
                }
                if (TextUtils.isEmpty(cardNum)){
                    showToastLong("卡信息获取失败");
                    return;
                }
                if (TextUtils.isEmpty(msg)){
                    showToastLong("请填写验证码");
                    return;
                }

                if (FLAG_REPORTCARD.equals(type)){
                    //调用卡片挂失接口
                    reportCard(msg);
                }else if (FLAG_RELIEVELOSS.equals(type)){
                    //调用卡片解挂接口
                    relieveLoss(msg);
                }

            }
        });

    }

    /**
     * 解挂接口
     */
    private void relieveLoss(final String checkCode) {
        // Same fields as reportCard; only the request code and the success target differ. The
        // checkCodeId is read from the user preferences at submit time, not kept in this activity.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("checkCode", checkCode);
        maps.put("checkCodeId", YTUserInfoPref.getInstance(context).getCheckCodeId());
        maps.put("aliasCardNo", cardNum);
        showProgressDialog();
        // Request code 80506 selects the lift-loss service; YTBaseRequest wraps the map into the
        // POST parameters.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80506", maps, context);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams, new
                YTRequestCallBack<String>(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回80506", responseInfo.result);
                dismissProgressDialog();
                Type jsonType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                Gson gson = new Gson();
                YTBaseResult<Map<String, String>> resultBase = gson.fromJson(responseInfo.result,
                        jsonType);
                // The server description is shown before the code check, so the user sees it on
                // success and on failure alike.
                showToastLong(resultBase.getResponseDesc());
                // String.valueOf lets the check compare with "0" whatever type getResponseCode
                // returns. Any other code keeps the user on this screen to retry.
                if (!"0".equals(String.valueOf(resultBase.getResponseCode()))) {
                    return;
                }
                // The lift result screen receives the card number as well as the holder data.
                // Finishing after the start means Back skips this confirmation screen.
                Intent intent = new Intent(context, RelieveLossResultActivity.class);
                intent.putExtra("realName", realName);
                intent.putExtra("mobile", mobile);
                intent.putExtra("certId", certId);
                intent.putExtra("cardNum", cardNum);
                startActivity(intent);
                finish();
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is dismissed on both paths, so a network failure does not leave the
                // screen blocked.
                dismissProgressDialog();
                //网络异常
                showToastLong("网络不给力，请重试");
            }
        });

    }

    /**
     * 挂失接口
     * @param checkCode
     */
    private void reportCard(final String checkCode) {
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("checkCode", checkCode);
        maps.put("checkCodeId", YTUserInfoPref.getInstance(context).getCheckCodeId());
        maps.put("aliasCardNo", cardNum);
        showProgressDialog();
        // Request code 80505 selects the report-loss service; the parameters match relieveLoss.
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80505", maps, context);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams, new
                YTRequestCallBack<String>(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                YTLogUtil.Log.i("返回80505", responseInfo.result);
                dismissProgressDialog();
                Type jsonType = new TypeToken<YTBaseResult<Map<String, String>>>() {
                }.getType();
                Gson gson = new Gson();
                YTBaseResult<Map<String, String>> resultBase = gson.fromJson(responseInfo.result,
                        jsonType);
                showToastLong(resultBase.getResponseDesc());
                if (!"0".equals(String.valueOf(resultBase.getResponseCode()))) {
                    return;
                }
                // On success the card list opens with the ID number passed under the key
                // socialCode rather than certId. The card number is not forwarded.
                Intent intent = new Intent(context, ReportCardListActivity.class);
                intent.putExtra("realName", realName);
                intent.putExtra("mobile", mobile);
                intent.putExtra("socialCode", certId);
                startActivity(intent);
                finish();
            }


            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                //网络异常
                showToastLong("网络不给力，请重试");
            }
        });

    }
}
