/*
 * Shows the outcome of one recharge for the given amount and order type, using four panels: in
 * progress, success, failure and abnormal. start() passes the amount and order type as extras, and
 * initBasic() reads them and hands them to RechargePresenter with this activity as its
 * IRechargeView. The show* callbacks each make one panel visible and fill it with the amount and
 * the card number from BraceletEntrance.bluetoothDeviceContent. The retry buttons and a successful
 * Bluetooth-enable result restart the recharge, and bus events can close the screen or abort the
 * recharge.
 */
package com.norrerix.payrealization.ui.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.home.activity.TranRecordActivity;
import com.norrerix.payrealization.ui.recharge.presenter.RechargePresenter;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;
import com.norrerix.payrealization.view.CustomProgressImageView2;

/**
 * 充值
 */
public class RechargeResultActivity extends BaseActivity implements RechargePresenter.IRechargeView {

    /**
     * Only results with this code are handled: RESULT_OK restarts the recharge, RESULT_CANCELED
     * only shows a toast, and any other result does nothing.
     */
    private final int REQUEST_CODE = 0x00;

    /**
     * Progress image, stopped with kill() whenever a final state is shown or the screen closes,
     * and reset to 66 percent before each retry.
     */
    private CustomProgressImageView2 iv_searching;
    /**
     * Four state panels; every show* method sets exactly one of them VISIBLE and the other three
     * GONE.
     */
    private LinearLayout ll_recharging;
    private LinearLayout ll_recharge_success;
    private LinearLayout ll_recharge_fail;
    private LinearLayout ll_recharge_abnormal;
    private TextView tv_success_result_amount;
    private TextView tv_success_result_card_number;
    private TextView tv_result_search_balance;
    private TextView tv_fail_result_amount;
    private TextView tv_fail_result_card_number;
    private TextView tv_recharge_result_again;
    private TextView tv_result_retry;
    private TextView tv_abnormal_result_amount;
    private TextView tv_abnormal_result_card_number;

    /**
     * Created with the activity; initBasic() attaches this activity as its view and starts it, and
     * finish() tells it to stop the recharge.
     */
    private RechargePresenter rechargePresenter = new RechargePresenter();

    /**
     * Both fields are replaced from the intent extras in initBasic(); amount is shown as-is in the
     * result panels.
     */
    private String amount="";
    private int orderType=0;

    /**
     * The extra keys must match the ones initBasic() reads.
     */
    public static void start(final Context context, final String amount, final int orderType) {
        Intent intent = new Intent(context, RechargeResultActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.recharge_result_activity);
        setOrdinaryTitle("充值");
        setOrdinaryBack(true);
        iv_searching = findViewById(R.id.iv_searching);
        ll_recharging = findViewById(R.id.ll_recharging);
        ll_recharge_success = findViewById(R.id.ll_recharge_success);
        ll_recharge_fail = findViewById(R.id.ll_recharge_fail);
        ll_recharge_abnormal = findViewById(R.id.ll_recharge_abnormal);

        tv_success_result_amount = findViewById(R.id.tv_success_result_amount);
        tv_success_result_card_number = findViewById(R.id.tv_success_result_card_number);
        tv_result_search_balance = findViewById(R.id.tv_result_search_balance);
        tv_fail_result_amount = findViewById(R.id.tv_fail_result_amount);
        tv_fail_result_card_number = findViewById(R.id.tv_fail_result_card_number);
        tv_recharge_result_again = findViewById(R.id.tv_recharge_result_again);
        tv_result_retry = findViewById(R.id.tv_result_retry);
        tv_abnormal_result_amount = findViewById(R.id.tv_abnormal_result_amount);
        tv_abnormal_result_card_number = findViewById(R.id.tv_abnormal_result_card_number);
    }

    @Override
    public void initBasic() {

        amount = getIntent().getStringExtra("amount");
        // A missing orderType extra falls back to 0.
        orderType = getIntent().getIntExtra("orderType", 0);

        // The view is attached before init() runs, so the presenter already has it during init.
        rechargePresenter.setiRechargeView(this);
        rechargePresenter.init(this, orderType, amount);

        // Needs iv_searching, so initViews() must have run before this method.
        iv_searching.setPercent(66);
    }

