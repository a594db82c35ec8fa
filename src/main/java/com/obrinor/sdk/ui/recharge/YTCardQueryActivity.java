/*
 * Card query screen that shows the passed card's image and two entries, both opening
 * YTRecordQueryActivity with the card under "recordBean". The "record" extra is 0 for recharge
 * records and 1 for consumption records. initActivity sets the layout and then runs views, data
 * and listeners in that order, because setUpDatas draws into the cardImage found in setUpViews.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.widget.CardImageView;

/**
 * 类描述：卡查询界面
 */
public class YTCardQueryActivity extends YTBaseTitleActivity {
    // 智汇卡相关信息类
    private YTCardInfo cardInfo;

    /**
     * Found in setUpViews; setUpDatas draws the card into it, so it must exist first.
     */
    private CardImageView cardImage;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.setContentView(R.layout.yingtong_card_query);

        // Order matters: setUpDatas needs cardImage, which setUpViews looks up.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();

        mTitle.setText("查询");
        cardImage = (CardImageView) findViewById(R.id.card_image_view);
    }

    @Override
    protected void setUpDatas() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, cardInfo stays null and no image is drawn.
        if (bundle == null) {
            return;
        }
        // The card comes from the "cardinfo" extra; its category and alias code choose the image.
        cardInfo = (YTCardInfo) bundle.getSerializable("cardinfo");
        //设置卡片图片
        YTCardUtil.setUpCardImage(cardInfo.getCardCategory(), cardInfo.getAliasCode(), cardImage, context);
    }

    @Override
    protected void setListenner() {
        findViewById(R.id.yt_home_list_czjl).setOnClickListener(new View.OnClickListener() {// 充值查询

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), YTRecordQueryActivity.class);
                        // 0 selects recharge records in the record screen.
                        intent.putExtra("record", 0);
                        intent.putExtra("recordBean", cardInfo);
                        startActivity(intent);
                    }
                });

        findViewById(R.id.yt_home_list_xfjl).setOnClickListener(new View.OnClickListener() {// 消费查询
                    @Override
                    public void onClick(View v) {
                        // 类别为09的卡不支持消费查询
                        if (cardInfo.getCardCategory().equals("09")) {
                            // Cards of category "09" are stopped here, before the record screen
                            // opens.
                            showToastLong("该卡不支持此功能");
                            return;
                        }
                        Intent intent = new Intent(getContext(), YTRecordQueryActivity.class);
                        intent.putExtra("record", 1);// 设置消费为1
                        intent.putExtra("recordBean", cardInfo);
                        startActivity(intent);
                    }
                });

    }
}
