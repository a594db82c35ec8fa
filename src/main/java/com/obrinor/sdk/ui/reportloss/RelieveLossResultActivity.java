/*
 * Shows the number of a card whose loss report was lifted, read from the launching intent. Its OK
 * button starts ReportCardListActivity with the holder's name, mobile and certificate id, then
 * closes this screen.
 */
package com.obrinor.sdk.ui.reportloss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

public class RelieveLossResultActivity extends YTBaseTitleActivity {

    private TextView tvCardNum;
    private Button btOk;
    private String cardNum, certId, mobile, realName;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relieve_loss_result);
        setUpViews();
        setListenner();
        setUpDatas();

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvCardNum = (TextView) findViewById(R.id.tv_card_num);
        btOk = (Button) findViewById(R.id.bt_ok);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("卡片解挂");
        getIntentDatas();
        tvCardNum.setText(cardNum);

    }

    /**
     * Guards against a null intent and reads only extras that are present; absent ones stay null
     * and are forwarded as null.
     */
    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("cardNum")) {
                cardNum = intent.getStringExtra("cardNum");
            }
            if (intent.hasExtra("certId")) {
                certId = intent.getStringExtra("certId");
            }
            if (intent.hasExtra("mobile")) {
                mobile = intent.getStringExtra("mobile");
            }
            if (intent.hasExtra("realName")) {
                realName = intent.getStringExtra("realName");
            }
        }

    }

    @Override
    protected void setListenner() {
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportCardListActivity.class);
                intent.putExtra("realName",realName);
                intent.putExtra("mobile",mobile);
                // certId goes out under the key socialCode, which is the key the card detail
                // screens read, so the id keeps its value across the round trip.
                intent.putExtra("socialCode",certId);
                startActivity(intent);
                // finish() keeps this result screen off the back stack.
                finish();
            }
        });
    }

}
