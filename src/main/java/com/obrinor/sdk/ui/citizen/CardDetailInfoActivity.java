/*
 * Shows one card from the YTCardInfo extra: the card face, the local card name from the type
 * configuration, and the number, holder, balance and loss status from the card itself.
 * showCardFace is package-visible so the card application page can draw the same face. It looks up
 * the configuration by card category and fills three face views. A loss status of "1" shows as
 * reported lost; any other value shows as normal.
 */
package com.obrinor.sdk.ui.citizen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.config.CardInfoConfig;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;

/**
 * 描述：卡片详情（卡服务页点卡面进入，extra "cardType" 为 YTCardInfo）：卡面、卡名、卡号、持卡人、余额、状态
 */
public class CardDetailInfoActivity extends YTBaseTitleActivity {

    private YTCardInfo cardInfo;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Set before setUpDatas runs, since that step reads this field.
        cardInfo = (YTCardInfo) getIntent().getSerializableExtra("cardType");
        setContentView(R.layout.activity_card_detail_info);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("卡片详情");
        // The face helper returns the type configuration, which is reused below for the local
        // name.
        CardInfoConfig.CardInfoWithFunc card = showCardFace(this, cardInfo);
        ((TextView) findViewById(R.id.card_detail_local_name)).setText(card.getCardLocalName());
        ((TextView) findViewById(R.id.card_detail_number)).setText(cardInfo.getAliasCode());
        ((TextView) findViewById(R.id.card_detail_holder)).setText(cardInfo.getName());
        ((TextView) findViewById(R.id.card_detail_balance)).setText(cardInfo.getAccBalance());
        ((TextView) findViewById(R.id.card_detail_status)).setText("1".equals(cardInfo.getLossStauts()) ? "已挂失" : "正常");
    }

    @Override
    protected void setListenner() {
    }

    /** 卡面：该类卡的背景、卡名和卡号；返回该类卡的配置 */
    static CardInfoConfig.CardInfoWithFunc showCardFace(Activity screen, YTCardInfo cardInfo) {
        // The calling screen's layout must contain the card_face, card_face_name and
        // card_face_number views.
        CardInfoConfig.CardInfoWithFunc card = CardInfoConfig.getCardInfoByType(cardInfo.getCardCategory());
        screen.findViewById(R.id.card_face).setBackgroundResource(card.getCardBg());
        ((TextView) screen.findViewById(R.id.card_face_name)).setText(card.getCardName());
        ((TextView) screen.findViewById(R.id.card_face_number)).setText(cardInfo.getAliasCode());
        return card;
    }
}
