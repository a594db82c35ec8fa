/*
 * Shows the result of receiving a red packet in one of two modes chosen by the EXTRA_TYPE extra.
 * Share mode shows a ShareRedpacket and sets result code 8080 for the caller. Receive mode shows a
 * RedReceive and lets the user open further packets in place. The action button either opens the
 * account balance screen or fetches the next unreceived packet and shows an open dialog. A
 * successful open swaps in the new RedReceive and redraws the labels through refreshView. The
 * "我的红包" text in the title bar opens RedpacketMineActivity.
 */
package com.obrinor.sdk.redpacket.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;
import com.obrinor.sdk.redpacket.entity.RedReceive;
import com.obrinor.sdk.redpacket.entity.RedpacketInfo;
import com.obrinor.sdk.redpacket.entity.ShareRedpacket;
import com.obrinor.sdk.redpacket.mine.RedpacketMineActivity;
import com.obrinor.sdk.redpacket.utils.CommonUtils;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.redpacket.widget.RedpacketOpenDialog;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.utils.YTLoadCardsUtil;

public class RedpacketReceiveDetailActivity extends RedpacketBaseActivity {
    /**
     * Intent key whose value selects TYPE_SHARE or TYPE_RECEIVE; a missing value means
     * TYPE_RECEIVE.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final int TYPE_SHARE = 11;
    public static final int TYPE_RECEIVE = 12;
    /**
     * Result code set in share mode, returned to the caller whenever the screen finishes.
     */
    public static final int RESULT_CODE = 8080;
    private TextView tv_receive_money, tv_redpacket_from, tv_redpacket_type;
    private Button btn_redpacket_check_account;
    private RedReceive redReceive;
    private ShareRedpacket shareRedpacket;
    /**
     * Mode read in setUpDatas and checked again on each button tap.
     */
    private int typeFrom = TYPE_RECEIVE;


    @Override
    protected int getContentID() {
        return R.layout.activity_redpacket_receive_detail;
    }

    @Override
    protected void initView() {
        mTitle.setText("智汇红包");
        rightText.setText("我的红包");
        rightButton.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        tv_receive_money = (TextView) findViewById(R.id.tv_receive_money);
        tv_redpacket_from = (TextView) findViewById(R.id.tv_redpacket_from);
        tv_redpacket_type = (TextView) findViewById(R.id.tv_redpacket_type);
        btn_redpacket_check_account = (Button) findViewById(R.id.btn_redpacket_check_account);
    }

    @Override
    protected void initListener() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedpacketReceiveDetailActivity.this, RedpacketMineActivity.class);
                startActivity(intent);
            }
        });

        btn_redpacket_check_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share mode always opens the balance screen for the main card. Receive mode opens
                // it only when remainNo is "0"; any other count fetches another packet to open.
                if (typeFrom == TYPE_SHARE) {
                    //查看账户
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HOME", YTUserInfoPref.getInstance(context).getMainCard());
                    startActivity(YTMineBalanceActivity.class, bundle);
                } else if (redReceive.remainNo.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HOME", YTUserInfoPref.getInstance(context).getMainCard());
                    startActivity(YTMineBalanceActivity.class, bundle);
                } else {
                    //获取红包信息再领取
                    RequestHandler.queryUnReceiveRedpacket(RedpacketReceiveDetailActivity.this,
                            true, new RequestHandler.RequestCallback<RedpacketInfo>() {
                                @Override
                                public void success(RedpacketInfo redpacketInfo) {
                                    // The fetched packet's id and sender name are handed to the
                                    // open dialog.
                                    showOpenDialog(redpacketInfo.id,redpacketInfo.sendName);
                                }

                                @Override
                                public void fail(String msg) {
                                    showToastShort(msg);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void setUpDatas() {
        typeFrom = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RECEIVE);
        if (typeFrom == TYPE_SHARE) {
            // Set up front, so the caller receives this code however the screen is closed.
            setResult(RESULT_CODE);
            shareRedpacket = (ShareRedpacket) getIntent().getSerializableExtra("redpacket_share");
            btn_redpacket_check_account.setText("查看账户");
            tv_receive_money.setText(CommonUtils.getFormatAmount(shareRedpacket.getTransamt()));
            // In share mode an empty sender name hides the "来自" line; receive mode always shows
            // it.
            if (TextUtils.isEmpty(shareRedpacket.getSendName())) {
                tv_redpacket_from.setVisibility(View.GONE);
            } else {
                tv_redpacket_from.setText("来自" + shareRedpacket.getSendName());
            }
            tv_redpacket_type.setText("“" + shareRedpacket.getRedPacketName() + "”");
        } else {
            redReceive = (RedReceive) getIntent().getSerializableExtra("redpacket_receive");
            refreshView();
        }


        // Loads card info; success is ignored and only a failure shows its message.
        YTLoadCardsUtil.getCardInfo(context, new YTLoadCardsUtil.ImpCardsBack() {
            @Override
            public void onSuccess(AccResult.AccListsBean card) {

            }

            @Override
            public void onFail(int errorno, String errmsg) {
                showToastLong(errmsg);
            }
        });
    }

    private void refreshView() {
        tv_receive_money.setText(CommonUtils.getFormatAmount(redReceive.transamt));
        tv_redpacket_from.setText("来自" + redReceive.sendName);
        tv_redpacket_type.setText("“" + redReceive.redPacketName + "”");

        // remainNo "0" means nothing is left to receive, so the button offers the account view
        // instead of another packet.
        if (redReceive.remainNo.equals("0")) {
            btn_redpacket_check_account.setText("查看账户");
        } else {
            btn_redpacket_check_account.setText("继续领取红包");
        }
    }
    /**
     * The dialog opens the packet with the given id; only its success callback is handled here.
     */
    private void showOpenDialog(String packetId,String sendName){
        RedpacketOpenDialog dialog = new RedpacketOpenDialog(this);
        dialog.setOnRedpacketOpenSuccessListener(new RedpacketOpenDialog.OnRedpacketOpenSuccessListener() {
            @Override
            public void onSuccess(RedReceive receive) {
                // The newly received packet replaces the old one, so the labels and button text,
                // including the remainNo check, follow the latest packet.
                redReceive = receive;
                refreshView();
            }
        });
        dialog.show(packetId, sendName);
    }
}
