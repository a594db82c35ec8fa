/*
 * Shows the result of a recharge, chosen by the boolean extra RECHARGE_RESULT_EXTRA. On success it
 * fills in the card alias and amount from the intent extras. On failure it swaps the success block
 * for the fail block and sets the fail icon. The single button finishes the activity in both
 * cases.
 */
package com.obrinor.wristband.views.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.obrinor.wristband.R;

public class YTWristbandRechargeDoneAtivity extends AbstractTitleActivity {


    private Button yt_recharge_btn_done;//完成
    private TextView yt_recharge_done_status;//状态
    private TextView yt_recharge_done_card; //充值卡号
    private TextView yt_recharge_done_money;//充值金额
    private ImageView yt_recharge_done_icon;//充值图标
    private LinearLayout yt_recharge_success;
    private LinearLayout yt_recharge_fail;

    @Override
    public Integer getContentView() {
        // Supplies the layout resource id to the AbstractTitleActivity base.
        return R.layout.yingtong_activity_wristband_recharge_done;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);


        setTitle("手环充值");
        yt_recharge_done_status = (TextView) findViewById(R.id.yt_recharge_done_status);
        yt_recharge_done_card = (TextView) findViewById(R.id.yt_recharge_done_card);

        yt_recharge_done_money = (TextView) findViewById(R.id.yt_recharge_done_money);
        yt_recharge_done_icon = (ImageView) findViewById(R.id.yt_recharge_done_icon);
        yt_recharge_btn_done = (Button) findViewById(R.id.yt_recharge_btn_done);
        yt_recharge_success = (LinearLayout) findViewById(R.id.yt_recharge_success);
        yt_recharge_fail = (LinearLayout) findViewById(R.id.yt_recharge_fail);

        yt_recharge_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // A missing extra defaults to false, so an intent without it shows the failure view.
        boolean extra = intent.getBooleanExtra("RECHARGE_RESULT_EXTRA", false);
        if (extra) {

            yt_recharge_btn_done.setText("完成");
            yt_recharge_done_status.setText("充值成功");
            // aimaliascode and transamt are read only on success, so the caller must supply them
            // only in that case.
            String aimaliascode = getIntent().getStringExtra("aimaliascode");
            yt_recharge_done_card.setText(aimaliascode);
            String transamt = getIntent().getStringExtra("transamt");
            // transamt must hold a parseable number, or parseDouble throws. The double is printed
            // as is, so "50" is shown as "50.0" followed by the unit character.
            double payMoney = Double.parseDouble(transamt);
            yt_recharge_done_money.setText(payMoney + "元");

        } else {
            // Only this branch changes the two block visibilities; the success branch relies on
            // the layout's initial state.
            yt_recharge_success.setVisibility(View.GONE);
            yt_recharge_fail.setVisibility(View.VISIBLE);
            yt_recharge_btn_done.setText("确定");
            yt_recharge_done_status.setText("充值失败");
            yt_recharge_done_icon.setImageResource(R.drawable.yingtong_recharge_fail);
            return;
        }

    }
}
