/*
 * Shows a screen with a single next button that opens JsyktCardRechargeActivity with
 * isFirstRecharge set to true. This activity is not finished, so it stays on the back stack behind
 * the recharge screen.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;

public class JsyktBeforePayActivity extends JsyktBaseTitleActivity {

    private Button btnNext;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jsykt_card_before_pay);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("NFC钱包");
    }

    @Override
    protected void setListenner() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), JsyktCardRechargeActivity.class);
                intent.putExtra("isFirstRecharge", true);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        // btnNext must be found here because initActivity calls setListenner after setUpViews, and
        // setListenner dereferences it.
        btnNext = (Button) findViewById(R.id.jsykt_card_next_bt);
    }

}
