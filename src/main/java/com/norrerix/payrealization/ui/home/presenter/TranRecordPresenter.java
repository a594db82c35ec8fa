/*
 * Backs the transaction-record screen. At init it shows the balance and card number already cached
 * in BraceletEntrance.bluetoothDeviceContent. initTranRecordModel then reads SE data and, through
 * the callbacks, the record list. The loading dialog opened there is closed on a failed SE read or
 * when the record list arrives.
 */
package com.norrerix.payrealization.ui.home.presenter;

import android.content.Context;

import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.home.model.TranRecordModel;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 对读取交易记录查询数据
 */
public class TranRecordPresenter implements TranRecordModel.ITranRecordModel {
    private Context context;
    private HomeActivityInterface.ISearchRecordView iSearchRecordView;
    private TranRecordModel tranRecordModel;

    public void init(Context context, HomeActivityInterface.ISearchRecordView iSearchRecordView) {
        this.iSearchRecordView = iSearchRecordView;
        this.context = context;
        tranRecordModel = new TranRecordModel(this.context);
        tranRecordModel.setiTranRecordModel(this);
        // The cached values appear at once, before any read, and are replaced by setSeDataResult
        // on success.
        this.iSearchRecordView.setBalance(BraceletEntrance.bluetoothDeviceContent.getBalance());  //先显示BraceletEntrance中已有的手环数据
        this.iSearchRecordView.setCardNumber(BraceletEntrance.bluetoothDeviceContent.getCardNumber());
    }


    public void initTranRecordModel() {
        // With no BLE connection nothing is read and no dialog is shown.
        if (!BlePlatform.restore(context).isConnected()) {
            ToastUtil.showLongToast("手环未连接，请连接后重试");
            return;
        }
        iSearchRecordView.showRecordQuery("正在读取交易数据");
        tranRecordModel.readSeData();
    }

    /**
     * 下电
     */
    public void powerOff() {
        tranRecordModel.powerOff();
    }


    @Override
    public void setSeDataResult(boolean result, Map<String, Object> seData, String errorMessage) {
        if (!result) {
            iSearchRecordView.dismissRecordQuery();
            ToastUtil.showShortToast(errorMessage);
            return;
        }
        // The dialog stays open here because the record query is chained next; the map values are
        // turned into text with toString.
        iSearchRecordView.setBalance(seData.get("balance").toString());
        iSearchRecordView.setCardNumber(seData.get("cardNumber").toString());
        // 查询交易记录
        tranRecordModel.getTranRecordList();
    }

    @Override
    public void setTranResult(boolean result, List<SeTranRecordBean> recordList, String errorMessage) {
        iSearchRecordView.dismissRecordQuery();
        if (!result) {
            ToastUtil.showShortToast(errorMessage);
            return;
        }
        // Only a successful query replaces the shown list; failure leaves it as it was.
        iSearchRecordView.setRecordArrayList(recordList);
    }
}
