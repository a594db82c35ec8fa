/*
 * Shows the NFC wallet introduction, and its entry button leads toward card issuing after a series
 * of checks. The user must have a stored login token, the device maker must be HUAWEI, and then
 * the bound service's issue-condition check must pass; only then does JsyktBeforePayActivity open.
 * A failed check brings up a dialog that either ends the screen or opens a help page. This screen
 * provides no TSM operation service, and its service hooks do nothing.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseNfcActivity;
import com.obrinor.sdk.ui.jsykt.view.dialog.JsyktPhoneNoSupportDialog;
import com.obrinor.sdk.ui.jsykt.view.dialog.Jump2FAQDialog;

public class JsyktServiceIntroduceActivity extends JsyktBaseNfcActivity
{
    /**
     * When a result for this request code comes back, the screen shows a notice and closes.
     */
    private static final int REQUEST_CODE = 2222;

    private LinearLayout mLayoutJump;

    /**
     * setUpDatas looks up mLayoutJump, so it must run before setListenner attaches the click
     * handler.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_jsykt_service_introduce);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("NFC钱包");

        mLayoutJump = (LinearLayout) findViewById(R.id.jsykt_jump_to_open);
    }

    @Override
    protected void setListenner()
    {
        mLayoutJump.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                jumpBeforePay();
            }
        });
    }

    private void jumpBeforePay()
    {
        // Checks run in a fixed order: first login, then manufacturer, then the remote condition
        // check. Each early return shows a dialog whose button closes this screen.
        if (StringUtil.isEmpty(UserConfig.getInstance(getContext()).getToken()))
        {
            showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
            return;
        }
        // Build.MANUFACTURER is upper-cased before the comparison, so "Huawei" and "HUAWEI" both
        // pass.
        if (!("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())))
        {
            showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_PHONE_NOT_ALOW);
            return;
        }
        // Both callbacks hide this loading indicator before doing anything else.
        showLoadding("判断是否符合开卡条件...");
        ServiceBinderHolder.getInstance().getBinder().checkIssueConditions(new ResultCallback<Object>()
        {
            @Override
            public void onSuccess(Object result)
            {
                hidenLoadding();
                Logger.info("check device invalid ok");
                Intent intent = new Intent(getContext(), JsyktBeforePayActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(String errorCode, String errorInfo)
            {
                hidenLoadding();
                Logger.info("check device invalid fail : " + errorCode);
                // Error code "1" makes the card issue handler reconnect, as in the recharge flow.
                if (errorCode != null && "1".equals(errorCode))
                {
                    CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
                }
                // The first listener opens the help page in WebViewActivity, and the second closes
                // this screen.
                Jump2FAQDialog dialog = new Jump2FAQDialog(getContext(), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("title", "NFC钱包小助手");
                        intent.putExtra("url", "http://nfc-help.example:23000/page/92.html");
                        startActivity(intent);
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                }, Jump2FAQDialog.TYPE_DEVICE_NO_SUPPORT);
                // The error code is handed to the dialog along with the device-not-supported type.
                dialog.setErrorCode(errorCode);
                dialog.show();
            }
        });
    }

    private void showPhoneNoSupportDialog(int type)
    {
        JsyktPhoneNoSupportDialog dialog = new JsyktPhoneNoSupportDialog(context, type, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored; any return for REQUEST_CODE closes the screen
        // after the notice.
        if (requestCode == REQUEST_CODE)
        {
            showToastMessage("若您已提交信息成功，请于次日上午10点30分以后进行开卡操作。");
            finish();
        }
    }

    /**
     * No TSM operation service is supplied here, and the success and failure hooks below are
     * empty.
     */
    @Override
    public TsmOperateService initTsmOperateService()
    {
        return null;
    }

    @Override
    protected void tsmServiceSuccess()
    {

    }

    @Override
    protected void tsmServiceFailed(String errorInfo)
    {

    }

}