    @Override
    public void initListener() {
        tv_result_search_balance.setOnClickListener(this);
        tv_recharge_result_again.setOnClickListener(this);
        tv_result_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opening the record screen also closes this one, which, through the overridden finish(),
        // stops the animation and the presenter's recharge.
        if (id == R.id.tv_result_search_balance) {
            //查询余额
            TranRecordActivity.start(this);
            finish();
        } else if (id == R.id.tv_recharge_result_again) {
            // Again and retry behave the same: stop the current animation, reset it to its
            // starting percent, and have the presenter start a new recharge.
            iv_searching.kill();
            iv_searching.setPercent(66);

            rechargePresenter.recharging();
        } else if (id == R.id.tv_result_retry) {
            iv_searching.kill();
            iv_searching.setPercent(66);

            rechargePresenter.recharging();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // After Bluetooth is enabled, the in-progress panel is shown before the recharge
            // restarts.
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showShortToast("自动蓝牙开启成功");
                showRecharging();
                rechargePresenter.recharging();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showShortToast("自动蓝牙开启失败，可尝试手动开启蓝牙");
            }
        }
    }

    @Override
    public void onEventMessageOnce(MessageEvent eventMessage) {

        // Codes not listed here are ignored.
        switch (eventMessage.getCODE()) {
            case EventCode.FINISH_RECHARGE_ACTIVITY:
                finish();
                break;
            case EventCode.BLUETOOTH_OFF:
                // Bluetooth loss aborts the recharge and the animation but leaves the screen open,
                // so the user can retry after turning Bluetooth back on.
                dismissLoading();
                iv_searching.kill();
                rechargePresenter.finishRecharge();
                ToastUtil.showLongToast("蓝牙已断开，请手动开启蓝牙");
                break;
            case EventCode.NETWORK_OFF:
                DialogUtil.showNetworkErrorDialog(this, null);
                break;


        }

    }

    @Override
    public void showRecharging() {
        ll_recharging.setVisibility(View.VISIBLE);
        ll_recharge_success.setVisibility(View.GONE);
        ll_recharge_fail.setVisibility(View.GONE);
        ll_recharge_abnormal.setVisibility(View.GONE);
        Log.d("Magic","Again amount="+amount);
        Log.d("Magic","Again cardNumber="+ BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        // Also fills the hidden failure panel with the current card number and amount.
        tv_fail_result_card_number.setText(BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        tv_fail_result_amount.setText(amount);
    }


    @Override
    public void showAbnormal() {

        //充值异常
        dismissLoading();
        // The abnormal, success and failure states all close the loading dialog and stop the
        // animation before switching panels.
        iv_searching.kill();
        ll_recharging.setVisibility(View.GONE);
        ll_recharge_success.setVisibility(View.GONE);
        ll_recharge_fail.setVisibility(View.GONE);
        ll_recharge_abnormal.setVisibility(View.VISIBLE);

        tv_abnormal_result_card_number.setText(BraceletEntrance.bluetoothDeviceContent.getCardNumber());

        tv_abnormal_result_amount.setText(amount);
        Log.d("Magic","showAbnormal cardNumber="+BraceletEntrance.bluetoothDeviceContent.getCardNumber());

    }

    @Override
    public void showRechargeSuccess() {
        //充值成功进入

        dismissLoading();
        iv_searching.kill();

        ll_recharging.setVisibility(View.GONE);
        ll_recharge_success.setVisibility(View.VISIBLE);
        ll_recharge_fail.setVisibility(View.GONE);
        ll_recharge_abnormal.setVisibility(View.GONE);
        Log.d("Magic","Success amount="+amount);
        Log.d("Magic","Success cardNumber="+BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        tv_success_result_card_number.setText(BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        tv_success_result_amount.setText(amount);
    }

    @Override
    public void showRechargeFail() {

        //充值失败进入
        dismissLoading();
        iv_searching.kill();

        ll_recharging.setVisibility(View.GONE);
        ll_recharge_success.setVisibility(View.GONE);
        ll_recharge_fail.setVisibility(View.VISIBLE);
        ll_recharge_abnormal.setVisibility(View.GONE);
        Log.d("Magic","Fail amount="+amount);
        Log.d("Magic","Fail cardNumber="+BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        tv_fail_result_card_number.setText(BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        tv_fail_result_amount.setText(amount);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every way of closing this screen also stops the animation
        // and the presenter's recharge.
        iv_searching.kill();
        rechargePresenter.finishRecharge();
    }

}
