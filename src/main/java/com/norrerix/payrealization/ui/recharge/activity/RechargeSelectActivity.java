/*
 * Lets the user pick a recharge amount from preset buttons or type one, and sends it to
 * RechargeSelectPresenter. The amount field is read-only while a preset is selected and becomes
 * editable only for "other". On submit, the field's text is checked with DataUtil.isNumeric before
 * it reaches the presenter. When a result arrives with request and result code 1024, the order
 * data is stored in BraceletEntrance.bluetoothDeviceContent and RechargeResultActivity opens with
 * the returned amount.
 */
package com.norrerix.payrealization.ui.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.recharge.presenter.RechargeSelectPresenter;
import com.norrerix.payrealization.util.DataUtil;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.StringUtil;
import com.norrerix.payrealization.util.ToastUtil;

/**
 * 充值选择金额
 */
public class RechargeSelectActivity extends BaseActivity implements HomeActivityInterface.IRechargeSelectView {

    private EditText et_recharge_amount;
    private TextView tv_money_50;
    private TextView tv_money_100;
    private TextView tv_money_200;
    private TextView tv_money_300;
    private TextView tv_money_500;
    private TextView tv_money_other;
    private TextView tv_submit;
    /**
     * Created on the first tap of "other" and then reused, so repeated taps never stack several
     * watchers on the field.
     */
    private TextWatcher amountWatcher;

    private TextView tv_recharge_card_number;
    private TextView tv_out_alias_code;
    /**
     * Set in initBasic() and later used to start RechargeResultActivity.
     */
    private Context context;
    private RechargeSelectPresenter rechargeSelectPresenter = new RechargeSelectPresenter();
    /**
     * The default preset; initViews() sets it again and puts it in the field, and initBasic()
     * passes it to the presenter.
     */
    private String amount = "50";
    /**
     * Every amount button, including "other"; setSelected() walks this array so only one button is
     * ever marked selected.
     */
    private int[] money_id={R.id.tv_money_50,R.id.tv_money_100,R.id.tv_money_200,R.id.tv_money_300,R.id.tv_money_500,R.id.tv_money_other};
    private String TAG="RechargeActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.recharge_activity);
        setOrdinaryTitle("充值");
        setOrdinaryBack(true);
        tv_recharge_card_number = findViewById(R.id.tv_recharge_card_number);
        tv_out_alias_code = findViewById(R.id.tv_out_alias_code);
        et_recharge_amount = findViewById(R.id.et_recharge_amount);
        tv_money_50 = findViewById(R.id.tv_money_50);
        tv_money_100 = findViewById(R.id.tv_money_100);
        tv_money_200 = findViewById(R.id.tv_money_200);
        tv_money_300 = findViewById(R.id.tv_money_300);
        tv_money_500 = findViewById(R.id.tv_money_500);
        tv_money_other = findViewById(R.id.tv_money_other);
        tv_submit = findViewById(R.id.tv_submit);

        // Resetting here makes the field, the selected button and the value passed to the
        // presenter all start at 50.
        amount = "50";
        et_recharge_amount.setText(amount);

        tv_out_alias_code.setText(BraceletEntrance.accountReq.getOutAliasCode());

