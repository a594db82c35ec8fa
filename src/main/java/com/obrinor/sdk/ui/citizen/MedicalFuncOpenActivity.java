/*
 * Collects a six-digit payment password for the card passed in the Intent extra "YTCardInfo" and
 * submits it with the card's alias code as request "10654". setUpDatas fills the labels from
 * YTUserInfoPref and that card, and the button listener checks the password before calling
 * openMedicalFunction. On success the done screen opens under request code 9002, and when it
 * returns RESULT_OK, onActivityResult closes this screen too.
 */
package com.obrinor.sdk.ui.citizen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.api.ResultVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通医疗一账通功能页面
 */
public class MedicalFuncOpenActivity extends YTBaseTitleActivity {

    private String activityTitle = "开通医疗一账通账户";

    private EditText paypwd;
    int tag;
    private YTCardInfo ytCardInfo;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.setContentView(R.layout.medical_func_open_layout);
        // The extra must be present, because setUpDatas and the request both dereference
        // ytCardInfo without a null check.
        ytCardInfo = (YTCardInfo) getIntent().getSerializableExtra("YTCardInfo");
        tag = getIntent().getIntExtra("tag", 0);
        // setUpViews must run before setListenner, since the click handler reads paypwd, which is
        // assigned there.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText(activityTitle);
        paypwd = (EditText) findViewById(R.id.medical_func_open_paypwd);
    }

    @Override
    protected void setUpDatas() {

        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        ((TextView) findViewById(R.id.medical_func_open_account)).setText(pref.getMemberName());
        ((TextView) findViewById(R.id.medical_func_open_cardno)).setText(ytCardInfo.getAliasCode());

        // Cards are compared by alias code, so hint1 shows only when the opened card is the stored
        // main card.
        String mainCode = pref.getMainCard().getAliasCode();
        TextView hint1 = (TextView) findViewById(R.id.hint1);
        if (mainCode.equals(ytCardInfo.getAliasCode())) {
            hint1.setVisibility(View.VISIBLE);
        } else {
            hint1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListenner() {

        findViewById(R.id.medical_func_open_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pwd = paypwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showToastLong("请输入支付密码");
                    return;
                }
                // Length is checked on the trimmed text, but the untrimmed text is parsed, so "
                // 123456" passes this check and is then rejected by parseInt.
                if (pwd.trim().length() != 6) {
                    showToastLong("支付密码为6位数字");
                    return;
                }
                try {
                    // parseInt alone accepts a sign, so "+12345" would pass it. The regex then
                    // rejects it by throwing, which lands in the same catch and toast as
                    // non-numeric input such as "12a456".
                    Integer.parseInt(pwd);
                    if (!pwd.matches("[0-9]+")) {
                        throw new NumberFormatException(pwd);
                    }
                } catch (Exception e) {
                    showToastLong("支付密码为6位数字");
                    return;
                }

                openMedicalFunction(pwd);
            }
        });
    }

    /**
     * 开通医疗一账通功能
     *
     * @param pwd 支付密码
     */
    private void openMedicalFunction(String pwd) {

        final YTUserInfoPref pref = YTUserInfoPref.getInstance(context);

        // An empty main-card alias code is treated as not logged in, and nothing is sent.
        if (TextUtils.isEmpty(pref.getMainCard().getAliasCode())) {
            showToastLong("请登录后再操作");
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("aliasCode", ytCardInfo.getAliasCode());
        param.put("payPwd", pwd);

        // The response is parsed only to log its result. Reaching success is enough to open the
        // done screen, which receives the login id and card alias code.
        new YTApiRequestContorler(this, new YTApiRequestState(this) {

            @Override
            public void success(String data) {
                YTLogUtil.Out.println("data=====openMedicalFunction====> " + data);

                Gson gson = new Gson();
                ResultVo<Map<String, String>> vo = gson.fromJson(data, new TypeToken<ResultVo<Map<String, String>>>() {
                }.getType());
                YTLogUtil.Out.println("result=====openMedicalFunction====> " + vo.getResult());

                MedicalFuncOpenActivity.this.dismissProgressDialog();

                Intent intent = new Intent(MedicalFuncOpenActivity.this.context, MedicalFuncOpenDoneActivity.class);
                intent.putExtra("account", pref.getLoginId());
                intent.putExtra("cardno", ytCardInfo.getAliasCode());
                MedicalFuncOpenActivity.this.startActivityForResult(intent, 9002);
            }

            // error and exception both close the progress dialog and show the returned text as a
            // long toast, leaving the form in place so the user can retry.
            @Override
            public void error(String msg) {
                YTLogUtil.Out.println("openMedicalFunction=====msg====> " + msg);
                MedicalFuncOpenActivity.this.dismissProgressDialog();
                MedicalFuncOpenActivity.this.context.showToastLong(msg);
            }

            @Override
            public void exception(String exception) {
                MedicalFuncOpenActivity.this.dismissProgressDialog();
                MedicalFuncOpenActivity.this.context.showToastLong(exception);
            }
        }).loadData("10654", param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the done screen opened under 9002 finishes this screen. Any
        // other result leaves it open.
        if (requestCode == 9002) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
