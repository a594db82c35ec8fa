/*
 * Shows the supported-bank-card screen: initActivity sets the layout, then runs views, data (the
 * title) and listeners in that order, and the back button finishes the activity.
 */
package com.obrinor.sdk.ui.bank;

import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

public class YTSupportBanActivity extends YTBaseTitleActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before setUpViews, which works on the views inside it.
        setContentView(R.layout.yingtong_activity_support_bankcard);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("支持的银行");
    }

    @Override
    protected void setListenner() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

}