        //默认第一个选项
        setSelected(R.id.tv_money_50);
    }

    @Override
    public void initBasic() {
        context = this;

        // Runs after initViews(), so the presenter receives the default "50" and this activity as
        // its view.
        rechargeSelectPresenter.init(context, amount, getSupportFragmentManager(), this);
    }

    @Override
    public void initListener() {
        tv_money_50.setOnClickListener(this);
        tv_money_100.setOnClickListener(this);
        tv_money_200.setOnClickListener(this);
        tv_money_300.setOnClickListener(this);
        tv_money_500.setOnClickListener(this);
        tv_money_other.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // The field starts read-only because a preset is selected; only the "other" button makes
        // it editable.
        et_recharge_amount.setFocusable(false);
        et_recharge_amount.setFocusableInTouchMode(false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_money_50) {
            // Each preset sets the amount, marks its button, locks the field and shows the value,
            // so submit sends exactly the preset, e.g. tapping 200 sends "200".
            amount = "50";
            setSelected(R.id.tv_money_50);
            et_recharge_amount.setFocusable(false);
            et_recharge_amount.setFocusableInTouchMode(false);
            et_recharge_amount.setText(amount);
        } else if (id == R.id.tv_money_100) {
            amount = "100";
            setSelected(R.id.tv_money_100);
            et_recharge_amount.setFocusable(false);
            et_recharge_amount.setFocusableInTouchMode(false);
            et_recharge_amount.setText(amount);
        } else if (id == R.id.tv_money_200) {
            amount = "200";
            setSelected(R.id.tv_money_200);
            et_recharge_amount.setFocusable(false);
            et_recharge_amount.setFocusableInTouchMode(false);
            et_recharge_amount.setText(amount);
        } else if (id == R.id.tv_money_300) {
            amount = "300";
            setSelected(R.id.tv_money_300);
            et_recharge_amount.setFocusable(false);
            et_recharge_amount.setFocusableInTouchMode(false);
            et_recharge_amount.setText(amount);
        } else if (id == R.id.tv_money_500) {
            amount = "500";
            setSelected(R.id.tv_money_500);
            et_recharge_amount.setFocusable(false);
            et_recharge_amount.setFocusableInTouchMode(false);
            et_recharge_amount.setText(amount);
        } else if (id == R.id.tv_money_other) {
            // "other" clears the field and leaves amount unchanged, but submit reads the field, so
            // the typed text is what gets checked.
            setSelected(R.id.tv_money_other);
            et_recharge_amount.setFocusable(true);
            et_recharge_amount.setFocusableInTouchMode(true);
            et_recharge_amount.setText("");
            et_recharge_amount.setHint("请输入金额");
            if (amountWatcher == null) {
                amountWatcher = StringUtil.textWatcher(et_recharge_amount);
                et_recharge_amount.addTextChangedListener(amountWatcher);
            }
        } else if (id == R.id.tv_submit) {
            // Taken from the field's text, not from the last preset, so it covers both presets and
            // typed input.
            amount = et_recharge_amount.getText().toString();
            if (DataUtil.isNumeric(amount)){
                rechargeSelectPresenter.rechargeProcessing(amount);
            }else{
                ToastUtil.showShortToast("您输入的金额不正确");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1024, result code 1024 and non-null data; any other result is
        // ignored.
        if (requestCode == 1024 && resultCode == 1024 && data != null) {

            String smkOrderNo = data.getStringExtra("smkOrderNo");
            String smkFrOrderNo = data.getStringExtra("smkFrOrderNo");
            String rechargeAmount = data.getStringExtra("amount");
            String reserveTime = data.getStringExtra("reserveTime");

            // The order number, pre-order number and reserve time are stored in the shared device
            // content before the result screen opens, so that screen's flow can use them.
            BraceletEntrance.bluetoothDeviceContent.setSmkOrderNo(smkOrderNo);
            BraceletEntrance.bluetoothDeviceContent.setSmkFrOrderNo(smkFrOrderNo);
            BraceletEntrance.bluetoothDeviceContent.setReserveTime(reserveTime);
            // Always opens the result screen with order type 0 and the amount returned in the
            // result, not this screen's field.
            RechargeResultActivity.start(context, rechargeAmount, 0);
            ToastUtil.showLongToast("获取成功\n 订单号：" + smkOrderNo + "\n 预约单号：" + smkFrOrderNo + "\n 金额：" + rechargeAmount + "\n 时间：" + reserveTime);
        }
    }

    @Override
    public void onEventMessageOnce(MessageEvent eventMessage) {

        switch (eventMessage.getCODE()) {
            case EventCode.FINISH_RECHARGE_ACTIVITY:
                finish();
                break;
            case EventCode.BLUETOOTH_OFF:
                // On Bluetooth loss the screen stays open; only the loading dialog is closed.
                dismissRechargeLoading();
                ToastUtil.showShortToast("蓝牙已断开，请手动开启蓝牙");
                break;
            case EventCode.NETWORK_OFF:
                DialogUtil.showNetworkErrorDialog(this, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the presenter's password input count back to 0 each time the screen returns to the
        // foreground.
        rechargeSelectPresenter.setInputPswCount(0);
    }

    public void setSelected(int id) {
        for (int i : money_id) {
            findViewById(i).setSelected(id == i);
        }
    }

    @Override
    public void setCardNumber(String cardNumber) {
        // Does nothing if called before initViews() has bound the view.
        if(tv_recharge_card_number!=null)
            tv_recharge_card_number.setText(cardNumber);
    }

    @Override
    public void showRechargeLoading(String message) {
        showLoading(message);
    }

    @Override
    public void dismissRechargeLoading() {
        dismissLoading();
    }
}
