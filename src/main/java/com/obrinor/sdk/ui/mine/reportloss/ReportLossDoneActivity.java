/*
 * Confirmation screen shown after a successful loss report, with a single done button that opens
 * YTMineWisdomCardsActivity.
 */
package com.obrinor.sdk.ui.mine.reportloss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;

/**
 * 我的卡包----卡片挂失完成
 */
public class ReportLossDoneActivity extends YTBaseTitleActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_loss_done);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("挂失成功");
    }

    @Override
    protected void setListenner() {

        // 完成,返回我的卡包
        findViewById(R.id.yt_recharge_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the card list with a plain intent and does not call finish(), so this
                // confirmation screen stays on the back stack behind it.
                startActivity(new Intent(context, YTMineWisdomCardsActivity.class));
            }
        });
    }

    @Override
    protected void setUpDatas() {
    }
}
