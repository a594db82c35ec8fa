/*
 * Shows the outcome of a card opening or a recharge, chosen from the operate type and state
 * extras, and sends the user onward. setUpDatas reads the intent, fills the card number and title,
 * then calls showResultLayout to pick the icon, text and button label. The button listener later
 * reads the same fields to choose between a retry screen and the main wallet screen. For an
 * opening retry, the order ids and amount from the intent go back to JsyktOpeningActivity; for a
 * recharge retry, the RechargeOrderInfo goes to JsyktRechargingActivity. Both the back key and the
 * back view open the main screen and close this one.
 */
package com.obrinor.sdk.ui.jsykt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.entity.RechargeOrderInfo;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;

public class JsyktOpenCardResultActivity extends JsyktBaseTitleActivity {


    /**
     * Intent extra keys: JsyktOpeningActivity.goToSuccess puts KEY_OPERATE as TYPE_OPEN_CARD and
     * KEY_STATE as STATE_SUCC or STATE_FAIL.
     */
    public static final String KEY_STATE = "KEY_STATE";
    public static final String KEY_OPERATE = "KEY_OPERATE";
    public static final int STATE_SUCC = 0;
    public static final int STATE_FAIL = 1;
    public static final int TYPE_OPEN_CARD = 0;
    public static final int TYPE_RECHARGE = 1;
    /**
     * Returned by getIntExtra when an extra is missing; an operate type of -1 matches neither
     * type, so setUpDatas shows an error toast and finishes.
     */
    public static final int DEFAULT_VALUE = -1;
    //开卡还是充值
    private int mOperateType;
    //成功还是失败
    private int mState;
    /**
     * The order ids and the paid amount are read only for TYPE_OPEN_CARD, and are kept so a failed
     * opening can be retried with them.
     */
    private String mOrderID;
    private String mTsmOrderID;
    private int mRechargeAmount;
    private TsmCard mTsmCard;
    /**
     * Set only for recharges, and handed on unchanged to JsyktRechargingActivity on a recharge
     * retry.
     */
    private RechargeOrderInfo mRechargeOrderInfo;
    private TextView mCardNo;

    ImageView mImgResult;
    TextView mTxtResult;
    Button mBtnResult;
    LinearLayout mCardInfoLayout;
    private View mBackView;

