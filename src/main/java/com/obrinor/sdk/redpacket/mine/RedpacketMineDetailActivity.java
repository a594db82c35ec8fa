/*
 * Shows the details of one red packet passed in from the list as the "mine_redpacket" extra. A
 * "fragment_mine_type" extra says whether the packet was received ("2") or sent ("1"). setUpDatas
 * fills the title, direction labels, counterpart name, blessing, date and amounts. It maps the
 * status code to two texts through checkIsReceive and getPacketStatus. Tapping the balance text
 * opens YTMineBalanceActivity with the user's main card.
 */
package com.obrinor.sdk.redpacket.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.entity.MineRedpacket;
import com.obrinor.sdk.redpacket.utils.CommonUtils;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;

/**
 * 红包详情
 */
public class RedpacketMineDetailActivity extends RedpacketBaseActivity {
    private TextView redpacket_info, tv_other_status, tv_other_date, tv_other_money, redpacket_yue, tv_other_name, tv_mine_status, tv_mine_from, tv_mine_money, tv_mine_from_name, tv_mine_text;
    private ImageView iv_redpacket_icon_mine_sign;

    /**
     * Both fields are null until setUpDatas reads them from the intent.
     */
    private MineRedpacket mineRedpacket;
    private String queryType;


    @Override
    protected int getContentID() {
        return R.layout.activity_redpacket_mine_detail;
    }

    @Override
    protected void initListener() {

        redpacket_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The main card is read from preferences at click time and passed under the "HOME"
                // key.
                bundle.putSerializable("HOME", YTUserInfoPref.getInstance(context).getMainCard());
                startActivity(YTMineBalanceActivity.class, bundle);
            }
        });

    }

    @Override
    protected void initView() {
        rightButton.setImageResource(R.drawable.redpacket_help_icon);

        tv_mine_money = (TextView) findViewById(R.id.tv_mine_money);
        tv_mine_from = (TextView) findViewById(R.id.tv_mine_from);
        tv_mine_from_name = (TextView) findViewById(R.id.tv_mine_from_name);
        tv_mine_text = (TextView) findViewById(R.id.tv_mine_text);
        tv_mine_status = (TextView) findViewById(R.id.tv_mine_status);
        tv_other_name = (TextView) findViewById(R.id.tv_other_name);
        tv_other_money = (TextView) findViewById(R.id.tv_other_money);
        tv_other_date = (TextView) findViewById(R.id.tv_other_date);
        redpacket_yue = (TextView) findViewById(R.id.redpacket_yue);
        tv_other_status = (TextView) findViewById(R.id.tv_other_status);
        redpacket_info = (TextView) findViewById(R.id.redpacket_info);
        iv_redpacket_icon_mine_sign = (ImageView) findViewById(R.id.iv_redpacket_icon_mine_sign);
    }

    @Override
    protected void setUpDatas() {
        // Both extras are required; the first use of each, redPacketName and equals below,
        // dereferences it directly.
        mineRedpacket = (MineRedpacket) getIntent().getSerializableExtra("mine_redpacket");
        queryType = getIntent().getStringExtra("fragment_mine_type");

        mTitle.setText(mineRedpacket.redPacketName);

        // For any other type value neither branch runs, so the direction labels, sign icon, status
        // visibility and info text keep their layout defaults.
        if (queryType.equals("2")) {
            tv_mine_from.setText("来自");
            iv_redpacket_icon_mine_sign.setVisibility(View.VISIBLE);
            tv_other_status.setVisibility(View.GONE);
            tv_mine_from_name.setText(mineRedpacket.sendName);
            redpacket_info.setText("收到的红包金额已存入");
        } else if (queryType.equals("1")) {
            tv_mine_from.setText("发送给");
            iv_redpacket_icon_mine_sign.setVisibility(View.GONE);
            tv_other_status.setVisibility(View.VISIBLE);
            tv_mine_from_name.setText(mineRedpacket.receiveName);
            redpacket_info.setText("发送的红包，24小时内未被领取会退还至");
        }
        tv_mine_text.setText(mineRedpacket.blessing);
        // The counterpart row shows receiveName for both received and sent packets.
        tv_other_name.setText(mineRedpacket.receiveName);
        tv_other_date.setText(mineRedpacket.receiveDate);

        getPacketStatus(tv_other_status, mineRedpacket.status);
        tv_mine_status.setText(checkIsReceive(mineRedpacket.status));
        // The same formatted amount is shown in both the mine and the other rows.
        tv_mine_money.setText(CommonUtils.getFormatAmount(mineRedpacket.amount) + "元");
        tv_other_money.setText(CommonUtils.getFormatAmount(mineRedpacket.amount) + "元");
    }

    private String checkIsReceive(String status) {
        // The default covers every code except "2": "1", "3" and unknown codes all give 0/1, and
        // only "2" gives 1/1.
        String checkText = "已领取 0/1 个";
        if (status.equals("1")) {
            checkText = "已领取 0/1 个";
        } else if (status.equals("2")) {
            checkText = "已领取 1/1 个";
        }
        return checkText;
    }

    private void getPacketStatus(TextView tv_other_status, String status) {
        // Codes "1" and "3" use the redpacket_home_bg colour and "2" uses grey. Any other code
        // sets empty text and leaves the colour unchanged.
        String statusText = "";
        if (status.equals("1")) {
            statusText = "未领取";
            tv_other_status.setTextColor(getResources().getColor(R.color.redpacket_home_bg));
        } else if (status.equals("2")) {

            statusText = "已领取";
            tv_other_status.setTextColor(getResources().getColor(R.color.yt_dark_gray));

        } else if (status.equals("3")) {
            statusText = "已退回";
            tv_other_status.setTextColor(getResources().getColor(R.color.redpacket_home_bg));
        }
        tv_other_status.setText(statusText);
    }
}
