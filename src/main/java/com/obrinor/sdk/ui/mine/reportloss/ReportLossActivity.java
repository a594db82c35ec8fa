/*
 * Collects an SMS code and an ID number to report a card lost, asks for confirmation in a dialog,
 * then sends request 10657 and opens ReportLossDoneActivity on success. The card comes from the
 * intent's "cardInfo" extra, and the phone number comes from the stored login name. Each code
 * request creates a new orderId, and the loss report carries the orderId of the most recent code
 * request.
 */
package com.obrinor.sdk.ui.mine.reportloss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.widget.CommonRepeatDialog;
import com.obrinor.sdk.widget.GetMessageButton;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 自主挂失
 */
public class ReportLossActivity extends YTBaseTitleActivity {

    private EditText yt_mobile; // 手机号
    private EditText yt_message; // 短信验证码
    private EditText yt_edittext_sfz; // 身份证号
    private CheckBox cb_read_protocol; // 是否阅读协议
    private GetMessageButton pass_find_message_get;  //获取验证码
    private Button yt_submit;

    /**
     * Starts as "1" and is replaced on every code request by a 32-character hex string. A report
     * sent without first requesting a code carries "1".
     */
    private String orderId = "1";
    private YTCardInfo cardInfo;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_loss);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        yt_mobile = (EditText) findViewById(R.id.yt_mobile);
        yt_message = (EditText) findViewById(R.id.yt_message);
        yt_edittext_sfz = (EditText) findViewById(R.id.yt_edittext_sfz);
        cb_read_protocol = (CheckBox) findViewById(R.id.cb_read_protocol);

        pass_find_message_get = (GetMessageButton) findViewById(R.id.pass_find_message_get);
        yt_submit = (Button) findViewById(R.id.yt_submit);

        mTitle.setText("智汇卡挂失");
        // The phone field is filled from the login name, but the code request reads the login name
        // again and ignores this field.
        yt_mobile.setText(YTUserInfoPref.getInstance(context).getLoginName());
    }

    @Override
    protected void setUpDatas() {

        // This is null when no extra is passed, and submit then returns silently once its other
        // checks pass.
        cardInfo = (YTCardInfo) getIntent().getSerializableExtra("cardInfo");

    }

    @Override
    protected void setListenner() {

        // 获取验证码
        pass_find_message_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = YTUserInfoPref.getInstance(context).getLoginName();
                // Removing the four hyphens turns the 36-character UUID text into 32 hex
                // characters.
                orderId = UUID.randomUUID().toString().replaceAll("-", "");
                YTAppUtil.sendMsgRequest(context, mobile, mobile, orderId, "10615", pass_find_message_get, true);
            }
        });

        // 下一步,执行挂失操作
        yt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so an entry of only spaces counts as empty.
                final String checkCode = yt_message.getText().toString().trim();
                final String socialCode = yt_edittext_sfz.getText().toString().trim();

                if (TextUtils.isEmpty(checkCode)) {
                    showToastShort("请填写短信验证码");
                    return;
                }

                if (TextUtils.isEmpty(socialCode)) {
                    showToastShort("请填写身份证号");
                    return;
                }

                // Only the length is checked, so any 15 or 18 characters pass whatever they
                // contain.
                if (socialCode.length() != 15 && socialCode.length() != 18) {

                    showToastLong("请正确填写身份证号");
                    return;
                }

                if (!cb_read_protocol.isChecked()) {

                    showToastLong("请先阅读并同意下文《挂失条款》");
                    return;
                }

                if (cardInfo == null) {
                    return;
                }

                // The loss request is sent only when the dialog's confirm button is clicked. The
                // validated values are final so the listener can capture them, while orderId is
                // read from the field at click time.
                CommonRepeatDialog repeatDialog = new CommonRepeatDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
                        // memberCode is read from the stored user preferences when the user
                        // confirms, not from the intent.
                        reportLoss(orderId, checkCode, userInfoPref.getMemberCode(), cardInfo.getAliasCode(), socialCode);
                    }
                }, null).isShowCancelBtn(true);
                // The length check guarantees at least 15 characters, so both substrings are in
                // range. An 18-character value keeps its first 6 and last 4 characters, so
                // 123456789012345678 becomes 123456********5678.
                String replacesocialCode = socialCode.substring(0, 6) + "********" + socialCode.substring(socialCode.length() - 4);
                repeatDialog.show("确认挂失", "卡号：" + cardInfo.getAliasCode() + "\n身份证号：" + replacesocialCode, "挂失", "取消");

            }
        });
    }

    /**
     * 挂失操作
     *
     * @param orderId    订单号
     * @param checkCode  短信验证码
     * @param memberCode 会员号
     * @param aliasCode  卡号
     * @param socialCode 身份证号
     */
    private void reportLoss(String orderId, String checkCode, String memberCode, String aliasCode, String socialCode) {

        // Only success is overridden here, and it calls super.success before opening the result
        // screen; other outcomes are left to YTApiRequestState.
        YTApiRequestContorler contorler =
                new YTApiRequestContorler(this,
                        new YTApiRequestState(this) {
                            @Override
                            public void success(String result) {
                                super.success(result);
                                startActivity(new Intent(context, ReportLossDoneActivity.class));
                            }
                        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("checkCode", checkCode);
        params.put("memberCode", memberCode);
        params.put("aliasCode", aliasCode);
        params.put("socialCode", socialCode);
        // The five collected values are sent as a string map under request code 10657.
        contorler.loadData("10657", params);

    }
}