    private static final String TAG = "JsyktOpenCardResultActivity";

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The views must be looked up before setUpDatas runs, because it writes to mCardNo and the
        // result widgets, and the listeners rely on fields that setUpDatas fills.
        setContentView(R.layout.activity_jsykt_open_result);
        mImgResult = findViewById(R.id.jsykt_card_operate_result_img);
        mTxtResult = findViewById(R.id.tv_show_result);
        mBtnResult = findViewById(R.id.jsykt_result_btn);
        mCardInfoLayout = findViewById(R.id.jsykt_card_info);
        mCardNo = findViewById(R.id.jsykt_open_card_no);
        mBackView = findViewById(R.id.yt_back_button);

        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
    }

    @Override
    protected void setUpDatas() {
        Intent intent = getIntent();
        if (intent == null) {
            showToastMessage("系统异常=.=");
            finish();
        } else {
            mOperateType = intent.getIntExtra(KEY_OPERATE, DEFAULT_VALUE);
            mState = intent.getIntExtra(KEY_STATE, DEFAULT_VALUE);
            // The card number row is hidden when no card is passed; JsyktOpeningActivity sends
            // STATE_FAIL exactly when its card is null, so a failed opening has no number.
            mTsmCard = (TsmCard) intent.getSerializableExtra("tsm_card");
            if (mTsmCard != null) {
                mCardNo.setText(mTsmCard.getCardNo());
            } else {
                mCardNo.setVisibility(View.GONE);
            }
            if (mOperateType == TYPE_OPEN_CARD) {
                mTitle.setText("开卡");
                // Read as an int here, matching goToSuccess, which puts it as an int; the retry
                // below sends it back as a string.
                mRechargeAmount = intent.getIntExtra("key_open_card_real_pay_amount", DEFAULT_VALUE);
                mOrderID = intent.getStringExtra("order_id");
                mTsmOrderID = intent.getStringExtra("tsm_order_id");
                showResultLayout(mOperateType, mState);
            } else if (mOperateType == TYPE_RECHARGE) {
                mTitle.setText("充值");
                mCardInfoLayout.setVisibility(View.GONE);
                // A recharge result hides the card info block and keeps the order info only for a
                // possible retry.
                mRechargeOrderInfo = (RechargeOrderInfo) intent.getSerializableExtra("tsm_order_result");
                showResultLayout(mOperateType, mState);
            } else {
                showToastMessage("参数异常.");
                finish();
            }
        }

    }

    /**
     * Any state other than STATE_FAIL, including the -1 default when KEY_STATE is missing, is
     * shown as success.
     */
    private void showResultLayout(int operateType, int state) {
        if (STATE_FAIL == state) {
            if (operateType == TYPE_OPEN_CARD) {
                //开卡失败
                mBtnResult.setText("再次开卡");
                mTxtResult.setText("开卡失败");
                mImgResult.setImageResource(R.drawable.jsykt_onpen_card_fail);
                // On opening failure the card info block is hidden too; on success it stays
                // visible, with the card number if one was passed.
                mCardInfoLayout.setVisibility(View.GONE);
            } else {
                //充值失败
                mBtnResult.setText("再次充值");
                mTxtResult.setText("充值失败");
                mImgResult.setImageResource(R.drawable.jsykt_recharge_fail);
            }
        } else {

            if (operateType == TYPE_OPEN_CARD) {
                //开卡成功
                mBtnResult.setText("查看我的NFC钱包");
                mTxtResult.setText("开卡成功");
                mImgResult.setImageResource(R.drawable.jsykt_onpen_card_succ);
            } else {
                //充值成功
                mBtnResult.setText("返回");
                mTxtResult.setText("充值成功");
                mImgResult.setImageResource(R.drawable.jsykt_recharge_succ);
            }
        }
    }

    @Override
    protected void setListenner() {

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mBtnResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The branches reuse mOperateType and mState stored by setUpDatas, so the button
                // acts on the same case the layout shows.
                if (mOperateType == TYPE_OPEN_CARD) {
                    // The retry reuses the same order ids, so the same order is enrolled again.
                    if (STATE_FAIL == mState) {//开卡失败——重新开卡
                        Intent intent = new Intent(JsyktOpenCardResultActivity.this, JsyktOpeningActivity.class);
                        // Sent as a string, so 30 becomes "30", because JsyktOpeningActivity reads
                        // it with getStringExtra and Integer.parseInt.
                        intent.putExtra("key_open_card_real_pay_amount", "" + mRechargeAmount);
                        intent.putExtra("order_id", mOrderID);
                        intent.putExtra("tsm_order_id", mTsmOrderID);
                        startActivity(intent);
                    } else {//开卡成功——查看我的钱包
                        intentToJsyktMainActivity(getContext());
                    }
                    // Finishing in both cases keeps this result screen off the back stack.
                    finish();
                } else if (TYPE_RECHARGE == mOperateType) {
                    if (STATE_FAIL == mState) {//充值失败——重新充值
                        Intent intent = new Intent(JsyktOpenCardResultActivity.this, JsyktRechargingActivity.class);
                        intent.putExtra("tsm_order_result", mRechargeOrderInfo);
                        startActivity(intent);
                        finish();
                    } else {//充值成功——返回
                        intentToJsyktMainActivity(getContext());
                        finish();
                    }
                } else {
                    // Unknown types only close the screen; setUpDatas already finishes for them.
                    finish();
                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Both branches open the main wallet screen, then this screen is closed.
     */
    private void back() {
        if (mOperateType == TYPE_OPEN_CARD) {
            intentToJsyktMainActivity(getContext());
        } else {
            intentToJsyktMainActivity(getContext());
        }
        finish();
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
