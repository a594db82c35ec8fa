/*
 * Shows the outcome of a recharge and then returns the user to YTMedicalAccountActivity.
 * setUpDatas reads "tag" from the extras to choose which keys to show. Tag 1 reads the transfer
 * result keys that YTMedicalRechargeActivity copies in and shows both balances. Tag 2 reads card,
 * value and balance and hides the second balance block. Every amount is parsed as a double and
 * shown with two decimals.
 */
package com.obrinor.sdk.ui.citizen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

import java.text.DecimalFormat;

/**
 * 功能：一账通充值完成界面
 */
public class YTMedicalRechargeDoneActivity extends YTBaseTitleActivity {
    private TextView yt_recharge_done_card;
    private TextView yt_recharge_done_money;

    private TextView yt_recharge_done_yue, yt_card_medical_yue;

    private Button yt_recharge_btn_done;

    private LinearLayout yu_medical_zhihui_yue;

    private int tag = 0;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.yingtong_activity_medical_recharge_done);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("充值完成");
        yt_recharge_done_card = (TextView) findViewById(R.id.yt_recharge_done_card);
        yt_recharge_done_money = (TextView) findViewById(R.id.yt_recharge_done_money);

        yt_recharge_done_yue = (TextView) findViewById(R.id.yt_recharge_done_yue);
        yt_card_medical_yue = (TextView) findViewById(R.id.yt_card_medical_yue);

        yt_recharge_btn_done = (Button) findViewById(R.id.yt_recharge_btn_done);

        yu_medical_zhihui_yue = (LinearLayout) findViewById(R.id.yu_medical_zhihui_yue);
    }

    @Override
    protected void setUpDatas() {
        // The "0.00" pattern formats "100" as "100.00" and "3.5" as "3.50".
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        decimalFormat.applyPattern("0.00");

        Bundle bundle = getIntent().getExtras();
        tag = bundle.getInt("tag", 0);

        // With any tag other than 1 or 2, the views keep their layout defaults.
        if (tag == 1) {
            yu_medical_zhihui_yue.setVisibility(View.VISIBLE);
            yt_recharge_done_card.setText(bundle.getString("inacccode"));

            yt_recharge_done_money.setText(decimalFormat.format(Double.parseDouble(bundle.getString("orderamt"))));
            // The balance after the transfer is shown for the paying account, and the next line
            // shows it for the receiving one.
            yt_recharge_done_yue.setText(decimalFormat.format(Double.parseDouble(bundle.getString("outaccbalance"))));
            yt_card_medical_yue.setText(decimalFormat.format(Double.parseDouble(bundle.getString("inaccbalance"))));
        } else if (tag == 2) {
            yu_medical_zhihui_yue.setVisibility(View.GONE);
            yt_recharge_done_card.setText(bundle.getString("card"));
            yt_recharge_done_money.setText(decimalFormat.format(Double.parseDouble(bundle.getString("value"))));
            yt_card_medical_yue.setText(decimalFormat.format(Double.parseDouble(bundle.getString("balance"))));
        }

    }

    @Override
    protected void setListenner() {
        yt_recharge_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Instead of closing itself directly, this opens the account screen. If that screen is
        // already in the task, the flags clear every activity above it, this one included, and the
        // existing instance receives the intent instead of being recreated.
        startActivity(new Intent(context, YTMedicalAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
