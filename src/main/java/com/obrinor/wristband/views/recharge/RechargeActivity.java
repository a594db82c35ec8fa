/*
 * Starts a wristband recharge as soon as the bound WristbandConnectService connects, using the
 * card number, order sequence, amount and target card passed in the intent, while an animation
 * plays. On success or failure it opens YTWristbandRechargeDoneAtivity with a result flag and
 * closes itself. The back icon is hidden, and Back and Home key events that reach onKeyDown are
 * consumed, so the screen cannot be left that way mid-recharge.
 */
package com.obrinor.wristband.views.recharge;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import com.zenrelia.framework.android.AbstractTitleActivity;
import com.obrinor.wristband.R;
import com.obrinor.wristband.hander.BlueToothCallback;
import com.obrinor.wristband.service.ServiceOperator;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.widget.RechargeView;

/**
 * 手环充值页面<br>
 */
public class RechargeActivity extends AbstractTitleActivity {

    private RechargeView rechargeView;

    @Override
    public Integer getContentView() {
        return R.layout.activity_recharge;
    }

    /* 建立服务连接,并通告是否连接 */
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        super.findViewById(R.id.twy_top_title_layout).setBackgroundResource(R.color.query_title_bg_color);
        // 设置标题
        setTitle("手环充值");
        // 隐藏左上角的返回图标
        getBackImageView().setVisibility(View.GONE);
        rechargeView = (RechargeView) findViewById(R.id.recharge_animation);
        // The animation starts before binding, so it runs during both the connection wait and the
        // recharge.
        rechargeView.start();
        // recharge() is called from onServiceConnected because getIBinder() only returns a binder
        // once the connection exists.
        ServiceOperator.getInstance().start(ServiceOperator.ConnFlags.BIND, this, WristbandConnectService.class,
                new ServiceOperator.OperatorCallback() {

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }

                    /* 当服务连接上之后才能执行命令 */
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        recharge();

                    }
                });

    }

    /* 终止服务连接 */
    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreateActivity.
        ServiceOperator.getInstance().stop(this);
        super.onDestroy();
    }

    private WristbandConnectService.ConnectBinder getIBinder() {
        return (WristbandConnectService.ConnectBinder) ServiceOperator.getInstance().getBinder(this);
    }

    /* 手环充值流程：手环充值 */
    private void recharge() {
        // 获取全程变量，车主卡卡号
        String aliascode = getIntent().getStringExtra("aliascode");
        // 获取充值订单序列号
        String orderseq = getIntent().getStringExtra("orderseq");
        // 获取充值金额
        final String transamt = getIntent().getStringExtra("rechargeValue");
        // 获取目标卡的卡号
        final String aimaliascode = getIntent().getStringExtra("aimaliascode");
        // The binder builds the recharge task and threadPool runs it. transamt and aimaliascode
        // are final because the success callback forwards them.
        threadPool.execute(this.getIBinder().recharge(null, aliascode, transamt, orderseq, new BlueToothCallback() {

            // 通信成功之后，执行命令回调
            @Override
            public void onSuccess(Object obj, String commandType) {
                // On success, the result page gets the flag true plus the amount and target card
                // to display.
                startActivity(new Intent(RechargeActivity.this, YTWristbandRechargeDoneAtivity.class)
                        .putExtra("RECHARGE_RESULT_EXTRA", true).putExtra("transamt", transamt)
                        .putExtra("aimaliascode", aimaliascode));
                finish();

            }

            // 通信失败之后，执行命令回调
            @Override
            public void onFailure(String error) {
                // On failure, only the false flag is passed on, with no amount or card.
                startActivity(new Intent(RechargeActivity.this, YTWristbandRechargeDoneAtivity.class)
                        .putExtra("RECHARGE_RESULT_EXTRA", false));
                finish();
            }
        }));
    }

    /* 屏蔽返回键和Home键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the event as handled, so the default Back behaviour does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
