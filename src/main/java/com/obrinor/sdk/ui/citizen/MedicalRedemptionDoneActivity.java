/*
 * Shows the result of a finished medical-account transfer: the card account, the amount moved and
 * the remaining balance, both to two decimals, and the time, all read from the launching intent's
 * extras. The done button, the title back button and the system back key all close the screen
 * through back(), which reports RESULT_OK.
 */
package com.obrinor.sdk.ui.citizen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

import java.text.DecimalFormat;

public class MedicalRedemptionDoneActivity extends YTBaseTitleActivity {

    private TextView account, amount,yue,time;

    private String accountStr;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Read before setUpViews runs, because setUpViews writes it into the account view.
        accountStr = getIntent().getStringExtra("account");
        setContentView(R.layout.medical_redemption_done);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        account = (TextView) findViewById(R.id.medical_redemption_done_cardno);
        amount = (TextView) findViewById(R.id.medical_redemption_done_amount);
        yue = (TextView) findViewById(R.id.medical_redemption_done_cardno_yue);
        time = (TextView) findViewById(R.id.medical_redemption_done_time);
        account.setText(accountStr);
        // applyPattern replaces the first pattern, so amounts always show two decimals: "12.5"
        // becomes "12.50" and "3" becomes "3.00". parseDouble throws if either extra is missing or
        // not numeric, so the caller must supply both.
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        String am = df.format(Double.parseDouble(getIntent().getStringExtra("transamt")));
        String ye = df.format(Double.parseDouble(getIntent().getStringExtra("outaccbalance")));
        amount.setText(am+"元");
        yue.setText(ye+"元");
        time.setText(getIntent().getStringExtra("time"));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("医疗一账通转值");
    }

    @Override
    protected void setListenner() {
        findViewById(R.id.medical_redemption_done_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * The result is set before finishing, so the caller sees RESULT_OK whichever of the three
     * exits was used.
     */
    private void back() {
        setResult(RESULT_OK);
        context.finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
