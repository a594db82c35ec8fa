/*
 * Shows a query menu titled 查询 with two entries: one opens AccountBillActivity, and the other
 * opens YTRecordListActivity with the extra record set to 0.
 */
package com.obrinor.sdk.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.ui.bill.AccountBillActivity;
import com.obrinor.sdk.ui.recharge.YTRecordListActivity;

/** 查询页 */
public class YTHomeQueryActivity extends YTBaseTitleActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout is set before setUpViews and setListenner so that the title view and both
        // list entries exist when they are looked up.
        super.setContentView(R.layout.yingtong_home_query);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("查询");

    }

    @Override
    protected void setListenner() {
        findViewById(R.id.yt_home_list_zhmx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到账单的页面去显示
                Intent intent = new Intent(YTHomeQueryActivity.this, AccountBillActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.yt_home_list_czjl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target class is set on an empty Intent after the extra, which has the same
                // effect as passing it to the constructor.
                Intent intent = new Intent();
                intent.putExtra("record", 0);
                intent.setClass(getContext(), YTRecordListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setUpDatas() {

    }
}
