/*
 * Shows a card's number and status taken from the launching intent, with a fixed "否" in the last
 * field. One button opens the online card application screen, BCardOnlineApplyActivity. The other
 * starts SubmitReportActivity in unlock mode with the holder's details and closes this screen.
 */
package com.obrinor.sdk.ui.reportloss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;

public class LossCardDetailActivity extends YTBaseTitleActivity {

    private TextView tvCardNum, tvCardStatus, tvLossTime, tvIsZz;
    private Button btRenewCard, btRechargeZz, btRelieveLoss;
    private String cardNum, cardStatus, mobile, socialCode,realName;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loss_card_detail);
        // Views are looked up first, because attaching listeners and filling data both use the
        // views found here.
        setUpViews();
        setListenner();
        setUpDatas();

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvCardNum = (TextView) findViewById(R.id.tv_card_num);
        tvCardStatus = (TextView) findViewById(R.id.tv_card_status);
        tvLossTime = (TextView) findViewById(R.id.tv_loss_time);
        tvIsZz = (TextView) findViewById(R.id.tv_is_zz);
        btRenewCard = (Button) findViewById(R.id.bt_renew_card);
        btRechargeZz = (Button) findViewById(R.id.bt_recharge_zz);
        btRelieveLoss = (Button) findViewById(R.id.bt_relieve_loss);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("卡片详情");
        getIntentDatas();
        // If the cardNum extra is missing, the field is null and prints as "卡号：null".
        tvCardNum.setText("卡号：" + cardNum);
        tvCardStatus.setText(cardStatus);
        tvIsZz.setText("否");

    }

    /**
     * Copies only the extras that are present, and any absent one leaves its field null. The
     * mobile, socialCode and realName values are not displayed; they are only forwarded when
     * unlocking.
     */
    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent.hasExtra("cardNum")) {
            cardNum = intent.getStringExtra("cardNum");
        }
        if (intent.hasExtra("cardStatus")) {
            cardStatus = intent.getStringExtra("cardStatus");
        }

        if (intent.hasExtra("mobile")) {
            mobile = intent.getStringExtra("mobile");
        }
        if (intent.hasExtra("socialCode")) {
            socialCode = intent.getStringExtra("socialCode");
        }
        if (intent.hasExtra("realName")) {
            realName = intent.getStringExtra("realName");
        }

    }

    @Override
    protected void setListenner() {
        /**
         * 办卡
         */
        btRenewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "卡片办理");
                bundle.putString("url", "http://apply.example:8079/main.html");
                // The bundle passes a title and an address under the keys title and url.
                startActivity(BCardOnlineApplyActivity.class, bundle);
            }
        });
        /**
         * 解挂
         */
        btRelieveLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubmitReportActivity.class);
                // Type "2" selects unlock. socialCode is sent under the key certId, the same keys
                // the lock request sends with type "1". finish() drops this screen, so Back from
                // the form skips it.
                intent.putExtra("type", "2");//1,挂失；2，解挂
                intent.putExtra("realName", realName);
                intent.putExtra("cardNum", cardNum);
                intent.putExtra("certId", socialCode);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
            }
        });

    }
}
