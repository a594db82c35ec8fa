/*
 * Screen that binds six text views for one card transaction's details (card number, type, value,
 * consumption, line, time). initActivity inflates the layout and runs setUpViews, setListenner and
 * setUpDatas in that order; the latter two are empty here, so the views keep their layout text.
 */
package com.obrinor.sdk.ui.recharge;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

public class CardTransDetailActivity extends YTBaseTitleActivity {
    private TextView tvCardno;
    private TextView tvTransType;
    private TextView tvTransValue;
    private TextView tvConsumption;
    private TextView tvLine;
    private TextView tvTransTime;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_trans_detail);
        setUpViews();
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        // The base class's setUpViews runs before these lookups.
        super.setUpViews();
        tvCardno = (TextView) findViewById(R.id.tv_cardno);
        tvTransType = (TextView) findViewById(R.id.tv_trans_type);
        tvTransValue = (TextView) findViewById(R.id.tv_trans_value);
        tvConsumption = (TextView) findViewById(R.id.tv_consumption);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvTransTime = (TextView) findViewById(R.id.tv_trans_time);
    }

    @Override
    protected void setListenner() {

    }

    @Override
    protected void setUpDatas() {

    }

}
