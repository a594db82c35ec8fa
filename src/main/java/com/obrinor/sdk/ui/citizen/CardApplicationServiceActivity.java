/*
 * Shows the card face for the YTCardInfo passed in the intent and lists that card type's service
 * descriptions as plain text rows. The shared showCardFace helper fills the face views. It returns
 * the type configuration, and that configuration's description values feed the ArrayAdapter.
 */
package com.obrinor.sdk.ui.citizen;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.config.CardInfoConfig;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;

/**
 * 描述：卡片应用（卡面上的"卡片应用"进入，extra "cardinfo" 为 YTCardInfo）：卡面和该类卡开通的应用服务
 */
public class CardApplicationServiceActivity extends YTBaseTitleActivity {

    private YTCardInfo cardInfo;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Read before the layout and data steps because setUpDatas uses it; if the extra is
        // missing, it is null.
        cardInfo = (YTCardInfo) getIntent().getSerializableExtra("cardinfo");
        setContentView(R.layout.activity_card_application_service);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("卡片应用");
        CardInfoConfig.CardInfoWithFunc card = CardDetailInfoActivity.showCardFace(this, cardInfo);
        ListView services = (ListView) findViewById(R.id.card_application_list);
        services.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                card.getCardDesc().getDescValues()));
    }

    @Override
    protected void setListenner() {
    }
}
