/*
 * Declares the view and presenter contracts used by the recharge screen.
 */
package com.norrerix.payrealization.bluetooth.business.recharge;

import android.content.Context;

public class RechargeInterface {

    public interface IRechargeView {
        /* 打开蓝牙 */
        void openBluetooth();

        /* 显示充值失败 */
        void showRechargeFail();
        /* 显示充值成功 */
        void showRechargeSuccess();
        /* 显示充值中 */
        void showRecharging();
        /* 异常 */
        void showAbnormal();
    }

    public interface IRechargePresenter {
        /* 获取上下文 */
        Context getContext();
        /* 冲正订单 */
        void reversalBillReq(String orderId);
        /* 圈存-充值前的预交易 */
        void getMac2();
        /* 验卡核销订单 */
        void acceptanceBillReq();

        /**
         * Takes one of `RechargePresenter`'s `WRITE_CARD_*` codes.
         */
        void setRechargeResult(int result);
    }
}
