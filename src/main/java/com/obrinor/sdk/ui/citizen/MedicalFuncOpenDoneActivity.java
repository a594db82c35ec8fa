/*
 * Shows the result screen after the medical function is opened, displaying the account and card
 * number passed as intent extras. The done button, the title-bar back button and the system back
 * key all go through back(). That sets RESULT_OK before finishing, so the calling screen sees
 * success however this one is left.
 */
package com.obrinor.sdk.ui.citizen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * 描述：医疗功能开通成功界面
 */
public class MedicalFuncOpenDoneActivity extends YTBaseTitleActivity {

    private TextView account;
    private TextView cardno;

    private String accountStr;
    private String cardnoStr;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The extras are read before setUpViews, which copies them into the text views; a missing
        // extra leaves that view with null text.
        accountStr = getIntent().getStringExtra("account");
        cardnoStr = getIntent().getStringExtra("cardno");
        setContentView(R.layout.medical_func_open_done);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        account = (TextView) findViewById(R.id.medical_func_open_done_account);
        cardno = (TextView) findViewById(R.id.medical_func_open_done_cardno);
        account.setText(accountStr);
        cardno.setText(cardnoStr);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("医疗一账通转值");
    }

    @Override
    protected void setListenner() {
        findViewById(R.id.medical_func_open_done_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               back();
            }
        });
    }
    
    /**
     * Shared exit path: the result must be set before finish so that it reaches the caller.
     */
    private void back(){
        setResult(RESULT_OK);
        context.finish();
    }
    
    @Override
    public void onBackPressed() {
        back();
    }
}
